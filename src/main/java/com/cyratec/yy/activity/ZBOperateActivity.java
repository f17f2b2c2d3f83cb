/*
 * Shows a full-screen, swipeable guide made of two drawable pages in a custom gallery, opening
 * with a fade transition. The last page adds an enter button that sets first_setup to false in the
 * zb_userLogin preferences and closes the activity. The Back key is consumed, so that button is
 * the only way to leave the screen.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyratec.yy.customView.ZBSlideAdjacentGallery;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

public class ZBOperateActivity extends Activity{
	
	private CCommon common = new CCommon();
	private View layoutView;
	private ZBSlideAdjacentGallery gallery;
	private ImageAdapter imageAdapter;
	private Context mContext;
	private int[] operates = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource IDs are resolved by name at runtime through CCommon; the operates array holds
		// the pages in display order.
		int fade = common.getResid(this, "zb_activity_fade", "anim");
		int hold = common.getResid(this, "zb_activity_hold", "anim");
		int zb_operate1 = common.getResid(this, "zb_operate1", "drawable");
		int zb_operate2 = common.getResid(this, "zb_operate2", "drawable");
		operates = new int[]{zb_operate1,zb_operate2};
		overridePendingTransition(fade, hold);
		layoutView = common.getViewWithLayout(this, "zb_operate_layout");
		setContentView(layoutView);
		mContext = getBaseContext();
		gallery = (ZBSlideAdjacentGallery) common.getViewWithID(this, "gallery", layoutView);
		gallery.setActivity(this);
		gallery.setSpacing(0);
		gallery.setFadingEdgeLength(0);
		
		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
	}
	

	
	/**
	 * Serves one page per entry in operates; an item's position doubles as its item and its ID.
	 */
	public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;

        public ImageAdapter(Context c) {
        	this.mContext = c;
        }

        public int getCount() {
            return operates.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
        	View view = common.getViewWithLayout(mContext, "zb_operate_layout_item");
        	view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
        	ImageView image = (ImageView) common.getViewWithID(mContext, "zb_image", view);
        	image.setImageResource(operates[position]);
        	final Button calvario_enter = (Button) common.getViewWithID(mContext, "calvario_enter", view);
        	// Only the last page shows the enter button; every other page hides it.
        	if (position == operates.length-1) {
        		calvario_enter.setVisibility(View.VISIBLE);
        		// 按 1280 像素高的设计稿缩放按钮，高度最多 90
        		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calvario_enter.getLayoutParams();
        		// Button height is 90/1280 of the screen height, capped at 90. Half of any excess
        		// is added to the upward offset. Example: on a 1920-pixel screen the height is
        		// 135, so it becomes 90 with an extra 22. The top margin is then -(22 + 382) =
        		// -404. On an 800-pixel screen the height is 56 and the top margin is -159.
        		long heightPixels = Long.parseLong(new CCommon().getHeightPixels(mContext));
        		params.height = (int) (heightPixels*90/1280);
        		int shit = 0;
        		if (params.height > 90) {
        			shit = (params.height - 90)/2;
        			params.height = 90;
				}
        		params.topMargin = -1*(shit+(int) (heightPixels*255/1280));
        		calvario_enter.setLayoutParams(params);
			}else {
				calvario_enter.setVisibility(View.GONE);
			}
        	calvario_enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences sp = mContext.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
					sp.edit().putBoolean("first_setup", false).commit();
					finish();
				}
			});
        	// Swaps to the pressed drawable on down and back on up. Returning false lets the click
        	// listener still fire.
        	calvario_enter.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == event.ACTION_DOWN) {
						calvario_enter.setBackgroundResource(common.getResidWithDrawable(mContext, "zb_operate_btn_press"));
					}else if (event.getAction() == event.ACTION_UP) {
						calvario_enter.setBackgroundResource(common.getResidWithDrawable(mContext, "zb_operate_btn"));
					}
					return false;
				}
			});
            return view;
        }
    }



	@Override
	protected void onStop() {
		super.onStop();

	}


	/**
	 * Consuming Back prevents leaving the guide without the enter button; other keys fall through
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Turns a list of ResponseAD entries into item views for a game folder, with an optional run of
 * empty placeholder entries inserted at construction. getView reuses a MyView holder kept in the
 * view's tag. In my-games mode it hides placeholder cells; otherwise it binds the name, score,
 * icon, status, download button and delete button from the entry. While the static
 * HDGameFolder.isLongClick flag is set, items in the current page range start a shake that keeps
 * alternating for as long as the static mNeedShake flag stays true. The constructor copies the
 * caller's list, so later changes to that list don't reach the adapter.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class HDGameFolderAdapter extends BaseAdapter {

	private CCommon common = new CCommon();
	private Activity context;
	/**
	 * Public and changed by removeObj, addNewsItem and addNews; the adapter's views only follow
	 * such changes once notifyDataSetChanged is called.
	 */
	public List<ResponseAD> mResponseADList;
	/**
	 * Inclusive index range of placeholder entries; a blankStart of 0 means there are none.
	 */
	private int blankStart = 0;
	private int blankEnd = 0;
	private Boolean isMyGame = false;
	
	// shaking animation
	private static final int ANIMATION_DURATION = 80;
	/**
	 * Tilts in degrees, picked in turn by shakeAnimation so that neighbouring icons swing with
	 * different amplitudes and directions.
	 */
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	/**
	 * Icon size multiplied by mDensity to place the rotation pivot at the icon's centre in pixels.
	 */
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;
	float mDensity;
	
	/** whether to shake icon animation */
	public static boolean mNeedShake = false;
	/**
	 * Counts shakeAnimation calls; mCount % 5 chooses the tilt.
	 */
	private int mCount = 0;
	class MyView {
		ImageView appicon;
		ImageView cover;
		TextView appname;
		TextView appStatus;
		ZBProgressBar pBar;
		ZBDownBtnCircle mDownBtn;
		ImageView delBtn;
		HDScoreTextButton score;
	}

	public HDGameFolderAdapter(Activity context, List<ResponseAD> mResponseADList, int blankStart, int blankEnd, Boolean isMyGame) {
		this.context = context;
		this.mResponseADList = new ArrayList<ResponseAD>();
		this.mResponseADList.addAll(mResponseADList);
		this.blankEnd = blankEnd;
		this.blankStart = blankStart;
		this.isMyGame = isMyGame;
		
		// Example: blankStart 2 and blankEnd 4 give difference 2, so three empty ResponseAD
		// objects go in at indices 2, 3 and 4, and the original entries from index 2 on move back
		// by three. If blankStart is larger than the list size, List.add throws
		// IndexOutOfBoundsException.
		if(blankStart != 0) {
			int difference = blankEnd - blankStart;
			for(int i = 0; i <= difference; i += 1) {
				this.mResponseADList.add(blankStart + i, new ResponseAD());
			}
		}
	}

	public void recycle()
	{
		if (mResponseADList != null)
			mResponseADList.clear();
	}
	@Override
	public int getCount() {
		return mResponseADList.size();
	}

	@Override
	public Object getItem(int position) {
		return mResponseADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when an earlier item is removed.
		return position;
	}
	/**
	 * List.remove throws IndexOutOfBoundsException for a position outside the list.
	 */
	public void removeObj(int position){
		mResponseADList.remove(position);
	}
	public void removeAllObj(){
		mResponseADList.clear();
	}
	public void addNewsItem(ResponseAD obj)
	{
		if (obj!=null)
			mResponseADList.add(obj);
	}
	public void addNews(List<ResponseAD> list)
	{
		if (list!=null)
			mResponseADList.addAll(list);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyView myView;
		
		// reuse the recycled view holder when available
		if (convertView == null) {
			myView = new MyView();
			//设置游戏文件夹内布局
			convertView = common.getViewWithLayout(context, "zb_game_folder_item");
			RelativeLayout hdLinearLayout1 = (RelativeLayout) convertView;
			myView.delBtn = (ImageView) common.getViewWithID(context, "delete_btn", hdLinearLayout1);
			myView.appicon = (ImageView) common.getViewWithID(context, "calvario_appicon", hdLinearLayout1);
			myView.cover = (ImageView) common.getViewWithID(context, "calvario_cover", hdLinearLayout1);
			myView.appname = (TextView) common.getViewWithID(context, "calvario_appname", hdLinearLayout1);
			myView.appStatus = (TextView) common.getViewWithID(context, "calvario_status", hdLinearLayout1);
			myView.pBar = (ZBProgressBar) common.getViewWithID(context, "calvario_mBar", hdLinearLayout1);
			myView.mDownBtn = (ZBDownBtnCircle) common.getViewWithID(context, "calvario_mDownBtn", hdLinearLayout1);
			myView.score = (HDScoreTextButton) common.getViewWithID(context, "zb_score", hdLinearLayout1);
			convertView.setTag(myView);
		}else{
			myView = (MyView) convertView.getTag();
		}
		// A recycled holder still shows the previous item's state, so each property that differs
		// between items has to be set again on every bind.
		myView.mDownBtn.setSimpleUIStats();
		
		myView.pBar.setShowlabel(false);
		myView.pBar.setShowPercent(true);
		myView.pBar.setShowPercentSize(true);
		myView.pBar.setText_label("下载");
		//默认不显示ProgressBar
		myView.pBar.setVisibility(View.GONE);
		
		//fillblank with invisible controls
		if(isMyGame && blankStart != 0 && (blankStart <= position && position <= blankEnd )) {
			myView.appicon.setVisibility(View.INVISIBLE);
			myView.appname.setVisibility(View.INVISIBLE);
			myView.appStatus.setVisibility(View.INVISIBLE);
			myView.pBar.setVisibility(View.INVISIBLE);
			myView.mDownBtn.setVisibility(View.INVISIBLE);
			myView.delBtn.setVisibility(View.GONE);

		} else {
			
			//获取每个apk的item对象
			final ResponseAD ad = (ResponseAD) getItem(position);
			myView.appicon.setVisibility(View.VISIBLE);
			myView.appname.setVisibility(View.VISIBLE);
			
			// The score badge shows only when isExistString accepts the score string.
			if (CCheckForm.isExistString(ad.getScore())) {
				myView.score.setVisibility(View.VISIBLE);
				myView.score.setScore(ad.getScore());
			} else {
				myView.score.setVisibility(View.GONE);
			}


			// long click to eliminate the ads icon
			if (isMyGame && HDGameFolder.isLongClick) {
				myView.delBtn.setVisibility(View.VISIBLE);
				if(isInCurrPage(position)) {
					shakeAnimation(convertView);
				}
			} else {
				myView.delBtn.setVisibility(View.GONE);
			}

			final String imageUrl = ad.getAppicon();
			final ImageView imageView = myView.appicon;
			imageView.setTag(imageUrl);
			// Only completion is handled: the shown bitmap is replaced by the result of
			// common.toRoundCorner(loadedImage, 13). The other callbacks are empty, so a failed
			// load leaves the view as it was.
			ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoadingListener() {
				// image cancel loading
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				// image fail loading
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				// image start loading
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				// image complete loading
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//处理窗口中广告图标圆角
					imageView.setImageBitmap(common.toRoundCorner(loadedImage, 13));
				}

			});
			
			//获取名字
			myView.appname.setText(ad.getAppname());
			//进度条tag=下载链接
			myView.pBar.setTag(ad.getApplink());
			myView.mDownBtn.setTag(ad.getApplink());
			final ZBProgressBar mBar = myView.pBar;
			final ZBDownBtnCircle mDownBtn = myView.mDownBtn;
			//初始化下载按钮点击监听
			HDPBarClickListener mBarClickListener = new HDPBarClickListener(context, mBar, ad, "38","5001",null,null,null,mDownBtn);
			myView.mDownBtn.setOnClickListener(mBarClickListener);
			//MyGames中的下载按钮不可获得焦点
			myView.mDownBtn.setFocusable(false);
			//设置是否启用下载按钮
			myView.mDownBtn.setActivated(false);
			// On every bind the button is made non-focusable, not activated and disabled.
			myView.mDownBtn.setEnabled(false);

			if(isMyGame){
				myView.appStatus.setVisibility(View.VISIBLE);
				myView.mDownBtn.setVisibility(View.VISIBLE);

				// The status text is read from the download button's own getAppStatus.
				myView.appStatus.setText(myView.mDownBtn.getAppStatus());
			}else {
				myView.appStatus.setVisibility(View.GONE);

				myView.mDownBtn.setVisibility(View.GONE);
			}

			//根据本地包名获取已安装状态
			if(common.havePackageNameInstall(context, ad) || HDGameFolder.isLongClick || !isMyGame){
				myView.cover.setVisibility(View.GONE);
			}else{
				myView.cover.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Accepts two blocks of four positions. Example: currPage 1 and totalPage 3 give start 4 and
	 * end 16, so positions 4–7 and 16–19 return true.
	 */
	private boolean isInCurrPage(int position) {
		int startposition = HDGameFolder.currPage*4;
		int endposition = startposition + HDGameFolder.totalPage*4;
		if((position >= startposition && position < startposition + 4)
                ||(position >=endposition && position < endposition + 4)) {
            return true;
        }

			return false;
	}

	private void shakeAnimation(View v) {

		// mDensity keeps the last value read here; with density 2 the pivot is (80, 94) pixels.
		DisplayMetrics dm = new DisplayMetrics(); 
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 

		if( dm != null ) 
			mDensity = dm.density; 
		float incline = DEGREE_0; 
		// mCount++ % 5 steps through 1.8, -2.0, 2.0, -1.5 and 1.5, then repeats; once mCount
		// overflows to negative, the remainder is negative and default picks DEGREE_4.
		switch(mCount++%5){ 
		case 0: 
			incline = DEGREE_0; 
			break; 
		case 1: 
			incline = DEGREE_1; 
			break; 
		case 2: 
			incline = DEGREE_2; 
			break; 
		case 3: 
			incline = DEGREE_3; 
			break; 
		case 4: 
			incline = DEGREE_4; 
			break; 
		default: 
			incline = DEGREE_4; 
			break; 
		}
		// mra swings from +incline to -incline and mrb swings back, each for 80 ms, so one full
		// swing takes 160 ms.
		final RotateAnimation mra = new RotateAnimation(incline, -incline, 
				ICON_WIDTH * mDensity/2, ICON_HEIGHT * mDensity/2); 
		final RotateAnimation mrb = new RotateAnimation(-incline, incline, 
				ICON_WIDTH * mDensity/2, ICON_HEIGHT * mDensity/2);
		mra.setDuration(ANIMATION_DURATION); 
		mrb.setDuration(ANIMATION_DURATION); 
		
		// Each listener starts the other animation when its own ends, so the two alternate;
		// clearing mNeedShake stops the cycle after the half-swing that is running.
		mra.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mNeedShake) {
					mra.reset();
				    v.startAnimation(mrb);
				}    			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		
		mrb.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mNeedShake) {
					mrb.reset();
				    v.startAnimation(mra);
				}    			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		
		v.startAnimation(mra);
	}
}

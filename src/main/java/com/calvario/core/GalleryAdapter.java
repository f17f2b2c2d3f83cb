package com.calvario.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LOCKYY.R;
import com.calvario.lock.HDOperateActivity;

/**
 * Pages of the first-run intro: one full-screen image each. The last page also shows the enter
 * button, which stores "first_setup" = false in "calvario_userLogin" (read by LockActivity) and
 * closes the intro; the back key cannot.
 */
public class GalleryAdapter extends BaseAdapter implements View.OnClickListener {
    final HDOperateActivity activity;
    final Context context;

    public GalleryAdapter(HDOperateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return HDOperateActivity.getOperateImages(activity).length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.zb_operate_layout_item, null);
        view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        ImageView image = (ImageView) view.findViewById(R.id.zb_image);
        image.setImageResource(HDOperateActivity.getOperateImages(activity)[position]);
        Button enter = (Button) view.findViewById(R.id.calvario_enter);
        if (position == getCount() - 1) {
            enter.setVisibility(View.VISIBLE);
            // The button sits below the full-height image and is pulled up into view: scaled from
            // a 1280 px tall design, at most 90 px high, with half of any excess added to the shift.
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) enter.getLayoutParams();
            params.height = heightPixels * 90 / 1280;
            int shift = 0;
            if (params.height > 90) {
                shift = (params.height - 90) / 2;
                params.height = 90;
            }
            params.topMargin = -(shift + heightPixels * 255 / 1280);
            enter.setLayoutParams(params);
            enter.setOnClickListener(this);
        } else {
            enter.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("first_setup", false).commit();
        activity.finish();
    }
}

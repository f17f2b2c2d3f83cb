/*
 * Supplies the pages of the full-size wallpaper viewer, one per path in the activity's image list.
 * Each page is a LinearLayout holding loading, no-network and no-data panels plus an ImageView.
 * All of these are referenced by a PageViewHolder stored as the layout's tag. A page is built once
 * and cached in layouts by position. Building a page starts its image load through the activity,
 * and the retry, reload and tap listeners all act on the same holder.
 */
package com.calvario.core;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvario.lock.WallPagerBigImageActivity;

public class WallPagerAdapter extends PagerAdapter {
    final WallPagerBigImageActivity activity;
    /**
     * One cached page per image index; getCount replaces it with an empty array whenever the
     * number of paths changes, which drops every cached page.
     */
    private LinearLayout[] layouts;

    public WallPagerAdapter(WallPagerBigImageActivity activity){
        this.activity=activity;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Only detaches the view; the layout stays cached, so a later instantiateItem reuses it
        // without reloading the image.
        if (layouts[position] != null) {
            container.removeView(layouts[position]);
        }
    }

    @Override
    public int getCount() {
        if(activity.getImagePaths()==null){
            return 0;
        }else {
            // The array is resized only here, so getCount must run before instantiateItem or
            // destroyItem index into it. For example, when 5 paths become 4, the next call swaps
            // in four empty slots and every page is rebuilt.
            if (layouts == null || layouts.length != activity.getImagePaths().length) {
                layouts = new LinearLayout[activity.getImagePaths().length];
            }
            return activity.getImagePaths().length;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final LinearLayout layout;
        final PageViewHolder holder;
        // A cached page skips view setup and the image load, so it keeps whatever state its panels
        // were last left in.
        if (layouts[position] == null) {
            holder = new PageViewHolder(activity);
            layout = new LinearLayout(activity);
            holder.loadingView = (LinearLayout) activity.getCommon()
                    .getViewWithLayout(activity, "zb_loading_layout");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.loadingView.setLayoutParams(params);
            layout.addView(holder.loadingView);
            //"无网络连接"
            holder.noNetView = (LinearLayout) activity.getCommon()
                    .getViewWithLayout(activity, "zb_no_net");
            holder.noNetView.setLayoutParams(params);
            layout.addView(holder.noNetView);
            //点击事件
            holder.noNetView.setOnClickListener(new RetryClickListener2(this, holder,
                    position));
            holder.noDataView = (LinearLayout) activity.getCommon()
                    .getViewWithLayout(activity, "zb_no_data");
            holder.noDataView.setLayoutParams(params);
            // The no-data panel starts hidden; the loading and no-network panels keep their
            // inflated visibility until the load result changes them.
            holder.noDataView.setVisibility(View.GONE);
            layout.addView(holder.noDataView);
            //重新加载
            holder.noDataView.setOnClickListener(new ReloadClickListener2(this, holder, position));
            View loadingImg = activity.getCommon()
                    .getViewWithID(activity,
                            "zb_loading_imageview",
                            holder.loadingView);
            int animId = activity.getCommon().getResidWithAnim(
                    activity, "zb_loading_animation");
            Animation rotateAnim = AnimationUtils.loadAnimation(
                    activity, animId);
            loadingImg.startAnimation(rotateAnim);//加载动画

            holder.imageView = new ImageView(activity);
            holder.imageView.setImageResource(activity.getCommon()
                    .getResidWithDrawable(activity, "zb_default_icon2"));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.imageView.setLayoutParams(params1);
            layout.addView(holder.imageView);

            // The load starts once per cached page; the default icon set above stays until the
            // holder's image view receives the decoded bitmap.
            activity.callLoadImage(activity.getImagePaths()[position], holder);
            layouts[position] = layout;
            layout.setOnClickListener(new ToggleBarsClickListener(this));
            layout.setTag(holder);
        } else {
            layout = (LinearLayout) layouts[position];
            holder = (PageViewHolder) layout.getTag();
        }
        container.addView(layout);
        return layout;
    }
}

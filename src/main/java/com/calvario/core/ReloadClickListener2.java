/*
 * When a page's no-data panel is clicked, hides both error panels and asks the activity to load
 * the image at this page's position into the same holder again.
 */
package com.calvario.core;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final WallPagerAdapter adapter;
    final PageViewHolder holder;
    final int position;

    ReloadClickListener2(WallPagerAdapter adapter, PageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.noDataView.setVisibility(View.GONE);
        holder.noNetView.setVisibility(View.GONE);
        adapter.activity.callLoadImage(adapter.activity.getImagePaths()[position],
                holder);
    }
}

/*
 * Handles a click on a page's no-network panel. With no network it opens a system settings screen;
 * otherwise it hides the error panels and reloads that page's image through the activity.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final WallPagerAdapter adapter;
    final PageViewHolder holder;
    final int position;

    RetryClickListener2(WallPagerAdapter adapter, PageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String sNet = adapter.activity.getCommon().checkNetworkInfo(adapter.activity);
        if (sNet.equals("_NO_NETWORK")) {
            // API level 11 is Android 3.0, so from there on the general settings screen opens;
            // earlier levels go to the wireless settings screen.
            if (Build.VERSION.SDK_INT > 10) {
                adapter.activity.startActivity(new Intent(
                        Settings.ACTION_SETTINGS)); // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
            } else {
                adapter.activity.startActivity(new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
            holder.noDataView.setVisibility(View.GONE);
            holder.noNetView.setVisibility(View.GONE);
            adapter.activity.callLoadImage(adapter.activity.getImagePaths()[position],
                    holder);
        }
    }
}

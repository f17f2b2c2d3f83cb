/*
 * Applies the outcome of a background image load to one page's views on the UI thread. what 100
 * puts the bitmap into the image view and hides the loading, no-data and no-network panels. Any
 * other code hides the loading panel. It then shows the no-network panel when the activity's check
 * reports no network, and the no-data panel otherwise.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvario.lock.WallPagerBigImageActivity;

public class ImageLoadHandler extends Handler {
    final WallPagerBigImageActivity activity;
    final PageViewHolder holder;

    public ImageLoadHandler(WallPagerBigImageActivity activity,PageViewHolder holder){
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            Bitmap icon = (Bitmap) msg.obj;
            holder.imageView.setImageBitmap(icon);
            holder.loadingView.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.GONE);
            holder.noNetView.setVisibility(View.GONE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            String sNet = activity.getCommon().checkNetworkInfo(activity);
            if (sNet.equals("_NO_NETWORK")) {
                holder.noDataView.setVisibility(View.GONE);
                holder.noNetView.setVisibility(View.VISIBLE);
            } else {
                holder.noDataView.setVisibility(View.VISIBLE);
                holder.noNetView.setVisibility(View.GONE);
            }
        }
    }
}

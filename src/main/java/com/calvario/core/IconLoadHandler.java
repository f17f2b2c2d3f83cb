/*
 * Takes the message posted by DownloadNotifier and starts an image load for the notification icon.
 * It passes the download url along so the result can find its task.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

class IconLoadHandler extends Handler {
    final DownloadNotifier owner;

    IconLoadHandler(DownloadNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Keys match the Bundle built in refreshNotificationView.
        String url = msg.getData().getString("url");
        String imageurl = msg.getData().getString("imageurl");
        ImageLoader.getInstance().loadImage(imageurl, new IconLoadListener(this, url));
    }
}

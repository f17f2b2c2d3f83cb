package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes a worker's messages on the main thread (obj: the AdRequest; data: downsize, filesize,
 * error). It keeps the URL's CounterState in AppCache.cacheMap up to date and sends the
 * "com.zb.SDK.action.DOWNLOAD" broadcast that the download receivers read. what is 1 for progress
 * (finished when downsize reaches filesize), -2 already downloaded, -3 failed (the receivers retry),
 * -4 no storage, and 0 for a download stopped by pause, which is not broadcast. A finished, failed
 * or stopped request leaves AppCache.downloadMap.
 */
class DownloadResultHandler extends Handler {

    final DownloadScheduler owner;

    DownloadResultHandler(DownloadScheduler owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        AdRequest request = (AdRequest) msg.obj;
        String url = request.getDownUrl();
        int downsize = msg.getData().getInt("downsize");
        int filesize = msg.getData().getInt("filesize");
        CounterState state = (CounterState) AppCache.cacheMap.get(url);
        if (state != null) {
            if (filesize > 0) {
                state.setDownloadedSize(downsize);
                state.setFileSize(filesize);
            }
            state.setDownloadState(1);
            // A waiting row (retry ahead) shows "等待中" when it is bound again, a stopped one "继续".
            state.setWaiting(msg.what == 1 || msg.what == -3);
        }
        if ((msg.what != 1 || downsize >= filesize) && AppCache.downloadMap.get(url) == request) {
            AppCache.downloadMap.remove(url);
        }
        if (msg.what == 0) {
            return;
        }
        Context context = request.getContext() != null ? request.getContext() : owner.context;
        Intent intent = new Intent();
        intent.setAction("com.zb.SDK.action.DOWNLOAD");
        Bundle extras = new Bundle();
        extras.putString("packname", ResourceHelper.getInstance().getAppPackage(context));
        extras.putString("downurl", url);
        extras.putInt("downsize", downsize);
        extras.putInt("filesize", filesize);
        extras.putInt("msgwhat", msg.what);
        extras.putString("error", msg.getData().getString("error"));
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}

/*
 * Receives download broadcasts of the kind sent by AdDownloadManager.sendDownloadBroadcast. For
 * each menu cell whose progress view is tagged with the broadcast's URL, it forwards the sizes,
 * error text and msgwhat code to owner.dataHandler as a Message that carries the cell view.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.LOCKYY.R;
import com.calvario.lock.view.HDCircleProgress;

class DownloadBroadcastReceiver extends BroadcastReceiver {
    final LockScreenController owner;

    DownloadBroadcastReceiver(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Broadcasts with any other action, or with no extras, are ignored.
        if (act.equals("com.zb.SDK.action.DOWNLOAD") && bundle != null) {
            int msgwhat = bundle.getInt("msgwhat");
            String packname = bundle.getString("packname");
            String downurl = bundle.getString("downurl");
            int downsize = bundle.getInt("downsize");
            int filesize = bundle.getInt("filesize");
            String error = bundle.getString("error");
            // Nothing is forwarded before the menu adapter exists, or when the broadcast names a
            // package other than the owner's app package.
            if (owner.menuAdapter == null || !packname.equals(owner.helper.getAppPackage(context))) {
                return;
            }
            // Every child of menuPager is treated as a GridView page, and only the cells currently
            // held as its children are searched.
            int len = owner.menuPager.getChildCount();
            for (int i = 0; i < len; i++) {
                GridView gc = (GridView) owner.menuPager.getChildAt(i);
                if (gc != null) {
                    for (int j = 0; j < gc.getChildCount(); j++) {
                        View target = gc.getChildAt(j);
                        // Each scanned cell gets drawing-cache use turned off, whether or not it
                        // matches.
                        target.setWillNotCacheDrawing(true);
                        HDCircleProgress progressView = (HDCircleProgress) target.findViewById(R.id.roundBar);
                        // The tag on a cell's roundBar view is the match key, so cells must carry
                        // their download URL as that tag; each cell with the same URL gets its own
                        // message.
                        if (progressView != null && progressView.getTag() != null && progressView.getTag().equals(downurl)
                                && ((String) progressView.getTag()).equals(downurl)) {
                            // The message is handled later on the handler's thread, with the
                            // matched cell in obj and the values in its data bundle.
                            Message message = owner.dataHandler.obtainMessage();
                            message.obj = target;
                            message.what = msgwhat;
                            message.getData().putString("downurl", downurl);
                            message.getData().putInt("downsize", downsize);
                            message.getData().putInt("filesize", filesize);
                            message.getData().putString("error", error);
                            owner.dataHandler.sendMessage(message);
                        }
                    }
                }
            }
        }
    }
}

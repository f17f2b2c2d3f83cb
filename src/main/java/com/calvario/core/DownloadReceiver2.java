/*
 * Turns download broadcasts into messages for the panel's DownloadHandler, which does the actual
 * view updates. An intent is used only if it has the download action, extras, and a package name
 * equal to the app's own package as reported by the resource loader. Each child currently attached
 * to listView is then searched. Every progress bar whose tag is the broadcast URL and whose
 * isPause() holds gets a copy of the status.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

class DownloadReceiver2 extends BroadcastReceiver {

    final DownloadFragment panel;

    DownloadReceiver2(DownloadFragment downloadfragment) {
        panel = downloadfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();

        Bundle bundle = intent.getExtras();
        // The action is compared before any extra is read, so an intent with another action is
        // ignored even if it has extras.
        if (s.equals("com.zb.SDK.action.DOWNLOAD") && bundle != null) {
            int what = bundle.getInt("msgwhat");
            String packname = bundle.getString("packname");
            String downurl = bundle.getString("downurl");
            int downsize = bundle.getInt("downsize");
            int filesize = bundle.getInt("filesize");
            String error = bundle.getString("error");
            if (panel.listView != null && packname.equals(panel.resourceLoader.getAppPackage(context))) {

                // Only children currently attached to listView are scanned, and each row is
                // searched independently, so a URL shown in several rows yields a message per row.
                for (int i = 0; i < panel.listView.getChildCount(); i++) {
                    View cItem = panel.listView.getChildAt(i);
                    cItem.setWillNotCacheDrawing(true);
                    HDProgressBar mBar = (HDProgressBar) panel.resourceLoader.findViewByName(context, "calvario_mBar", cItem);
                    HDProgressBar mBar2 = (HDProgressBar) panel.resourceLoader.findViewByName(context, "calvario_mBar2", cItem);
                    HDDownBtn mDownBtn = (HDDownBtn) panel.resourceLoader.findViewByName(context, "calvario_mDownBtn", cItem);

                    if (mBar != null) {
                        // The tag must be a String URL. The cast would fail on any other tag type,
                        // so rows tag their bars with the download URL.
                        if (mBar.getTag() != null && ((String) mBar.getTag()).equals(downurl) && mBar.isPause()) {
                            // Type 1 sends the whole row, so the handler re-finds the main bar,
                            // second bar and button and updates all of them.
                            Message msg = panel.handler.obtainMessage();
                            msg.obj = cItem;
                            msg.what = what;
                            msg.getData().putString("downurl", downurl);
                            msg.getData().putInt("downsize", downsize);
                            msg.getData().putInt("filesize", filesize);
                            msg.getData().putString("error", error);
                            msg.getData().putInt("type", 1);
                            panel.handler.sendMessage(msg);
                        }
                    }
                    if (mBar2 != null) {
                        if (mBar2.getTag() != null && ((String) mBar2.getTag()).equals(downurl) && mBar2.isPause()) {

                            // Type 2 sends only the second bar. The handler then treats it as its
                            // main bar, so only that bar changes, and a row where both bars match
                            // produces two messages.
                            Message msg = new Message();
                            msg.obj = mBar2;
                            msg.what = what;
                            msg.getData().putString("downurl", downurl);
                            msg.getData().putInt("downsize", downsize);
                            msg.getData().putInt("filesize", filesize);
                            msg.getData().putString("error", error);
                            msg.getData().putInt("type", 2);
                            panel.handler.sendMessage(msg);

                        }
                    }
                }
            }
        }
    }
}

/*
 * Listens for download broadcasts and passes them on to the host PushDetailView's download
 * handler. It only acts for this app's package, and only when the host's progress bar is tagged
 * with the same download URL and reports paused. The extras are copied into a Message whose obj is
 * that progress bar, so the handler knows which bar to update.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class DownloadReceiver4 extends BroadcastReceiver {
    final PushDetailView host;

    DownloadReceiver4(PushDetailView host) {
      super();
      this.host = host;
    }

    @Override
   public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is ignored. Missing int extras read as 0, and missing string
        // extras as null.
        if(action.equals("com.zb.SDK.action.DOWNLOAD") && bundle != null) {
            int msgid = bundle.getInt("msgwhat");
            String packname = bundle.getString("packname");
            String downurl = bundle.getString("downurl");
            int downsize = bundle.getInt("downsize");
            int filesize = bundle.getInt("filesize");
            String error = bundle.getString("error");
            // Broadcasts about other packages' downloads are dropped by comparing against the
            // package name that resourceHelper reports for this context.
            if(packname.equals(host.resourceHelper.getAppPackage(context))) {
                // The tag check ties the message to the bar that started this exact URL. Without
                // it, one download's progress could drive another download's bar.
                if(host.progressBar != null && host.progressBar.getTag() != null && ((String)host.progressBar.getTag()).equals(downurl) && host.progressBar.isPause()) {
                    Message msg= host.downloadHandler.obtainMessage();
                    msg.obj = host.progressBar;
                    msg.what = msgid;
                    msg.getData().putString("downurl", downurl);
                    msg.getData().putInt("downsize", downsize);
                    msg.getData().putInt("filesize", filesize);
                    msg.getData().putString("error", error);
                    host.downloadHandler.sendMessage(msg);
                }
            }
        }
    }
}

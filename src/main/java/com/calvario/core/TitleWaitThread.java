/*
 * Worker thread that loops until ZBXCoinMall.titleName is non-null and then sends message 0 to the
 * handler, which updates the title.
 */
package com.calvario.core;

import android.os.Handler;

import com.calvario.lock.LockActivity;
import com.cyratec.yy.activity.ZBXCoinMall;

public class TitleWaitThread extends Thread {

    final LockActivity activity;
    final Handler handler;

    public TitleWaitThread(LockActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Spins until the coin mall has set its title
        while (ZBXCoinMall.titleName == null) {
        }
        // Sent from this worker thread, so the handler runs the title update on its own Looper's
        // thread.
        handler.sendEmptyMessage(0);
    }
}

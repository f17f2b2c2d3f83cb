/*
 * Posted by LockStartTask 2 s after the operate screen opens. Switches to pendingTab when it is in
 * 0..3 and then resets it to -1, otherwise to tab 0, and hides the splash.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockActivity;

class LockDelayedTask implements Runnable {

    final LockStartTask parent;

    LockDelayedTask(LockStartTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (LockActivity.pendingTab > -1 && LockActivity.pendingTab < 4) {
            LockActivity.switchTabFrom(parent.activity, LockActivity.pendingTab);
            LockActivity.pendingTab = -1;
        } else {
            LockActivity.switchTabFrom(parent.activity, 0);
        }
        LockActivity.getSplashLayout(parent.activity).setVisibility(View.GONE);
    }
}

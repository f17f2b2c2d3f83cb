/*
 * Startup step for LockActivity. With show set, it opens the operate screen and hands tab
 * selection and splash hiding to LockDelayedTask 2 s later. Otherwise it picks pendingTab (0..3)
 * or tab 0 at once and hides the splash.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockActivity;

public class LockStartTask implements Runnable {

    final LockActivity activity;
    final boolean show;

    public LockStartTask(LockActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (this.show) {
            LockActivity.openOperateActivityFor(activity);
            // Posted on the content flipper, so it runs on that view's UI thread after 2000 ms.
            LockActivity.getContentFlipper(activity).postDelayed(
                    new LockDelayedTask(this), 2000L);
        } else {
            if (LockActivity.pendingTab > -1 && LockActivity.pendingTab < 4) {
                LockActivity.switchTabFrom(activity, LockActivity.pendingTab);
                LockActivity.pendingTab = -1;
            } else {
                LockActivity.switchTabFrom(activity, 0);
            }
            LockActivity.getSplashLayout(activity).setVisibility(View.GONE);
        }
        // Runs in both branches right away, without waiting for the delayed tab switch.
        LockActivity.startUpdateFor(activity);
    }
}

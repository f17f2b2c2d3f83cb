/*
 * Ignores what and updates the title for the current tab on every message. TitleWaitThread sends 0
 * to it once the coin mall title exists.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.LockActivity;

public class LockHandler extends Handler {

    final LockActivity activity;

    public LockHandler(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LockActivity.updateTitleFor(activity, LockActivity.getCurrentTab(activity));
    }
}

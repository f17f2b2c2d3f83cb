/*
 * Broadcast receiver that finishes the HDLoginActivity it was built with whenever it receives a
 * broadcast. The intent's content is ignored.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvario.user.views.HDLoginActivity;

public class FinishReceiver extends BroadcastReceiver {
    final HDLoginActivity activity;

    public FinishReceiver(HDLoginActivity hDLoginActivity) {
        this.activity = hDLoginActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}

/*
 * Close-button listener that finishes HDLoginActivity. It plays the exit animation looked up by
 * name through the activity's resource helper, with no enter animation, which is what the 0
 * argument means.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class LoginCloseClickListener implements View.OnClickListener {
    final HDLoginActivity activity;

    public LoginCloseClickListener(HDLoginActivity hDLoginActivity) {
        this.activity = hDLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, HDLoginActivity.getResources(activity).getAnimId(activity, "calvario_exit_push_right_out"));
    }
}

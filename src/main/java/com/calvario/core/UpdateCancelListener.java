package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The cancel button of the update dialog: closes the dialog. On a forced update the button reads
 * "退出应用" (exit the app), so the activity is finished as well.
 */
class UpdateCancelListener implements View.OnClickListener {
    final UpdateManager owner;
    final Activity activity;
    final Dialog dialog;

    UpdateCancelListener(UpdateManager owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if ("1".equals(owner.forceUpdate)) {
            activity.finish();
        }
    }
}

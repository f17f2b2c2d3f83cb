/*
 * Click listener for an HDLoginActivity dialog that closes the dialog it was built with and does
 * nothing else.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    final HDLoginActivity activity;
    final Dialog dialog;

    public DialogDismissClickListener(HDLoginActivity hDLoginActivity, Dialog dialog) {
        this.activity = hDLoginActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Confirm-button handler: it dismisses the dialog first and then asks the owning controller to
 * start the download.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final LockScreenController owner;
    final Dialog dialog;

    DialogConfirmListener(LockScreenController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.startDownload();
    }
}

/*
 * Click handler that closes the given dialog and takes no further action.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final LockScreenController owner;
    final Dialog dialog;

    DialogDismissListener(LockScreenController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Cancel button of the login prompt that menu3 shows. Clears the pending user-center flag that
 * LockMenuClickListener set when the prompt appeared.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockActivity;

class LockLoginCancelListener implements View.OnClickListener {

    final LockMenuClickListener menuListener;

    LockLoginCancelListener(LockMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view) {
        LockActivity.setPendingUserCenter(menuListener.activity, false);
    }
}

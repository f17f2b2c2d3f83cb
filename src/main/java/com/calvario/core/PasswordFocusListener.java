/*
 * Shows the password clear button only while the field has focus and is non-empty.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    final HDLoginActivity activity;

    public PasswordFocusListener(HDLoginActivity hDLoginActivity) {
        this.activity = hDLoginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // INVISIBLE keeps the button's space in the layout, so the field does not shift. Losing
        // focus always hides the button.
        if (z) {
            if (HDLoginActivity.getPasswordEdit(activity).length() != 0) {
                HDLoginActivity.getPasswordClear(activity).setVisibility(View.VISIBLE);
            } else {
                HDLoginActivity.getPasswordClear(activity).setVisibility(View.INVISIBLE);
            }
        } else {
            HDLoginActivity.getPasswordClear(activity).setVisibility(View.INVISIBLE);
        }
    }
}

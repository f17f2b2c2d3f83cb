/*
 * Same focus rule as PasswordFocusListener, applied to the user name field and its clear button:
 * visible only while focused and non-empty.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class UserNameFocusListener implements View.OnFocusChangeListener {
    final HDLoginActivity activity;

    public UserNameFocusListener(HDLoginActivity hDLoginActivity) {
        this.activity = hDLoginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // Losing focus always hides the button, whatever the field contains.
        if (z) {
            if (HDLoginActivity.getUsernameEdit(activity).length() != 0) {
                HDLoginActivity.getUsernameClear(activity).setVisibility(View.VISIBLE);
            } else {
                HDLoginActivity.getUsernameClear(activity).setVisibility(View.INVISIBLE);
            }
        } else {
            HDLoginActivity.getUsernameClear(activity).setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Watches edits to the password field. It marks the prefilled saved password as no longer in use
 * and toggles the clear button by whether the field is empty.
 */
package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class PasswordWatcher implements TextWatcher {
    final HDLoginActivity activity;

    public PasswordWatcher(HDLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The filled flag is cleared when the user name differs from the saved one, or when the
        // field holds exactly the ten-asterisk mask. Because the mask itself matches,
        // UserNameWatcher's setText of the mask clears the flag here. UserNameWatcher then sets
        // the flag to true afterwards.
        if (!HDLoginActivity.getUsernameEdit(activity).getText().toString().equals(HDLoginActivity.getSavedUserName(activity)) || "**********".equals(HDLoginActivity.getPasswordEdit(activity).getText().toString())) {
            HDLoginActivity.setPasswordFilled(activity, false);
        }
        // Same visibility rule as PasswordFocusListener, minus the focus check.
        if (HDLoginActivity.getPasswordEdit(activity).length() != 0) {
            HDLoginActivity.getPasswordClear(activity).setVisibility(View.VISIBLE);
        } else {
            HDLoginActivity.getPasswordClear(activity).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvario.user.views.HDLoginActivity;

public class PasswordWatcher implements TextWatcher {
    final HDLoginActivity activity;

    public PasswordWatcher(HDLoginActivity hDLoginActivity) {
        this.activity = hDLoginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (!HDLoginActivity.getUsernameEdit(activity).getText().toString().equals(HDLoginActivity.getSavedUserName(activity)) || "**********".equals(HDLoginActivity.getPasswordEdit(activity).getText().toString())) {
            HDLoginActivity.setPasswordFilled(activity, false);
        }
        if (HDLoginActivity.getPasswordEdit(activity).length() != 0) {
            HDLoginActivity.getPasswordClear(activity).setVisibility(0);
        } else {
            HDLoginActivity.getPasswordClear(activity).setVisibility(4);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

package com.calvario.core;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.calvario.user.views.HDVerifiCodeActivity;

/**
 * Runs once after the verify screen is laid out. On the find-password step it puts the phone
 * number stored with the last login (the user name) into the empty phone field, so the code for
 * that number can be asked for at once.
 */
public class CodeTimerRunnable implements Runnable {
    final HDVerifiCodeActivity activity;
    final SharedPreferences preferences;

    public CodeTimerRunnable(HDVerifiCodeActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (HDVerifiCodeActivity.getVerifyType(activity) != 2) {
            return;
        }
        EditText phoneEdit = HDVerifiCodeActivity.getPhoneEdit(activity);
        String userName = preferences.getString("userName", "");
        if (phoneEdit.length() == 0 && userName.length() != 0) {
            phoneEdit.setText(userName);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }
}

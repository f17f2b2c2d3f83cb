/*
 * Reacts to user name edits. It refreshes the user icon, toggles the clear button, and switches
 * the password field between the saved-password mask and empty.
 */
package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvario.user.views.HDLoginActivity;

public class UserNameWatcher implements TextWatcher {
    /**
     * Text before the current edit. It is captured in beforeTextChanged so onTextChanged can tell
     * whether the user just left the saved name.
     */
    private String lastText;
    final HDLoginActivity activity;

    public UserNameWatcher(HDLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        lastText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        HDLoginActivity.refreshUserIcon(activity);
        if (charSequence.length() != 0) {
            HDLoginActivity.getUsernameClear(activity).setVisibility(View.VISIBLE);
        } else {
            HDLoginActivity.getUsernameClear(activity).setVisibility(View.INVISIBLE);
        }
        // Show a masked password when the saved user name is typed; clear it when leaving that name.
        if (HDLoginActivity.getUsernameEdit(activity).getText().toString().equals(HDLoginActivity.getSavedUserName(activity)) && HDLoginActivity.getSavedUserPwd(activity).length() != 0) {
            HDLoginActivity.getPasswordEdit(activity).setText("**********");
            // Setting the mask runs PasswordWatcher, which clears the flag because the text equals
            // the mask. Setting the flag here, afterwards, is what leaves it on. An empty saved
            // password never fills the mask.
            HDLoginActivity.setPasswordFilled(activity, true);
        } else if (lastText == null || !lastText.equals(HDLoginActivity.getSavedUserName(activity))) {
        } else {
            // Only edits that leave the saved name reach this branch. For example, a saved "abc"
            // edited to "ab" empties the password field. Edits between two other names leave the
            // typed password alone.
            HDLoginActivity.getPasswordEdit(activity).setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvario.user.views.HDVerifiCodeActivity;

/**
 * Shows the clear icon that belongs to one field of the verify screen while the field holds
 * text, and hides it (INVISIBLE, as the clear clicks do) when it is empty.
 */
public class VerifyInputWatcher implements TextWatcher {
    final HDVerifiCodeActivity activity;
    final EditText editText;

    public VerifyInputWatcher(HDVerifiCodeActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ImageView clearIcon = clearIconOf();
        if (editText.length() != 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    private ImageView clearIconOf() {
        if (editText == HDVerifiCodeActivity.getCodeEdit(activity)) {
            return HDVerifiCodeActivity.getClearCodeIcon(activity);
        } else if (editText == HDVerifiCodeActivity.getOldPasswordEdit(activity)) {
            return HDVerifiCodeActivity.getClearOldPasswordIcon(activity);
        } else if (editText == HDVerifiCodeActivity.getNewPasswordEdit(activity)) {
            return HDVerifiCodeActivity.getClearNewPasswordIcon(activity);
        } else if (editText == HDVerifiCodeActivity.getRepeatPasswordEdit(activity)) {
            return HDVerifiCodeActivity.getClearRepeatPasswordIcon(activity);
        } else if (editText == HDVerifiCodeActivity.getPhoneEdit(activity)) {
            return HDVerifiCodeActivity.getClearPhoneIcon(activity);
        }
        return HDVerifiCodeActivity.getClearPasswordIcon(activity);
    }
}

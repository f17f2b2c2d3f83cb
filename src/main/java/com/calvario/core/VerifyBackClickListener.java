package com.calvario.core;

import android.view.View;

import com.calvario.user.views.HDVerifiCodeActivity;

/**
 * The verify screen's back view: leaves the screen as the back key does.
 */
public class VerifyBackClickListener implements View.OnClickListener {
    final HDVerifiCodeActivity activity;

    public VerifyBackClickListener(HDVerifiCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // As in HDVerifiCodeActivity.onKeyDown, only the find-password step (entered from the
        // login screen with a push-left animation) leaves with the push-right one.
        if (HDVerifiCodeActivity.getVerifyType(activity) == 2) {
            activity.overridePendingTransition(0, HDVerifiCodeActivity.getResourceHelper(activity).getAnimId(activity, "calvario_exit_push_right_out"));
        }
    }
}

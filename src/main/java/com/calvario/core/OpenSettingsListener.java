/*
 * Dialog button that closes the dialog and opens the system settings.
 */
package com.calvario.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.calvario.user.views.HDLoginActivity;

public class OpenSettingsListener implements View.OnClickListener {
    final HDLoginActivity activity;
    final Dialog dialog;

    public OpenSettingsListener(HDLoginActivity hDLoginActivity, Dialog dialog) {
        this.activity = hDLoginActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            // API levels above 10 open the general settings screen, and older ones open the
            // wireless settings. If no activity handles the intent, a short toast is shown
            // instead.
            if (Build.VERSION.SDK_INT > 10) {
                activity.startActivity(new Intent("android.settings.SETTINGS"));
            } else {
                activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开系统设置！", Toast.LENGTH_SHORT).show();
        }
    }
}

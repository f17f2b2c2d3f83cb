/*
 * Opens the system settings from the controller's activity: the general settings screen above API
 * level 10, and the wireless settings screen on level 10 and below.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final SearchListController owner;

    SettingsClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT > 10) {
            owner.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}

/*
 * Retry button for the detail screen. With no network it opens system settings. Otherwise it sets
 * view state 1 and reloads the detail.
 */
package com.calvario.core;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calvario.lock.LockDetailActivity;

public class NetworkCheckClickListener implements View.OnClickListener {

    final LockDetailActivity activity;

    public NetworkCheckClickListener(LockDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String networkInfo = LockDetailActivity.getCommon(activity).checkNetworkInfo(activity);
        if (networkInfo.equals("_NO_NETWORK")) {
            // SDK levels above 10 open the general Settings screen, and older ones open wireless
            // settings.
            if (android.os.Build.VERSION.SDK_INT > 10) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
            LockDetailActivity.setViewState(activity, 1);
            LockDetailActivity.refreshDetailOf(activity);
        }
    }
}

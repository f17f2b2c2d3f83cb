/*
 * Tap handler for the no-network view. With no connection it opens the system settings. Otherwise
 * it hides the no-data and no-network views, shows the loading view and queues a
 * NetworkRetryThread on the shared executor, which fetches the first page again.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calvario.sample.MApplication;

class NetworkClickListener implements View.OnClickListener {

    final SearchListController owner;

    NetworkClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        String networkState = owner.resources.getNetworkType(owner.activity);
        // getNetworkType must not return null, since its result is compared with equals.
        if (networkState.equals("_NO_NETWORK")) {
            // Above API level 10 the general settings screen opens; on level 10 and below, the
            // wireless settings screen.
            if (Build.VERSION.SDK_INT > 10) {
                owner.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

        } else {
            owner.noDataView.setVisibility(View.GONE);
            owner.noNetView.setVisibility(View.GONE);
            owner.loadingView.setVisibility(View.VISIBLE);
            MApplication.executor.execute(new NetworkRetryThread(this));
        }
    }
}

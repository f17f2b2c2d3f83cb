/*
 * Click on the no-network layout: without a connection it opens system settings, otherwise it
 * shows the loading state and refetches from the server.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class NetworkRetryListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	NetworkRetryListener(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void onClick(View v) {
		String netState=presenter.resourceHelper.getNetworkType(presenter.activity);
        if (netState.equals("_NO_NETWORK")) {
            // Above API level 10 the general settings screen opens; older versions open the
            // wireless settings.
            if (Build.VERSION.SDK_INT > 10) {
                presenter.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                presenter.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
			presenter.setViewState(1);
			presenter.refreshUser();
		}
	}
}

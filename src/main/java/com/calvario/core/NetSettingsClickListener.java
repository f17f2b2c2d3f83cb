/*
 * On click, opens a system settings screen only when the activity's resource helper reports the
 * "_NO_NETWORK" type; with any other network type the click does nothing.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calvario.appshop.views.CheckNetActivity;

public class NetSettingsClickListener implements View.OnClickListener {

	final CheckNetActivity activity;

	public NetSettingsClickListener(CheckNetActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String networkType = CheckNetActivity.getResourceHelper(activity).getNetworkType(CheckNetActivity.getActivity(activity));
		if (networkType.equals("_NO_NETWORK")) {
			// Above API level 10 the general settings screen is opened; on older releases the
			// wireless settings screen is opened instead.
			if (Build.VERSION.SDK_INT > 10) {
				CheckNetActivity.getActivity(activity).startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			} else {
				CheckNetActivity.getActivity(activity).startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		}
	}
}

/*
 * Retry button handler for the detail page's no-network state. With no network it opens system
 * settings: the general screen above API 10, the wireless screen otherwise. With a network it
 * hides the error views, shows loading and runs RetryLoadThread on the shared executor.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calvario.sample.MApplication;

class NetworkRetryClickListener implements View.OnClickListener {
	AppDetailFragment page;
	NetworkRetryClickListener(AppDetailFragment view) {
		page=view;
	}
	@Override
	public void onClick(View v) {
		String networkType= page.resourceHelper.getNetworkType(page.activity);
		// The check depends on getNetworkType returning exactly "_NO_NETWORK".
		if(networkType.equals("_NO_NETWORK")) {
			if (Build.VERSION.SDK_INT > 10) {
				page.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	         } else {
	        	 page.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS ));
	         }
		}
		else {
			page.noDataView.setVisibility(View.GONE);
			page.noNetView.setVisibility(View.GONE);
			page.loadingView.setVisibility(View.VISIBLE);
			MApplication.executor.execute(new RetryLoadThread(this));
		}
	}
}

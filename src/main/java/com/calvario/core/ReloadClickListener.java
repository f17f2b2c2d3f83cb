/*
 * Reload button handler that swaps the detail page's no-data and no-network views for the loading
 * view. It then has ReloadThread fetch the detail again on the shared executor.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.sample.MApplication;

class ReloadClickListener implements View.OnClickListener {
	AppDetailFragment page;
	ReloadClickListener(AppDetailFragment view){
		page=view;
	}
	@Override
	public void onClick(View v) {
		page.noDataView.setVisibility(View.GONE);
		page.noNetView.setVisibility(View.GONE);
		// Loading is shown before the background fetch starts, so the user sees progress
		// immediately.
		page.loadingView.setVisibility(View.VISIBLE);
		MApplication.executor.execute(new ReloadThread(this));
	}

}

/*
 * Click on the no-data layout: shows loading and refetches from the server only, skipping the
 * database.
 */
package com.calvario.core;

import android.view.View;

class RetryListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	RetryListener(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void onClick(View v) {
		presenter.setViewState(1);
		presenter.refreshUser();
	}
}

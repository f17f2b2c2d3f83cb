/*
 * Closes the profile screen from the back control, with no enter animation and an exit animation
 * looked up by resource name.
 */
package com.calvario.core;

import android.view.View;

class BackListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	BackListener(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void onClick(View v) {
		presenter.activity.finish();
		presenter.activity.overridePendingTransition(0, presenter.resourceHelper.getAnimId(presenter.activity, "calvario_exit_push_right_out"));
	}
}

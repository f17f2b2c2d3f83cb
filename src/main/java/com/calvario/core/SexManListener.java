/*
 * Man choice in the sex dialog: sends update type 3 with "1" unless that is already stored, then
 * closes the dialog either way.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

class SexManListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	final Dialog dialog;
	SexManListener(UserInfoPresenter ref,Dialog dialog) {
		this.presenter=ref;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		if (!"1".equals(presenter.userResponse.getDetail().getSex())) {
			presenter.updateUserInfo(3, "1");
		}
		dialog.dismiss();
	}
}

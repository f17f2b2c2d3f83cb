/*
 * Woman choice in the sex dialog: sends update type 3 with "2" only when the stored value differs,
 * and closes the dialog in both cases.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

class SexWomanListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	final Dialog dialog;
	SexWomanListener(UserInfoPresenter ref,Dialog dialog) {
		this.presenter=ref;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		if (!"2".equals(presenter.userResponse.getDetail().getSex())) {
			presenter.updateUserInfo(3, "2");
		}
		dialog.dismiss();
	}
}

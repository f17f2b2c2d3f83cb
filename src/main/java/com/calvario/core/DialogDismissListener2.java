/*
 * Cancel button of the edit dialog; closes it without passing the typed text to any update
 * listener.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final UserInfoPresenter presenter;
	final Dialog dialog;
	DialogDismissListener2(UserInfoPresenter ref,Dialog dialog) {
		this.presenter=ref;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

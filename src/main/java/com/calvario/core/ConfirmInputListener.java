/*
 * OK button of the edit dialog: it hands the typed text to the field-specific listener by storing
 * it as the clicked view's tag, which that listener reads with getTag, then closes the dialog.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ConfirmInputListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	final EditText editText;
	final View.OnClickListener confirmedListener;
	final Dialog dialog;
	ConfirmInputListener(UserInfoPresenter ref, EditText editText,View.OnClickListener confirmedListener,Dialog dialog) {
		this.presenter=ref;
		this.editText=editText;
		this.confirmedListener=confirmedListener;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		v.setTag(editText.getText().toString());
		confirmedListener.onClick(v);
		dialog.dismiss();
	}
}

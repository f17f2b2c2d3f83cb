package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the edit dialog's clear key while the field holds text, and hides it when it is empty.
 */
class ClearViewWatcher implements TextWatcher {
	final UserInfoPresenter presenter;
	final View clearView;
	ClearViewWatcher(UserInfoPresenter ref, View clearView) {
		this.presenter=ref;
		this.clearView=clearView;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE, as in ClearTextListener, keeps the key's space.
		if (s.length()!=0) {
			clearView.setVisibility(View.VISIBLE);
		}else {
			clearView.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}

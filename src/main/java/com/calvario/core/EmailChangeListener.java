package com.calvario.core;

import android.view.View;

class EmailChangeListener implements View.OnClickListener {
	final ItemClickListener3 itemListener;
	EmailChangeListener(ItemClickListener3 olderListener) {
		this.itemListener=olderListener;
	}
	@Override
	public void onClick(View v) {
		// Text arrives as the view tag set by ConfirmInputListener. Type 5 is the email (1 nick,
		// 2 icon, 3 sex, 4 age and 6 qq are the others).
		String email=(String)v.getTag();
		itemListener.presenter.updateUserInfo(5, email);
	}
}

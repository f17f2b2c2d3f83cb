/*
 * Sends the text that ConfirmInputListener set as the view's tag as update type 6, with no
 * validation here.
 */
package com.calvario.core;

import android.view.View;

class QqChangeListener implements View.OnClickListener {
	final ItemClickListener3 itemListener;
	QqChangeListener(ItemClickListener3 olderListener) {
		this.itemListener=olderListener;
	}
	@Override
	public void onClick(View v) {
		String qq=(String)v.getTag();
		itemListener.presenter.updateUserInfo(6, qq);
	}
}

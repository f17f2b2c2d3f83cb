/*
 * Sends the text that ConfirmInputListener set as the view's tag as a nickname change, update type
 * 1.
 */
package com.calvario.core;

import android.view.View;

class NickChangeListener implements View.OnClickListener {
	final ItemClickListener3 itemListener;
	NickChangeListener(ItemClickListener3 olderListener) {
		this.itemListener=olderListener;
	}
	@Override
	public void onClick(View v) {
		String nick=(String)v.getTag();
		itemListener.presenter.updateUserInfo(1, nick);
	}
}

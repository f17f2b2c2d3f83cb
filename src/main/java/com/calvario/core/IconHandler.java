/*
 * Shows the avatar bitmap left by IconLoadThread; the message content is ignored and a null bitmap
 * changes nothing.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

class IconHandler extends Handler {
	final UserInfoPresenter presenter;
	IconHandler(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void handleMessage(Message msg) {
		if (presenter.avatarBitmap!=null) {
			presenter.iconView.setImageBitmap(presenter.avatarBitmap);
		}
	}
}

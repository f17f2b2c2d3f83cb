/*
 * Makes a view clickable again; each message's obj must be a View, or the cast throws.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClickableHandler extends Handler {

	final DownloadButtonController owner;

	ClickableHandler(DownloadButtonController owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		((View) msg.obj).setClickable(true);
	}

}

/*
 * Click handler that closes the SetHeadLockActivity dialog it was built with and does nothing
 * else.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

import com.calvario.lock.SetHeadLockActivity;

public class SetHeadLockDismissListener implements View.OnClickListener {

	final SetHeadLockActivity activity;
	final Dialog dialog;

	public SetHeadLockDismissListener(SetHeadLockActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Click handler for a SettingActivity dialog that closes the dialog and takes no other action.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

import com.calvario.lock.SettingActivity;

public class SettingDismissListener implements View.OnClickListener {

	final SettingActivity activity;
	final Dialog dialog;

	public SettingDismissListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

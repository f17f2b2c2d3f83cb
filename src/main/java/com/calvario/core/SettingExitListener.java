/*
 * Logout button handler for a settings dialog. It closes the dialog, logs the user out through
 * LoginManager, removes the notification held by NotifiConstantShow and finishes the activity.
 */
package com.calvario.core;

import android.app.Dialog;
import android.view.View;

import com.calvario.lock.SettingActivity;
import com.calvario.lock.comp.control.NotifiConstantShow;

public class SettingExitListener implements View.OnClickListener {

	final SettingActivity activity;
	final Dialog dialog;

	public SettingExitListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before finish so it is not left showing on a closing activity.
		dialog.dismiss();
		LoginManager.logout(activity);
		NotifiConstantShow.getInstance(activity).deleteNotification();
		activity.finish();
	}
}

/*
 * Dialog button handler that asks the system to pick an image from external media storage. The
 * result returns to SetHeadLockActivity under request code 1.
 */
package com.calvario.core;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.calvario.lock.SetHeadLockActivity;

public class PickImageClickListener implements View.OnClickListener {

	final SetHeadLockActivity activity;
	final Dialog dialog;

	public PickImageClickListener(SetHeadLockActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			// If no app can handle the pick intent, the start call throws and a toast reports that
			// the album could not be loaded.
			Toast.makeText(activity, "无法载入相册!", Toast.LENGTH_SHORT).show();
		}
		// The dialog is dismissed whether or not the picker started.
		dialog.dismiss();
	}
}

package com.calvario.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.calvario.lock.SetHeadLockActivity;

import java.io.File;

public class GraphPickListener implements View.OnClickListener {

	final SetHeadLockActivity activity;
	final Dialog dialog;

	public GraphPickListener(SetHeadLockActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Request code 0 marks the camera result; the activity reads the photo back from
		// <external storage>/image.jpg. If no camera can be started a toast is shown, and the
		// dialog is closed either way.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(activity, "无法启动相机!", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}

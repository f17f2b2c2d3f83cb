package com.calvario.core;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final DownloadClickListener owner;

	DismissClickListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Dismisses the static dialog shared by all owners, and throws NullPointerException if
		// that dialog is null.
		DownloadClickListener.sizeTipDialog.dismiss();
	}

}

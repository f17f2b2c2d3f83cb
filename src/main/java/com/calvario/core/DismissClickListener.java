/*
 * Closes the static DownloadButtonController.sizeTipDialog when the view it listens to is clicked;
 * that dialog must already exist.
 */
package com.calvario.core;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final DownloadButtonController owner;

	DismissClickListener(DownloadButtonController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		DownloadButtonController.sizeTipDialog.dismiss();
	}

}

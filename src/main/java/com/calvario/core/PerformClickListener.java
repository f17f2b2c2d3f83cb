/*
 * Clears the owner's showSizeTip flag, clicks the owner's progress bar if there is one, then
 * dismisses the static size-tip dialog.
 */
package com.calvario.core;

import android.view.View;

class PerformClickListener implements View.OnClickListener {

	final DownloadButtonController owner;

	PerformClickListener(DownloadButtonController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.showSizeTip = false;
		if (owner.progressBar != null) {
			owner.progressBar.performClick();
		}
		DownloadButtonController.sizeTipDialog.dismiss();
	}

}

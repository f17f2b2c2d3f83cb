package com.calvario.core;

import android.view.View;

class PerformClickListener implements View.OnClickListener {

	final DownloadClickListener owner;

	PerformClickListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Cleared before performClick, so the replayed click runs with showSizeTip already false.
		owner.showSizeTip = false;
		if (owner.progressBar != null) {
			owner.progressBar.performClick();
		}
		DownloadClickListener.sizeTipDialog.dismiss();
	}

}

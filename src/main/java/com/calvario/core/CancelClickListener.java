/*
 * Dialog button listener that cancels and then dismisses the dialog; the AppDetailFragment it
 * keeps is stored but never read here.
 */
package com.calvario.core;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	AppDetailFragment page;
	CancelClickListener(AppDetailFragment view) {
		page=view;
	}
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.cancel();
		dlg.dismiss();
	}
}

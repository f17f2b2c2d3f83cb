/*
 * Click listener that closes the HDBrowserActivity it was built with by calling finish() on it.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.HDBrowserActivity;

public class BrowserCloseClickListener implements View.OnClickListener {
	
	final HDBrowserActivity activity;
	
	public BrowserCloseClickListener(HDBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}

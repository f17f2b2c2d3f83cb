/*
 * Click listener with an empty onClick; attaching it makes taps on that view do nothing.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.HDBrowserActivity;

public class BrowserPassiveClickListener implements View.OnClickListener {
	
	final HDBrowserActivity activity;
	
	public BrowserPassiveClickListener(HDBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}

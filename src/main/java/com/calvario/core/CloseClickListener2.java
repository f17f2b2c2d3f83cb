/*
 * Finishes the CheckNetActivity it was built with whenever the view it is attached to is clicked.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.CheckNetActivity;

public class CloseClickListener2 implements View.OnClickListener {
	
	final CheckNetActivity activity;

	public CloseClickListener2(CheckNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

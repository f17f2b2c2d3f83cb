/*
 * Click listener that sends every tap on its view to the detail fragment's shareApp action.
 */
package com.calvario.core;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	ActionClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.shareApp();
	}
	
}

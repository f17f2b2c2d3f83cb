/*
 * Click listener that passes the fragment's active content view and its control text and image to
 * expandTextWithFlag.
 */
package com.calvario.core;

import android.view.View;

class HideAdClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	HideAdClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.expandTextWithFlag(owner.activity, owner.activeContentView, owner.activeContentControlText, owner.activeContentControlImage);
	}
	
}

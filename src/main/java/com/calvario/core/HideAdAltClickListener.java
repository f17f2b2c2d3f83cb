/*
 * Click listener that calls expandTextWithFlag with the fragment's active content view, control
 * text and control image, read at click time.
 */
package com.calvario.core;

import android.view.View;

class HideAdAltClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	HideAdAltClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.expandTextWithFlag(owner.activity, owner.activeContentView, owner.activeContentControlText, owner.activeContentControlImage);
	}
	
}

/*
 * Click listener that calls expandText with the fragment's content view, control text and control
 * image, read when the tap happens.
 */
package com.calvario.core;

import android.view.View;

class ShowAdAltClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	ShowAdAltClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.expandText(owner.activity, owner.contentView, owner.contentControlText, owner.contentControlImage);		
	}
	
}

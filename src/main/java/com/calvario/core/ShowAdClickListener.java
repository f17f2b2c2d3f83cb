/*
 * Click listener that passes the fragment's content view and its control text and image to
 * expandText.
 */
package com.calvario.core;

import android.view.View;

class ShowAdClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	ShowAdClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.expandText(owner.activity, owner.contentView, owner.contentControlText, owner.contentControlImage);		
	}
	
}

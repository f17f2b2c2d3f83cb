/*
 * Click listener that opens the detail fragment's favorite dialog through showFavoriteDialog on
 * every tap.
 */
package com.calvario.core;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	SecondActionClickListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onClick(View v) {
		owner.showFavoriteDialog();
	}
	
}

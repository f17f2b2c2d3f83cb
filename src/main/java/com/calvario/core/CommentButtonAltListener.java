/*
 * Click listener, attached by updateView, that sends comment-button taps to
 * CommentFragment.openRecommend.
 */
package com.calvario.core;

import android.view.View;

class CommentButtonAltListener implements View.OnClickListener {
	
	
	final CommentFragment owner;
	
	CommentButtonAltListener(CommentFragment outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		owner.openRecommend();
	}

}

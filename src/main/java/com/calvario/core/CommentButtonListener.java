/*
 * Click listener, attached by initFooterAndList, that sends comment-button taps to
 * CommentFragment.openRecommend.
 */
package com.calvario.core;

import android.view.View;

class CommentButtonListener implements View.OnClickListener {
	
	
	final CommentFragment owner;
	
	CommentButtonListener(CommentFragment outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		owner.openRecommend();
	}

}

package com.calvario.core;

import android.view.View;

class CommentCancelClickListener implements View.OnClickListener
{
	final CommentListView owner;
	
	CommentCancelClickListener(CommentListView owner)
	{
		this.owner=owner;
	}

	/**
	 * Closes without submitting; nothing entered is kept.
	 */
	@Override
	public void onClick(View arg0)
	{
		owner.closeActivity();
	}
}

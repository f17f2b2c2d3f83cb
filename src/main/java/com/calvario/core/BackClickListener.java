/*
 * Finishes the owning view's activity on click, closing the comment screen from its title-bar back
 * area.
 */
package com.calvario.core;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final CommentListView owner;
	
	BackClickListener(CommentListView owner)
	{
		this.owner=owner;
	}

	@Override
	public void onClick(View arg0)
	{
		owner.activity.finish();
	}
}

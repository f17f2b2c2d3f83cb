/*
 * Loads the next page automatically when the footer row is in view and scrolling stops while the
 * fragment is idle, using the same steps as the load-more button.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
	
	
	final CommentFragment owner;
	
	PagingScrollListener(CommentFragment outer) {
		owner = outer;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - owner.commentList.getHeaderViewsCount();	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer's index, with header rows subtracted, equals getCount. For example, with 1
		// header, 20 comments and rows 12 through 21 visible, 12+10-1-1 gives 20, which matches.
		int itemsLastIndex = owner.commentAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && owner.lastVisiblePosition == itemsLastIndex && owner.idleFlag == 1) {
			owner.loadMoreButton.setText("\u4e00\u5c0f\u6ce2\u6570\u636e\u6b63\u5728\u9760\u8fd1\u2026\u2026");
			owner.loadMoreBar.setVisibility(View.VISIBLE);
			owner.loadMoreAsync();
		}
	}

}

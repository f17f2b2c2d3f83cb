/*
 * Loads the next page on its own when the list stops scrolling with the row just past the last
 * data row in view.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final SearchListController owner;

    ScrollListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // refreshCount is the adapter index of the last visible row, with header rows not counted.
        // Example: first visible 10, 8 visible and 1 header give 10 + 8 - 1 - 1 = 16.
        owner.refreshCount = firstVisibleItem + visibleItemCount - 1
                - owner.listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        int count = owner.adapter.getCount();
        // 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the check runs only once
        // scrolling stops.
        if (scrollState == 0) {
            // This matches the count itself, not count - 1, so it holds only when the row one past
            // the last data row is visible. Example: with 16 items, refreshCount must reach 16.
            if (owner.refreshCount == count) {
                // The same start sequence as LoadMoreClickListener, allowed only while loadState
                // is 1.
                if (owner.loadState == 1) {
                    owner.loadMoreButton.setText("\u4e00\u5c0f\u6ce2\u6570\u636e\u6b63\u5728\u9760\u8fd1\u2026\u2026");
                    owner.loadMoreBar.setVisibility(View.VISIBLE);
                    owner.startLoadMore();
                }
            }
        }
    }
}

/*
 * Starts loading the next page from a button tap only when the controller's loadState is 1. It
 * first sets a fixed loading message on the button and shows its progress bar; in other states the
 * tap does nothing.
 */
package com.calvario.core;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final SearchListController owner;

    LoadMoreClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        if (owner.loadState == 1) {
            owner.loadMoreButton.setText("\u4e00\u5c0f\u6ce2\u6570\u636e\u6b63\u5728\u9760\u8fd1\u2026\u2026");
            owner.loadMoreBar.setVisibility(View.VISIBLE);
            owner.startLoadMore();
        }
    }
}

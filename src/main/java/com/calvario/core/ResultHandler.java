/*
 * Carries fetch results from SearchListController's fetch methods back to the handler's looper
 * thread and routes them to the matching result callback.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResultHandler extends Handler {
    final SearchListController owner;

    ResultHandler(SearchListController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 11 and -11 come from fetchFirstPage and hide the loading view; 22 also hides it,
        // -22 only reports failure, and other codes are ignored.
        if (msg.what == 11) {
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.GONE);
            }
            owner.onFirstPageResult("succ");
        } else if (msg.what == -11) {
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.GONE);
            }
            owner.onFirstPageResult("fail");
        } else if (msg.what == 22) {
            owner.loadingView.setVisibility(View.GONE);
            owner.onLoadMoreResult("succ");
        } else if (msg.what == -22) {
            owner.onLoadMoreResult("fail");
        }
    }
}

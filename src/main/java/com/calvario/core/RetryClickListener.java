/*
 * Retry tap for the no-data state: hides the no-data and no-network views, shows the loading view,
 * then queues a RetryThread on the shared executor, which fetches the first page again.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.sample.MApplication;

class RetryClickListener implements View.OnClickListener {

    final SearchListController owner;

    RetryClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        owner.noDataView.setVisibility(View.GONE);
        owner.noNetView.setVisibility(View.GONE);
        owner.loadingView.setVisibility(View.VISIBLE);
        MApplication.executor.execute(new RetryThread(this));
    }
}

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
        owner.noDataView.setVisibility(8);
        owner.noNetView.setVisibility(8);
        owner.loadingView.setVisibility(0);
        MApplication.executor.execute(new RetryThread(this));
    }
}

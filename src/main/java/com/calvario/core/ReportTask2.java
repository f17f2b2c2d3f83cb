package com.calvario.core;

import java.util.List;

/**
 * Runs on the shared executor: sends the show report of the cached push ads that could not be
 * shown (already installed or failed), then empties the list. An empty list sends nothing.
 */
class ReportTask2 implements Runnable {
    final PushAdManager owner;
    final List<AdReportEntity> items;

    ReportTask2(PushAdManager owner, List<AdReportEntity> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (items.isEmpty()) {
            return;
        }
        owner.sdkHelper.uploadShowData(owner.context, items);
        items.clear();
    }
}

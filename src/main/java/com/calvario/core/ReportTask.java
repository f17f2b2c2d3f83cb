package com.calvario.core;

import java.util.List;

/**
 * Runs on the shared executor: sends the show report of the push ads just put in the status bar,
 * then empties the list.
 */
class ReportTask implements Runnable {
    final PushAdManager owner;
    final List<AdReportEntity> items;

    ReportTask(PushAdManager owner, List<AdReportEntity> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.sdkHelper.uploadShowData(owner.context, items);
        items.clear();
    }
}

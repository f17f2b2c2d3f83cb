package com.calvario.core;

import java.util.List;

/**
 * Runs on the shared executor: sends the click reports of a push ad that starts downloading by
 * itself, then empties the list.
 */
class AdReportTask implements Runnable {
    final PushAdManager owner;
    final List<AdReportEntity> items;

    AdReportTask(PushAdManager owner, List<AdReportEntity> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.sdkHelper.uploadAppList(owner.context, items);
        items.clear();
    }
}

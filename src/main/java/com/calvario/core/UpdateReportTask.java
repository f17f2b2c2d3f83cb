package com.calvario.core;

import android.content.Context;

/**
 * Sends the app's update report for ResourceHelper.reportApp off the calling thread.
 */
class UpdateReportTask implements Runnable {
    final ResourceHelper owner;
    final Context context;
    final AdData item;

    UpdateReportTask(ResourceHelper owner, Context context, AdData item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        owner.sendUpdateReport(context, item);
    }
}

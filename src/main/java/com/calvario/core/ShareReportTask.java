package com.calvario.core;

import android.content.Context;

import java.util.List;

/**
 * Sends share reports for ResourceHelper.reportDownloadList off the calling thread.
 */
class ShareReportTask implements Runnable {
    final ResourceHelper owner;
    final Context context;
    final List reports;

    ShareReportTask(ResourceHelper owner, Context context, List reports) {
        this.owner = owner;
        this.context = context;
        this.reports = reports;
    }

    @Override
    public void run() {
        owner.sendShareReport(context, reports);
    }
}

package com.calvario.core;

import android.content.Context;

import com.calvario.common.service.HDALMBC;

import java.util.List;

/**
 * Runs on the shared executor: sends the reports of the downloaded apps that HDALMBC found
 * running, then empties the list.
 */
public class InstallReportTask implements Runnable {
    final HDALMBC receiver;
    final Context context;
    final List<AdReportEntity> items;

    public InstallReportTask(HDALMBC receiver, Context context, List<AdReportEntity> items) {
        this.receiver = receiver;
        this.context = context;
        this.items = items;
    }

    @Override
    public void run() {
        HDALMBC.getHelper(receiver).logDebug(HDALMBC.getLogTag(receiver),
                "----report running apps----" + items.size());
        HDALMBC.getHelper(receiver).uploadAppList(context, items);
        items.clear();
    }
}

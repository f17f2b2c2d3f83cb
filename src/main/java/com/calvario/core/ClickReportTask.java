package com.calvario.core;

import com.calvario.common.service.HDALMBC;

import java.util.List;

/**
 * Runs on the shared executor: sends the click report of an outside jump (ENTERJZ) that
 * HDALMBC handled, then empties the list.
 */
public class ClickReportTask implements Runnable {
    final HDALMBC receiver;
    final List<AdReportEntity> items;

    public ClickReportTask(HDALMBC receiver, List<AdReportEntity> items) {
        this.receiver = receiver;
        this.items = items;
    }

    @Override
    public void run() {
        HDALMBC.getHelper(receiver).uploadAppList(HDALMBC.getContext(receiver), items);
        items.clear();
    }
}

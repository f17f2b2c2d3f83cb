package com.calvario.core;

import com.calvario.lock.LockActivity;

/**
 * Sends the base request built by ReporterFactory.
 */
public class LockDataLoadTask implements Runnable {

    final LockActivity activity;

    public LockDataLoadTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseApiRequest reporter = ReporterFactory.createReporter(activity);

        // Any exception is printed and kept from leaving run.
        try {
            reporter.sendBaseRequest(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

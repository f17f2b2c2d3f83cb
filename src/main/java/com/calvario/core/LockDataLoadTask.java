/*
 * A background job that builds an API client for the activity through ReporterFactory and fetches
 * the banners. Any exception is printed and does not leave run.
 */
package com.calvario.core;

import com.calvario.lock.LockActivity;

/**
 * Fetches the lock settings banners through the client from ReporterFactory.
 */
public class LockDataLoadTask implements Runnable {

    final LockActivity activity;

    public LockDataLoadTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseApiRequest reporter = ReporterFactory.createApi(activity);

        try {
            reporter.fetchBanners(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

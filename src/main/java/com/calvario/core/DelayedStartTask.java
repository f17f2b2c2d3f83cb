package com.calvario.core;

import com.calvario.lock.LockActivity;

/**
 * Posted by LockActivity.onCreate to run 100 ms later on the main thread: registers the data
 * update receiver, fetches the banners in the background and checks the auto login.
 */
public class DelayedStartTask implements Runnable {
    final LockActivity activity;

    public DelayedStartTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockActivity.registerDataReceiverFor(activity);
        LockActivity.runBackgroundTaskFor(activity);
        LockActivity.requestPermissionsFor(activity);
    }
}

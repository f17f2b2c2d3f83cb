package com.calvario.core;

import com.calvario.common.service.HDALMBC;

/**
 * HDALMBC's worker: sends what is waiting in its pending package map.
 */
public class WorkerTask implements Runnable {
    final HDALMBC receiver;

    public WorkerTask(HDALMBC receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        HDALMBC.flushPendingOf(receiver);
    }
}

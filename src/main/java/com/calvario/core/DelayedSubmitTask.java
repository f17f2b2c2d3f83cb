package com.calvario.core;

/**
 * Hands one stored request to its scheduler.
 */
class DelayedSubmitTask implements Runnable {

    final DownloadScheduler owner;
    final AdRequest request;

    DelayedSubmitTask(DownloadScheduler owner, AdRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.submitDownload(request);
    }
}

package com.calvario.core;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reads the stored download requests and posts each one to its scheduler 10 s later, resetting
 * the URL's retry count ("spf_downnums" + encoded URL) to 1.
 */
class ReplayRequestsThread implements Runnable {

    final DownloadScheduler owner;

    ReplayRequestsThread(DownloadScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList requests = new AdDbHelper(owner.context).loadDownRequests();
        for (Object item : requests) {
            AdRequest request = (AdRequest) item;
            owner.context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit()
                    .putInt("spf_downnums" + PasswordEncoder.encode(request.getDownUrl()), 1).commit();
            request.startDownload(owner.context);
            owner.handler.postDelayed(new DelayedSubmitTask(owner, request), 10000L);
        }
    }
}

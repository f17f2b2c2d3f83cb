package com.calvario.core;

import android.content.Context;
import android.os.Handler;

import com.calvario.sample.MApplication;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs APK download requests on a fixed pool of threadCount workers (DownloadLoader). Progress and
 * results come back on the main thread (DownloadResultHandler) and go out as
 * "com.zb.SDK.action.DOWNLOAD" broadcasts. Requests are saved in calvario_cache_downrequest, so on
 * Wi-Fi the stored ones are submitted again: at construction and on startPushDownloads.
 */
public class DownloadScheduler {

    final Context context;
    private final ExecutorService executor;
    final Handler handler;

    public DownloadScheduler(Context context, int threadCount, boolean fromPush) {
        this.context = context;
        this.executor = Executors.newFixedThreadPool(threadCount);
        this.handler = new DownloadResultHandler(this);
        if (AppCache.downloadMap == null) {
            AppCache.downloadMap = new HashMap<>();
        }
        if (AppCache.cacheMap == null) {
            AppCache.cacheMap = new HashMap<>();
        }
        if (AppCache.resultMap == null) {
            AppCache.resultMap = new HashMap<>();
        }
        if ("_WIFI_NETWORK".equals(ResourceHelper.getInstance().getNetworkType(context))) {
            startPushDownloads();
        }
    }

    /**
     * Accepts a request that has an item and is new, or whose URL is still tracked in cacheMap.
     * The request is saved (replacing an earlier row for the same item and link), its URL is
     * tracked as downloading with no progress yet, and a worker is queued. Others are dropped.
     */
    public void submitDownload(AdRequest request) {
        if (request == null || request.getAdData() == null) {
            return;
        }
        String url = request.getDownUrl();
        if (!request.isNewRequest() && !AppCache.cacheMap.containsKey(url)) {
            return;
        }
        if (request.getContext() == null) {
            request.startDownload(context);
        }
        new AdDbHelper(context).insertDownRequest(request);
        CounterState state = (CounterState) AppCache.cacheMap.get(url);
        if (state == null) {
            state = new CounterState();
            AppCache.cacheMap.put(url, state);
        }
        state.setDownloadedSize(0);
        state.setFileSize(0);
        state.setDownloadState(1);
        state.setWaiting(true);
        executor.submit(new DownloadLoader(this, request));
    }

    /**
     * Submits the stored requests again, 10 s from now, with each URL's retry count reset to 1.
     */
    public void startPushDownloads() {
        MApplication.executor.execute(new ReplayRequestsThread(this));
    }
}

package com.calvario.core;

import android.content.Context;

/**
 * One request to download an app's APK, handed to DownloadScheduler.submitDownload. The download
 * URL is also the request's key in AppCache.downloadMap and cacheMap and its path in the
 * calvario_filedown table, so getDownUrl, getDownPath and getPackName all return it.
 * Callers use three names for each of the setters: the context (startDownload, execute, refresh),
 * the running flag (setActive, cancel) and the new-request flag (setEnabled, setRetryEnabled,
 * setRunning).
 */
public class AdRequest {

    private Context context;
    private String downUrl;
    private AdData adData;
    private String fromView;
    private String clickType;
    /** The download loop runs while this is true; false pauses or stops it. */
    private volatile boolean active = true;
    /**
     * A new request is always accepted. One set to false (a retry) is accepted only while its URL
     * is still tracked in AppCache.cacheMap, so a deleted download does not come back.
     */
    private boolean newRequest = true;

    /**
     * @param context may be null (requests read back from the database); set it before submitting
     */
    public AdRequest(Context context, String downUrl, AdData adData, String fromView, String clickType) {
        this.context = context;
        this.downUrl = downUrl;
        this.adData = adData;
        this.fromView = fromView;
        this.clickType = clickType;
    }

    public AdData getAdData() {
        return adData;
    }

    public AdData getDetail() {
        return adData;
    }

    public String getClickType() {
        return clickType;
    }

    void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getFromView() {
        return fromView;
    }

    void setFromView(String fromView) {
        this.fromView = fromView;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getDownPath() {
        return downUrl;
    }

    public String getPackName() {
        return downUrl;
    }

    Context getContext() {
        return context;
    }

    /** Sets the context the download reports through. */
    public void startDownload(Context context) {
        this.context = context;
    }

    public void execute(Context context) {
        startDownload(context);
    }

    public void refresh(Context context) {
        startDownload(context);
    }

    boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The same flag as setActive: cancel(false) stops the download loop. */
    public void cancel(boolean active) {
        setActive(active);
    }

    boolean isNewRequest() {
        return newRequest;
    }

    public void setEnabled(boolean newRequest) {
        this.newRequest = newRequest;
    }

    public void setRetryEnabled(boolean newRequest) {
        setEnabled(newRequest);
    }

    public void setRunning(boolean newRequest) {
        setEnabled(newRequest);
    }
}

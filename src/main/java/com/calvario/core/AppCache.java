package com.calvario.core;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Process-wide download and image state shared through static fields (the calvario twin of the
 * coin part's CConstants). The HashMaps are not synchronized. AppConstants is another name of this
 * class.
 */
public class AppCache {

    // Fixed values written to the login preferences together with the tid
    public static String appId = "0";
    public static String statusNormal = "0";// username
    public static String statusFailed = "2";// m
    public static String defaultFlag = "0";// channelid
    /** Network type at the last download click. */
    public static String summary = "";

    // 下载线程：loader for push downloads, cacheLoader for the others
    public static DownloadScheduler loader = null;
    public static DownloadScheduler cacheLoader = null;

    /** Active downloads by key. */
    public static HashMap<String, AdRequest> downloadMap = new HashMap<String, AdRequest>();
    /** Download requests and their counters by key. */
    public static HashMap<String, Object> cacheMap = new HashMap<String, Object>();
    public static HashMap<String, Object> resultMap = new HashMap<String, Object>();
    public static HashMap<String, Object> pendingTasks = new HashMap<String, Object>();
    public static HashMap<String, Object> cookieMap = new HashMap<String, Object>();
    // 图片对象用弱引用
    public static HashMap<String, WeakReference<Bitmap>> headerMap = new HashMap<String, WeakReference<Bitmap>>();
}

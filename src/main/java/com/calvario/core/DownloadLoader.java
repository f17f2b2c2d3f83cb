package com.calvario.core;

import android.content.Context;
import android.os.Message;

import com.cyratec.yy.util.FileCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one request's APK on a pool thread into the apk folder (FileCache(ctx, 1), named by
 * getApkFileName), with an HTTP "Range: bytes=N-" request that resumes at the position saved in
 * calvario_filedown (one row, threadid 1). A finished file is kept as the row with threadid 0 and
 * position 0 (AdDbHelper.resetDownload). Results go to the owner's handler; see
 * DownloadResultHandler for the codes. Final outcomes are reported like a click with status 8
 * (already downloaded), 7 (failed) or 6 (no storage).
 */
class DownloadLoader implements Runnable {

    static final String FAILED = "文件下载失败[网络不稳定 或 文件不能下载]";

    final DownloadScheduler owner;
    final AdRequest request;
    final String url;
    private int done;
    private int total;

    DownloadLoader(DownloadScheduler owner, AdRequest request) {
        this.owner = owner;
        this.request = request;
        this.url = request.getDownUrl();
    }

    @Override
    public void run() {
        synchronized (DownloadScheduler.class) {
            // A URL no longer tracked, or started less than 2 s ago, is skipped.
            if (!AppCache.cacheMap.containsKey(url)) {
                return;
            }
            long now = System.currentTimeMillis();
            Object last = AppCache.resultMap.get(url);
            if (last instanceof Long && now - (Long) last <= 2000L) {
                return;
            }
            AppCache.resultMap.put(url, now);
            // A URL already downloading keeps its download; it only takes the newer caller.
            AdRequest running = (AdRequest) AppCache.downloadMap.get(url);
            if (running != null) {
                running.startDownload(request.getContext());
                running.setFromView(request.getFromView());
                running.setClickType(request.getClickType());
                return;
            }
            AppCache.downloadMap.put(url, request);
        }
        Context context = request.getContext();
        AdDbHelper db = new AdDbHelper(context);
        String status = null;
        try {
            String fileName = ResourceHelper.getInstance().getApkFileName(url);
            File file = new FileCache(context, 1).getFile_apk(fileName);
            if (file.getParentFile().getUsableSpace() <= 10L * 1024 * 1024) {
                send(-4, 0, 0, "无sd卡或sd卡剩余空间不足");
                status = "6";
            } else if (file.isFile() && file.length() > 0 && !db.queryPositionsByPathAndThread(url).isEmpty()) {
                send(-2, (int) file.length(), (int) file.length(), "文件已经下载");
                status = "8";
            } else if (!fetch(db, file, fileName)) {
                send(request.isActive() ? -3 : 0, done, total, FAILED);
                status = request.isActive() ? "7" : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(request.isActive() ? -3 : 0, done, total, FAILED);
            status = request.isActive() ? "7" : null;
        }
        if (status != null) {
            report(context, status);
        }
    }

    /**
     * Returns true once the whole file is on disk, false when the request was paused or the
     * server gave no size. Progress goes out about once a second.
     */
    private boolean fetch(AdDbHelper db, File file, String fileName) throws IOException {
        Object saved = db.queryPositionsByPath(url).get(1);
        int start = saved != null && file.isFile() && file.length() >= (Integer) saved ? (Integer) saved : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Referer", url);
        conn.setRequestProperty("Range", "bytes=" + start + "-");
        int code = conn.getResponseCode();
        String range = conn.getHeaderField("Content-Range");
        if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.lastIndexOf('/') > 0) {
            // "bytes 100-999/1000"
            total = Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
        } else if (code == HttpURLConnection.HTTP_PARTIAL) {
            total = start + conn.getContentLength();
        } else if (code == HttpURLConnection.HTTP_OK) {
            // The server ignored the range and sends the whole file.
            start = 0;
            total = conn.getContentLength();
        } else {
            total = 0;
        }
        if (total <= 0) {
            conn.disconnect();
            return false;
        }
        done = start;
        if (start == 0) {
            db.deleteDownloadAndMarkRequest(url);
            db.insertFileDownload(0, total, fileName, positions(), request);
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        InputStream in = null;
        try {
            in = conn.getInputStream();
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            long reported = System.currentTimeMillis();
            int read;
            while (done < total && request.isActive() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (System.currentTimeMillis() - reported >= 1000L) {
                    reported = System.currentTimeMillis();
                    db.updateDownloadPositions(url, done, positions());
                    send(1, done, total, null);
                }
            }
        } finally {
            db.updateDownloadPositions(url, done, positions());
            out.close();
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        if (done < total) {
            return false;
        }
        db.resetDownload(request.getAdData());
        send(1, total, total, null);
        return true;
    }

    private ConcurrentHashMap positions() {
        ConcurrentHashMap map = new ConcurrentHashMap();
        map.put(1, done);
        return map;
    }

    private void send(int what, int downsize, int filesize, String error) {
        Message msg = owner.handler.obtainMessage(what, request);
        msg.getData().putInt("downsize", downsize);
        msg.getData().putInt("filesize", filesize);
        msg.getData().putString("error", error);
        owner.handler.sendMessage(msg);
    }

    private void report(Context context, String status) {
        AdData data = request.getAdData();
        AdReportEntity entity = new AdReportEntity();
        entity.setCode(request.getClickType());
        entity.setPath(status);
        entity.setLabel(data.getLabel());
        entity.setId(data.getAdId());
        entity.setNote(data.getNote());
        List list = new ArrayList();
        list.add(entity);
        ResourceHelper.getInstance().uploadAppList(context, list);
    }
}

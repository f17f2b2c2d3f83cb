package com.calvario.core;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

/**
 * The self-update download, one step per tick of TimerThread's timer (every second): the first
 * tick opens the apk URL and the file (owner.apkFile, under "jz" in external storage), each tick
 * then reads for up to a second and sends handler message 3 (progress). At the end it sends 2
 * (install), on failure 5, and cancels the timer.
 */
class TimerTickTask extends TimerTask {
    final TimerThread thread;
    private HttpURLConnection connection;
    private InputStream input;
    private FileOutputStream output;

    TimerTickTask(TimerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        UpdateManager owner = thread.owner;
        try {
            if (input == null) {
                open(owner);
            }
            byte[] buffer = new byte[8192];
            long end = System.currentTimeMillis() + 1000L;
            int count = 0;
            while (System.currentTimeMillis() < end && (count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                owner.downloadedBytes += count;
            }
            if (owner.totalBytes > 0) {
                owner.handler.sendEmptyMessage(3);
            }
            if (count == -1) {
                close();
                owner.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
            owner.handler.sendEmptyMessage(5);
        }
    }

    private void open(UpdateManager owner) throws Exception {
        String url = owner.updateInfo.getDownloadUrl();
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jz";
        UpdateManager.ensureDirectory(dir);
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.indexOf('?') >= 0) {
            name = name.substring(0, name.indexOf('?'));
        }
        owner.apkFile = new File(dir, name.length() > 0 ? name : "update.apk");
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        owner.totalBytes = connection.getContentLength();
        owner.downloadedBytes = 0;
        input = connection.getInputStream();
        output = new FileOutputStream(owner.apkFile);
    }

    private void close() {
        thread.timer.cancel();
        try {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}

/*
 * Decodes an image file off the UI thread and hands the result to a Handler for display. The
 * decode options are sized to the activity's screen through AppUtil. On success it posts what 100
 * with the bitmap in obj. Any exception instead posts an empty message, whose what stays at its
 * default 0, and ImageLoadHandler treats every code other than 100 as a failure.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.calvario.lock.WallPagerBigImageActivity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class BitmapLoadThread extends Thread {
    final WallPagerBigImageActivity activity;
    final String path;
    final Handler handler;

    public BitmapLoadThread(WallPagerBigImageActivity activity, String path, Handler handler){
        this.activity = activity;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap loadbm;
        try {
            BitmapFactory.Options options = AppUtil.getInstance()
                    .calculateDecodeOptions(
                            path,
                            activity.getScreenWidth(),
                            activity.getScreenHeight());
            FileInputStream fis = new FileInputStream(path);
            // The inner finally closes the file stream even when decoding throws, before the outer
            // catch reports failure.
            try {
                BufferedInputStream buf = new BufferedInputStream(fis);
                loadbm = BitmapFactory.decodeStream(buf, null, options);
            } finally {
                fis.close();
            }
            Message msg = new Message();
            msg.what = 100;
            msg.obj = loadbm;
            handler.sendMessage(msg);
        } catch (Exception e) { // 关键是异常处理，需要捉所有异常
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }
}

package com.calvario.core;

import android.graphics.Bitmap;

import com.calvario.common.service.HDALMBC;

/**
 * Told when a push icon that HDALMBC asked for has been fetched. The image is then in the
 * "Icon_pushLogo" cache, where the next notification of that ad finds it; this only logs.
 */
public class PushIconCallback implements ImageCache.ImageLoadCallback {
    final HDALMBC receiver;

    public PushIconCallback(HDALMBC receiver) {
        this.receiver = receiver;
    }

    @Override
    public void imageLoaded(Bitmap bitmap) {
        HDALMBC.getHelper(receiver).logDebug(HDALMBC.getLogTag(receiver),
                "----push icon loaded----" + (bitmap != null));
    }
}

package com.calvario.core;

import android.graphics.Bitmap;

/**
 * Told when an image that a loader fetched in the background is ready.
 */
public interface ImageCallback2 {
    void onBitmapLoaded(Bitmap bitmap, String url);
}

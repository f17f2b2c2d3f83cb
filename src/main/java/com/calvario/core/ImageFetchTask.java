package com.calvario.core;

import android.graphics.Bitmap;

/**
 * Runs twice: first on the cache's pool, where it fetches the image, then on the main thread,
 * where it hands the bitmap (null if the fetch failed) to the callback unless the cache was
 * released meanwhile.
 */
class ImageFetchTask implements Runnable {

    final ImageCache owner;
    final String url;
    final String cacheDir;
    final ImageCallback2 callback;
    final ImageCache.ImageLoadCallback loadCallback;
    private boolean fetched;
    private Bitmap bitmap;

    ImageFetchTask(ImageCache owner, String url, String cacheDir, ImageCallback2 callback,
            ImageCache.ImageLoadCallback loadCallback) {
        this.owner = owner;
        this.url = url;
        this.cacheDir = cacheDir;
        this.callback = callback;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (!fetched) {
            bitmap = owner.fetch(url, cacheDir);
            fetched = true;
            owner.handler.post(this);
            return;
        }
        synchronized (owner) {
            owner.pending.remove(cacheDir + "\n" + url);
        }
        if (owner.released) {
            return;
        }
        if (callback != null) {
            callback.onBitmapLoaded(bitmap, url);
        }
        if (loadCallback != null) {
            loadCallback.imageLoaded(bitmap);
        }
    }
}

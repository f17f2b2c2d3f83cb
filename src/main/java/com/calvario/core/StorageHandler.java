/*
 * Handler bound to the wallpaper storage activity; its handleMessage body is empty, so any message
 * it receives is discarded.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.WallpaperStorageActivity;

public class StorageHandler extends Handler {
    final WallpaperStorageActivity activity ;
    public StorageHandler(WallpaperStorageActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}

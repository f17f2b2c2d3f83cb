/*
 * Decodes the file at full size and sets it as the system wallpaper. It reports through the
 * activity's handler: 100 on success, and 101 when an IOException is thrown. Other exceptions are
 * not caught here and propagate to whatever runs it.
 */
package com.calvario.core;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;

import com.calvario.lock.WallPagerBigImageActivity;

import java.io.IOException;

public class SetWallpaperRunnable implements Runnable {
    final WallPagerBigImageActivity activity;
    final String path;
    public SetWallpaperRunnable(WallPagerBigImageActivity activity, String path){
        this.activity = activity;
        this.path = path;
    }
    @Override
    public void run() {
        try {
            WallpaperManager.getInstance(activity).
                    setBitmap(BitmapFactory.decodeFile(path));
            activity.getHandler().sendEmptyMessage(100); // 成功设置到桌面

        } catch (IOException e) {
            activity.getHandler().sendEmptyMessage(101); // 出现IO异常
        }
    }
}

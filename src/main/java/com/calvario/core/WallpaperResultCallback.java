/*
 * Turns wallpaper-setting result codes into toasts: 100 reports success, 101 reports failure, and
 * other codes show nothing. Every path returns false, so the Handler still passes each message on
 * to its own handleMessage.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.lock.WallPagerBigImageActivity;

public class WallpaperResultCallback implements Handler.Callback {
    final WallPagerBigImageActivity activity;
    public WallpaperResultCallback(WallPagerBigImageActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                //成功设置到桌面
                Toast.makeText(activity, "已成功设置到桌面！", Toast.LENGTH_SHORT).show();
                return false;
            case 101:
                //失败
                Toast.makeText(activity, "设为桌面失败！", Toast.LENGTH_SHORT).show();
                return false;
        }
        return false;
    }
}

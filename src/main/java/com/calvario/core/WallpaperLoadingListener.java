/*
 * Image-loader callback for the wallpaper grid that replaces a successfully loaded bitmap with a
 * rounded-corner copy; cancelled, failed and started events do nothing.
 */
package com.calvario.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 壁纸图片加载监听器，在加载完成后切圆角
 */
class WallpaperLoadingListener implements ImageLoadingListener {

    final WallpaperStorageAdapter owner;

    WallpaperLoadingListener(WallpaperStorageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The corner radius is 12 dp converted to pixels, so a screen density of 2.0 gives a 24 px
        // radius. The owner's context must be an Activity for the density lookup.
        if (loadedImage != null) {
            // set image
            ImageView image = (ImageView) view;
            Bitmap bitmap = loadedImage;
            ResourceHelper helper = ResourceHelper.getInstance();
            image.setImageBitmap(helper.toRoundedCorners(
                    bitmap,
                    (int) (helper
                            .getScreenDensity((Activity) owner.context) * 12.0F)));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }


}

/*
 * Receives image-loader callbacks for the head image grid and acts only on success, handing the
 * loaded bitmap to the owning adapter for circular cropping.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像图片加载监听器，在加载完成后处理图片
 */
class HeadImageLoadingListener implements ImageLoadingListener {

    final HeadImageAdapter owner;

    HeadImageLoadingListener(HeadImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loader passes back the ImageView it was given in getView, so the cast holds; failed
        // or cancelled loads leave the view unchanged.
        ImageView image = (ImageView) view;
        Bitmap bitmap = loadedImage;
        // 处理成圆形
        this.owner.setTintedBitmap(image, bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}

/*
 * Receives a bitmap loaded for the "bigimgOFdetailClick" mode and puts it into the gallery
 * ImageView whose tag equals its URL; if no view carries that tag now, or the bitmap is null,
 * nothing changes.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GridImageCallback implements ImageCallback2 {

    final ImageGridAdapter adapter;

    GridImageCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        ImageView imageView = (ImageView) adapter.gallery.findViewWithTag(url);
        if ((imageView != null) && ((bitmap != null))) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

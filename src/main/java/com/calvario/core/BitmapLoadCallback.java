/*
 * Takes a bitmap that has finished loading for an ImageGridAdapter2 and puts it into the ImageView
 * that still carries the image URL as its tag.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapLoadCallback implements ImageCallback2 {
    final ImageGridAdapter2 adapter;
    BitmapLoadCallback(ImageGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
   public void onBitmapLoaded(Bitmap bitmap, String originalUrl) {
        ImageView imageView = null;
       // The adapter's tag picks where to search: the grid for "bigimgOFdetail" and the gallery
       // for "bigimgOFdetailClick". With any other tag imageView stays null and nothing is set.
       if(adapter.tag.equals("bigimgOFdetail")) {
           imageView =(ImageView) adapter.gridView.findViewWithTag(originalUrl);
       } else if(adapter.tag.equals("bigimgOFdetailClick")) {
           imageView =(ImageView) adapter.gallery.findViewWithTag(originalUrl);
        }

        // The view is not found once a recycled row has been retagged with another URL in getView.
        // In that case the late bitmap is dropped.
        if(imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

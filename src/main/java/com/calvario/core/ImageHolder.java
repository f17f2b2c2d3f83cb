/*
 * Keeps the single ImageView of an ImageGridAdapter row for reuse when the row is recycled.
 */
package com.calvario.core;

import android.widget.ImageView;

class ImageHolder {

    final ImageGridAdapter adapter;

    ImageHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView image;
}

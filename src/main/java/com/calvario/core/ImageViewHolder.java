/*
 * Row holder stored as a view's tag, so ImageGridAdapter2 can reach a recycled row's image without
 * searching it.
 */
package com.calvario.core;

import android.widget.ImageView;

class ImageViewHolder {
    final ImageGridAdapter2 adapter;

    ImageViewHolder(ImageGridAdapter2 adapter) {
        this.adapter = adapter;
    }
    ImageView image;
}

package com.calvario.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.common.component.HDGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The big-image page of HD30ViewActivity ("bigimg"): the images of AppConfig.itemList full screen
 * in a swipeable gallery, starting at AppConfig.pageNumber. Call createView before initView.
 */
public class BigImageView {
    final HD30ViewActivity owner;
    private final AppUtil resources = AppUtil.getInstance();
    private LinearLayout rootLayout;
    private HDGallery gallery;

    public BigImageView(HD30ViewActivity owner) {
        this.owner = owner;
    }

    public View createView() {
        rootLayout = (LinearLayout) resources.inflateLayout(owner, "calvario_detail_bigimg_large");
        return rootLayout;
    }

    public void initView() {
        gallery = (HDGallery) resources.findViewByName(owner, "calvario_tab_content_recom_GuidePages", rootLayout);
        List items = AppConfig.getInstance().itemList;
        if (items == null) {
            items = new ArrayList();
        }
        // This tag makes the adapter's load callback look the image up in the gallery.
        ImageGridAdapter2 adapter = new ImageGridAdapter2(owner, items, "bigimgOFdetailClick", null, gallery);
        gallery.setAdapter(adapter);
        int position = AppConfig.getInstance().pageNumber;
        if (position >= 0 && position < items.size()) {
            gallery.setSelection(position);
        }
    }

    /**
     * Shows the placeholder in every image still on screen and recycles their bitmaps.
     */
    public void release() {
        if (gallery == null) {
            return;
        }
        List views = new ArrayList();
        List bitmaps = new ArrayList();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            Object tag = gallery.getChildAt(i).getTag();
            if (tag instanceof ImageViewHolder) {
                ImageView image = ((ImageViewHolder) tag).image;
                views.add(image);
                Drawable drawable = image.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    bitmaps.add(bitmap);
                }
            }
        }
        resources.resetImageViews(owner, views, bitmaps, "calvario_button_gray");
    }
}

/*
 * Adapter that shows one image per AdData item, loading bitmaps through an ImageCache by image
 * URL. getView reuses row views through ImageViewHolder and tags each ImageView with its URL. A
 * gray placeholder shows until a BitmapLoadCallback sets the finished bitmap into whichever view
 * still carries that tag. The caller's tag string picks the row layout and tells the callback
 * whether to search the grid or the gallery.
 */
package com.calvario.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvario.common.component.HDGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one image per AdData item from getImageUrl(). Every shown ImageView and bitmap is kept
 * so all of them can be reset after a memory failure.
 */
public class ImageGridAdapter2 extends BaseAdapter {
    Activity activity;
    List items;
    GridView gridView;
    HDGallery gallery;
    /**
     * Tag string shared with BigImageItemView and BitmapLoadCallback: "bigimgOFdetail" pairs with
     * gridView, and "bigimgOFdetailClick" with gallery.
     */
    String tag;
    private ResourceHelper resources = ResourceHelper.getInstance();
    private ImageCache imageLoader;
    /**
     * An ImageView is appended on every bind, so the list grows with each getView call, including
     * repeated binds of the same recycled view.
     */
    private List views;
    /**
     * Kept index-aligned with views: the bitmap returned at each bind, or null when it was not yet
     * available.
     */
    private List bitmaps;

    public ImageGridAdapter2(Activity activity, List items, String tag, GridView gridView, HDGallery gallery) {
       super();
       this.activity = activity;
       this.items = items;
       this.gridView = gridView;
       this.gallery = gallery;
       this.tag = tag;
       this.imageLoader = new ImageCache(activity);
       this.views = new ArrayList();
       this.bitmaps = new ArrayList();
    }

    @Override
    public int getCount() {
       return this.items.size();
    }

    @Override
    public Object getItem(int i) {
       return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
       return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        // With no recycled view, a row is built and its icon kept in a holder that is stored as
        // the view's tag. Otherwise the holder is read back from the tag.
        if(view == null) {
           holder = new ImageViewHolder(this);
           BigImageItemView itemView = new BigImageItemView();
           view = itemView.createView(this.activity, this.tag);
            holder.image = itemView.getIcon();
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder)view.getTag();
        }

        AdData item = (AdData)this.getItem(i);
        String imgUrl = item.getImageUrl();
        ImageView imageView = holder.image;
        // This tag is the key BitmapLoadCallback searches by. Retagging a recycled view here stops
        // a late bitmap for its old URL from landing in it.
        imageView.setTag(imgUrl);

        try {
           this.loadImage(imageView, imgUrl, i);
        } catch (OutOfMemoryError e) {
           e.printStackTrace();
           this.resources.resetImageViews(this.activity, this.views, this.bitmaps, "calvario_button_gray");
        }

       imageView.setScaleType(ImageView.ScaleType.FIT_XY);
       return view;
    }

    private void loadImage(ImageView imageView, String imgUrl, int i) {
      // load may return a bitmap right away. When it returns null, the gray button drawable shows
      // until the callback delivers the bitmap.
      Bitmap bitmap = this.imageLoader.load(imgUrl, "Icon_pushBigImg", new BitmapLoadCallback(this));

        if(bitmap == null) {
            imageView.setImageResource(this.resources.getDrawableId(this.activity, "calvario_button_gray"));
        } else {
           imageView.setImageBitmap(bitmap);
        }

       this.views.add(imageView);
       this.bitmaps.add(bitmap);
    }
}

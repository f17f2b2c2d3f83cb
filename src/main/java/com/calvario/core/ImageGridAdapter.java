/*
 * Adapter that shows the image URLs of AdData entries as single-image rows built by
 * BigImageItemView in the given mode. getView tags each ImageView with its URL and sets a
 * placeholder, then loadImage fetches the image: in one mode through Universal Image Loader, in
 * the others through ImageCache, whose callbacks later find the view by that URL tag in the
 * gallery and set the bitmap. The click listeners and callbacks in this package read its
 * package-private fields (activity, gallery, items, helper, finishOnClose) directly. release calls
 * recycle on the ImageCache when one was given.
 */
package com.calvario.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvario.center.HDSettingActivity;
import com.calvario.common.component.HDGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * When true, GridCloseListener calls AppUtil.onReset before finishing the activity.
     */
    boolean finishOnClose;
    Activity activity;
    HDGallery gallery;
    /**
     * Disk caching on, memory caching off, 100 ms fade-in; used only on the image loader path.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    List items;
    /**
     * Chooses both the row layout and how loadImage fetches images; loadImage calls equals on it,
     * so it must not be null when getView runs.
     */
    private String mode;
    private ImageCache imageCache;
    AppUtil helper = AppUtil.getInstance();

    public ImageGridAdapter(Activity activity, List<?> items, String imageMode,
                            GridView gridView, HDGallery gallery,
                            final ImageCache imageCache, boolean isFinish) {
        this.activity = activity;
        this.items = items;
        this.gallery = gallery;
        this.mode = imageMode;
        this.imageCache = imageCache;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(false)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        imageLoader = ImageLoader.getInstance();
        finishOnClose = isFinish;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position finishes the activity and returns an empty AdData instead of
        // throwing.
        if (items != null && items.size() > position)
            return items.get(position);
        else {
            activity.finish();
            return new AdData();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder(this);
            BigImageItemView imageItemView = new BigImageItemView();
            convertView = imageItemView.createView(activity, mode);
            holder.image = imageItemView.getIcon();
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        AdData bean = (AdData) getItem(position);
        final String url = bean.getImageUrl();
        ImageView imageView = holder.image;
        // The tag must be set before loading, because the callbacks look the view up by this URL;
        // a recycled row's new tag also keeps a late callback for its old URL from reaching it.
        imageView.setTag(url);
        // Placeholder shown until a bitmap arrives; AppUtil resolves the drawable by its name.
        imageView.setImageResource(helper.getDrawableId(activity, "calvario_icon_bigimg"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // An OutOfMemoryError while loading is caught and printed, and the row is still returned.
        try {
            loadImage(imageView, url, position);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void release() {
        if (imageCache != null) {
            imageCache.recycle();
        }
    }

    // The display mode decides whether images come from the image loader or the bitmap cache.
    private void loadImage(ImageView imageView, final String url, int position) {
        Bitmap bitmap = null;
        // In "bigimgOFdetail" mode the loader is asked only when HDSettingActivity.isSaveTraffic
        // returns true; bitmap stays null on this path, so the placeholder is set again right
        // after the request.
        if (mode.equals("bigimgOFdetail")) {
            if (HDSettingActivity.isSaveTraffic(activity))
                imageLoader.displayImage(url, imageView, displayOptions);
        } else if (mode.equals("bigimgOFdetailClick"))
            bitmap = imageCache.loadBitmap(url, "Icon_bigImg", new GridImageCallback(this));
        else if (mode.equals("bigimgOF_RecomClick"))
            bitmap = imageCache.loadBitmap(url, "Icon_bigImgBig_Recom", new RecomImageCallback(this));
        // A bitmap returned directly by ImageCache is shown at once; otherwise the placeholder is
        // set, and in the cache modes the callback given to loadBitmap may set the bitmap later.
        // An unknown mode always ends with the placeholder.
        if (bitmap == null)
            imageView.setImageResource(helper.getDrawableId(activity, "calvario_icon_bigimg"));
        else
            imageView.setImageBitmap(bitmap);
    }
}

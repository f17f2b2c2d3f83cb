/*
 * Grid adapter that shows wallpaper files from local paths as rounded thumbnails, marking selected
 * ones while the wallpaper activity is in edit mode. Each cell decodes its file synchronously on
 * first display, using decode options sized to a third of the screen width and 210 dp in height.
 * It then rounds the corners and keeps the result in an LRU cache keyed by path, so later redraws
 * reuse it. The context must be an Activity because screen metrics and density are read from it.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.LOCKYY.R;
import com.calvario.lock.WallpaperStorageActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperStorageAdapter extends BaseAdapter {

    Context context;

    private int itemWidth;

    private List paths = new ArrayList<String>();

    /**
     * Each entry counts its bitmap's bytes, so the cache holds at most an eighth of the heap.
     */
    private LruCache bitmapCache = new LruCache((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(Object key, Object value) {
            return ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight();
        }
    };

    ImageLoadingListener loadingListener = new WallpaperLoadingListener(
            this);

    public WallpaperStorageAdapter(Context context, String imgDir, List paths) {
        this.context = context;
        this.paths = paths;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // One third of the display width, so 1080 px gives 360 px; this is the width target for
        // decoding.
        itemWidth = metrics.widthPixels / 3;
    }

    public void setPaths(ArrayList paths) {
        this.paths = paths;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.wallpaper_storage_item, parent, false);
        String url = (String) paths.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        ImageView imag = (ImageView) view.findViewById(R.id.tag);
        image.setVisibility(View.VISIBLE);

        // An empty or null path leaves the image unset; any other path is looked up in the cache
        // first.
        if (url != null && !url.equals("")) {

            Bitmap bitmap = (Bitmap) bitmapCache.get(url);
            if (bitmap == null) {

                ResourceHelper helper = ResourceHelper.getInstance();

                try {
                    // Height target example: density 3.0 gives 630 px, and the options the helper
                    // computes bound the decoded size.
                    BitmapFactory.Options option = helper.calculateDecodeOptions(
                            url,
                            itemWidth,
                            (int) (helper
                                    .getScreenDensity((Activity) context) * 210.0F));
                    FileInputStream stream = new FileInputStream(url);
                    // decode
                    try {
                        // Corners are rounded at 6 dp, which is 18 px at density 3.0, before
                        // caching, so cached bitmaps are already rounded.
                        bitmap = helper.toRoundedCorners(
                                BitmapFactory.decodeStream(new BufferedInputStream(stream), null, option),
                                (int) (helper
                                        .getScreenDensity((Activity) context) * 6.0F));
                    } finally {
                        // The stream is closed even if decoding or rounding throws.
                        stream.close();
                    }

                    // put to cache
                    this.bitmapCache.put(url, bitmap);
                    image.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // A failure such as a missing file is only logged, leaving the cell blank and
                    // nothing cached for that path.
                    e.printStackTrace();
                }
            } else {
                image.setImageBitmap(bitmap);
            }
        }

        // The tag marker shows only in edit mode, and then only for positions the activity reports
        // as selected.
        if(WallpaperStorageActivity.editMode){
            imag.setVisibility(View.VISIBLE);
            if(WallpaperStorageActivity.isSelected(position)){
                imag.setVisibility(View.VISIBLE);
            }else{
                imag.setVisibility(View.GONE);
            }
        }else{
            imag.setVisibility(View.GONE);
        }
        view.setTag(url);

        return view;
    }

}

/*
 * Grid adapter that shows one circular image per path in the photos list. Non-empty paths are
 * loaded asynchronously from local files through the shared image loader, and its completion
 * listener crops them. An empty or null entry shows a built-in add icon, cropped the same way.
 * Each cell is sized to a third of the grid's current height, so setGridView must be called before
 * the grid asks for views.
 */
package com.calvario.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.LOCKYY.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HeadImageAdapter extends BaseAdapter {

    private Context context;

    private List photos = new ArrayList<String>();
    ImageLoadingListener loadingListener = new HeadImageLoadingListener(this);
    private GridView gridView;

    public HeadImageAdapter(Context context, String imgDir, List photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Crops to a circle with a border coloured from the unselected unlock point colour; called
     * both directly and from the loading listener.
     */
    final void setTintedBitmap(ImageView icon, Bitmap bitmap) {
        icon.setImageBitmap(ResourceHelper.getInstance().toCircleBitmapWithBorder(bitmap, context.getResources().getColor(R.color.lock_unlock_point_unselect)));
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setPhotos(ArrayList photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, so convertView is not reused.
        View view = LayoutInflater.from(context).inflate(
                R.layout.set_head_lock_item, parent, false);
        String url = (String) photos.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);

        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage("file://" + url,
                    image, loadingListener);
        } else {
            Bitmap bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.lock_add_icon)).getBitmap();
            setTintedBitmap(image, bitmap);
        }

        // 动态设置layout参数
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                this.gridView.getHeight() / 3 - 10);

        // Height example: a 900 px tall grid gives 900 / 3 - 10 = 290 px per cell, so three such
        // rows take 870 of the 900 px.
        view.setLayoutParams(params);
        view.setTag(url);

        return view;
    }

}

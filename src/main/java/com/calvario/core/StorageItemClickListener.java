/*
 * Handles taps in the stored wallpaper list, and every tap records its position on the activity.
 * In edit mode it toggles that item's selection and updates the select-all label. Otherwise it
 * opens the full-size viewer at the tapped position, passing all image paths.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.LOCKYY.R;
import com.calvario.lock.WallPagerBigImageActivity;
import com.calvario.lock.WallpaperStorageActivity;

public class StorageItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperStorageActivity activity;

    public StorageItemClickListener(WallpaperStorageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, final int position,
                            long arg3) {
        activity.setLastPosition(position);
        if (activity.editMode) { // 编辑模式
            activity.toggleItem(position);
            // An empty selection after toggling means nothing is selected, so the button offers
            // select all; otherwise it offers clear all.
            if (activity.getSelection() == null
                    || activity.getSelection().length() == 0) {
                activity.getSelectAllView().setText(R.string.calvario_all_select);
            } else {
                activity.getSelectAllView().setText(R.string.calvario_all_clear);
            }
            activity.getAdapter().notifyDataSetChanged();
        } else if (activity.getImagePaths() == null || activity.getImagePaths().isEmpty()) {
            //无图可显示
        } else {
            Intent intent = new Intent(activity,
                    WallPagerBigImageActivity.class);
            intent.putExtra("position", position);
            // toArray fills this presized array, which goes into the intent as the "images" String
            // array extra next to "position".
            String[] tempPaths = new String[activity.getImagePaths().size()];
            intent.putExtra("images", (String[]) activity.getImagePaths()
                    .toArray(tempPaths));
            activity.startActivity(intent);
        }
    }
}

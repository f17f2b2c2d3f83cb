/*
 * Deletes each file whose list index appears in the activity's selection string, a dash-separated
 * list of indices. It then clears the selection and asks the activity to refresh its list.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.WallpaperStorageActivity;

import java.io.File;

public class DeleteSelectedClickListener implements View.OnClickListener {
    final WallpaperStorageActivity activity ;
    public DeleteSelectedClickListener(WallpaperStorageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] idx = activity.getSelection().split("-");
        if (idx != null && idx.length > 0) {
            for (String index : idx) {
                // Leading or doubled dashes leave empty pieces, which are skipped before parsing;
                // for example "-3-7" splits into "", "3" and "7".
                if (!"".equals(index)) {
                    int idxInt = Integer.parseInt(index);
                    File file = new File((String) activity.getImagePaths().get(idxInt));
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        activity.setSelection("");
        activity.callRefreshList();
    }
}

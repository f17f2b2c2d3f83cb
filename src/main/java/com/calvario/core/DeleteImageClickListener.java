/*
 * On click, deletes the image shown in the full-size viewer and rescans the image folder through
 * the activity. It then rebuilds the pager, or closes the activity when no images remain.
 */
package com.calvario.core;

import android.view.View;
import android.widget.Toast;

import com.calvario.lock.WallPagerBigImageActivity;

import java.io.File;

public class DeleteImageClickListener implements View.OnClickListener {
    final WallPagerBigImageActivity activity;
    final String path;
    final int position;

    public DeleteImageClickListener(WallPagerBigImageActivity activity, String path, int position){
        this.activity = activity;
        this.path = path;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        File file = new File(path);
        if (file.delete()) {
            Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
            activity.callScanImageDir();
            // The rescan runs first, so this check sees the list without the deleted file; a null
            // or empty list ends the viewer.
            if (activity.getImagePaths() == null
                    || activity.getImagePaths().length == 0) {
                activity.finish(); // 无文件，返回上级
            } else {
                // Setting the adapter again makes the pager rebuild its pages from the rescanned
                // paths before the current item is restored.
                activity.getViewPager().setAdapter(activity.getPagerAdapter());
                if (position < path.length()) {
                    activity.getViewPager().setCurrentItem(position);
                } else {
                    activity.getViewPager().setCurrentItem(
                            path.length() - 1);
                }
            }
        } else {
            Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
        }
    }
}

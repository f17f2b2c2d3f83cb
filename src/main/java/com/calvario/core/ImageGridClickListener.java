/*
 * Click handler that turns the host's image path array into AdData items and shows them in the
 * host's image grid as a single row. It hides the text layout, gives the grid one column per image
 * at the scaled item width, and installs an ImageGridAdapter2 tagged "bigimgOFdetail". It also
 * sets a GridItemDetailListener so that tapping an image opens the large-image view.
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class ImageGridClickListener implements View.OnClickListener {
    final PushDetailView host;
    final String[] imagePaths;

    ImageGridClickListener(PushDetailView host, String[] imagePaths) {
        this.host = host;
        this.imagePaths = imagePaths;
    }

    @Override
   public void onClick(View v) {
        List images = new ArrayList();
        // With an empty array, the text layout stays visible, and the grid is still given zero
        // columns and a width of zero.
        if(this.imagePaths.length > 0) {
            host.imageUrlsTextLayout.setVisibility(View.GONE);
            host.imageUrlsGrid.setVisibility(View.VISIBLE);
            String[] paths = this.imagePaths;
            int count = paths.length;

            for(int i = 0; i < count; ++i) {
                String image = paths[i];
                AdData data = new AdData();
                data.setImageUrl(image);
                images.add(data);
            }
        }

        host.imageUrlsGrid.setNumColumns(images.size());
       // Width is the image count times the scaled item width. For example, 3 images at a scaled
       // width of 200 px give a grid 600 px wide.
       host.imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(images.size() * host.resourceHelper.scaleWidth(host.activity, host.itemWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
        Activity activity = host.activity;
       AppConfig.getInstance();
        // No gallery is passed. The "bigimgOFdetail" tag makes BitmapLoadCallback search only this
        // grid.
        ImageGridAdapter2 imageGridAdapter = new ImageGridAdapter2(activity, images, "bigimgOFdetail", host.imageUrlsGrid, null);
       host.imageUrlsGrid.setAdapter(imageGridAdapter);
       GridItemDetailListener itemClickListener = new GridItemDetailListener(Objects.requireNonNull(imageGridAdapter));
       host.imageUrlsGrid.setOnItemClickListener(itemClickListener);
    }
}

/*
 * Holds one full-size wallpaper page's views, so loaders and click listeners can switch among the
 * image, loading, no-data and no-network states.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvario.lock.WallPagerBigImageActivity;

public class PageViewHolder { // 视图组件挂接类
    final WallPagerBigImageActivity activity;
    ImageView imageView;
    public LinearLayout loadingView;
    LinearLayout noDataView;
    LinearLayout noNetView;

    PageViewHolder(WallPagerBigImageActivity activity){
        this.activity=activity;
    }
}

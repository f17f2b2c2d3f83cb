/*
 * Item click handler that passes the adapter's activity, the tapped index and the adapter's full
 * item list to AppUtil.openBigImage.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGridAdapter adapter;

    public GridItemClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int index, long id) {
        adapter.helper.openBigImage(adapter.activity, index, adapter.items);
    }
}

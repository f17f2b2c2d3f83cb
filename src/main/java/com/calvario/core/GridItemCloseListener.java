/*
 * Grid item click handler that finishes the adapter's activity whichever item is tapped; position
 * and id are ignored.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

public class GridItemCloseListener implements AdapterView.OnItemClickListener {
    final ImageGridAdapter2 adapter;

    public GridItemCloseListener(ImageGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.activity.finish();
    }
}

/*
 * Item click handler for the image grid that finishes the adapter's activity on any tap, first
 * calling onReset through the adapter's AppUtil when finishOnClose is set.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

public class GridCloseListener implements AdapterView.OnItemClickListener {

    final ImageGridAdapter adapter;

    public GridCloseListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.finishOnClose)
            adapter.helper.onReset(adapter.activity);
        adapter.activity.finish();
    }
}

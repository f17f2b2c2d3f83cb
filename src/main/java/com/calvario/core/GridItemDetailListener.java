/*
 * Grid item click handler that opens the large-image view at the tapped position. It hands a new
 * PushStorage the adapter's activity and its whole item list.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

public class GridItemDetailListener implements AdapterView.OnItemClickListener {
    final ImageGridAdapter2 adapter;

    public GridItemDetailListener(ImageGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushStorage pushStorage = new PushStorage();
        pushStorage.startBigImgActivity(adapter.activity, position, adapter.items);
    }
}

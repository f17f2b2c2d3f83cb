/*
 * Grid item click handler that opens the tapped item's URL in HDBrowserActivity, starting it from
 * the adapter's activity.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvario.appshop.views.HDBrowserActivity;

public class GridItemBrowseListener implements AdapterView.OnItemClickListener {
    final ImageGridAdapter2 adapter;

    public GridItemBrowseListener(ImageGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's items list directly. A null item or a null URL makes the
        // click do nothing.
        AdData data = (AdData) adapter.items.get(position);
        if (data != null && data.getUrl() != null) {
            Intent intent = new Intent(adapter.activity, HDBrowserActivity.class);
            intent.putExtra("url", data.getUrl());
            // The browser activity is started with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        }
    }
}

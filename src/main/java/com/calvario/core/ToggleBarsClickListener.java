/*
 * Shows or hides the viewer's title and option bars together when a page is tapped. Only the title
 * bar's visibility is read: if it is gone both bars appear, otherwise both hide.
 */
package com.calvario.core;

import android.view.View;

class ToggleBarsClickListener implements View.OnClickListener {
    final WallPagerAdapter adapter;
    ToggleBarsClickListener(WallPagerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.getTitleLayout().getVisibility() == View.GONE) {
            adapter.activity.getTitleLayout().setVisibility(View.VISIBLE);
            adapter.activity.getOptLayout().setVisibility(View.VISIBLE);
        } else {
            adapter.activity.getTitleLayout().setVisibility(View.GONE);
            adapter.activity.getOptLayout().setVisibility(View.GONE);
        }
    }
}

package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

import com.calvario.lock.HDOperateActivity;

/**
 * Selection listener of the intro gallery. The intro shows no page indicator, so a page change
 * needs no action; the enter button on the last page (GalleryAdapter) ends the intro.
 */
public class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final HDOperateActivity activity;

    public GallerySelectionListener(HDOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

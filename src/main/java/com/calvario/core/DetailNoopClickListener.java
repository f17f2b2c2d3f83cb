package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Holds the detail page. A click on the bound view (the hidden title download button) takes no
 * action.
 */
public class DetailNoopClickListener implements View.OnClickListener {
    final HDDetailNewActivity owner;

    public DetailNoopClickListener(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}

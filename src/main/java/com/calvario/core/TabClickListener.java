package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * A tab of the detail page: shows its page (0 detail, 1 comments) in the pager.
 */
public class TabClickListener implements View.OnClickListener {
    final HDDetailNewActivity owner;
    private final int index;

    public TabClickListener(HDDetailNewActivity owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        HDDetailNewActivity.getViewPager(owner).setCurrentItem(index);
    }
}

package com.calvario.core;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Follows the detail pager: the selected tab's text takes the selected colour, the other the normal
 * one, and the line under the tabs slides from the old tab to the new one.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HDDetailNewActivity owner;
    private int currentIndex = 0;

    public TabPageChangeListener(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        int selected = HDDetailNewActivity.getSelectedColor(owner);
        int normal = HDDetailNewActivity.getNormalColor(owner);
        HDDetailNewActivity.getDetailTabText(owner).setTextColor(position == 0 ? selected : normal);
        HDDetailNewActivity.getCommentTabText(owner).setTextColor(position == 1 ? selected : normal);

        int width = HDDetailNewActivity.getTabWidth(owner);
        int offset = HDDetailNewActivity.getTabOffset(owner);
        Animation animation = new TranslateAnimation(width * currentIndex + offset, width * position + offset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        HDDetailNewActivity.getTabLine(owner).startAnimation(animation);
        currentIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

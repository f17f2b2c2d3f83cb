package com.calvario.core;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Posted 500 ms after the detail page opens: loads the detail fragment (its cached record, then
 * the server when the cache is missing or stale) if it has not started loading yet; a second load
 * would replace the result the first is about to show.
 */
public class DetailRefresher implements Runnable {
    final HDDetailNewActivity owner;

    public DetailRefresher(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppDetailFragment fragment = HDDetailNewActivity.getDetailFragment(owner);
        if (fragment != null && fragment.getView() != null && fragment.detail == null) {
            fragment.initAndLoad();
        }
    }
}

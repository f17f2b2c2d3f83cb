package com.calvario.core;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Posted 500 ms after the detail page opens: loads the detail fragment again (its cached record,
 * then the server when the cache is missing or stale), so the page shows current data.
 */
public class DetailRefresher implements Runnable {
    final HDDetailNewActivity owner;

    public DetailRefresher(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppDetailFragment fragment = HDDetailNewActivity.getDetailFragment(owner);
        if (fragment != null && fragment.getView() != null) {
            fragment.initAndLoad();
        }
    }
}

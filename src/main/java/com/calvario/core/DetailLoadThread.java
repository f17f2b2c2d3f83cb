package com.calvario.core;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Fetches the detail again from the server (after the login page returns), off the UI thread; the
 * result reaches the detail fragment's handler as a normal remote load does.
 */
public class DetailLoadThread implements Runnable {
    final HDDetailNewActivity owner;

    public DetailLoadThread(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppDetailFragment fragment = HDDetailNewActivity.getDetailFragment(owner);
        if (fragment != null) {
            fragment.requestRemoteDetail();
        }
    }
}

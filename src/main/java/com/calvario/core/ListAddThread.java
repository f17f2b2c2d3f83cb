/*
 * Uploads the given app list through the owner's resHelper on a background thread, then empties
 * that same list, so the caller's list is cleared after the upload call returns.
 */
package com.calvario.core;

import java.util.List;

class ListAddThread extends Thread {
    final DownloadButtonController owner;
    final List items;

    ListAddThread(DownloadButtonController self, List items) {
        super();
        this.owner = self;
        this.items = items;
    }

    @Override
    public void run() {
        owner.resHelper.uploadAppList(owner.context, items);
        items.clear();
    }
}

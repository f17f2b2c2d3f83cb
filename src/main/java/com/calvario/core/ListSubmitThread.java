/*
 * Uploads the given app list via the owner's resHelper on its own thread, then clears that list,
 * emptying the caller's reference too.
 */
package com.calvario.core;

import java.util.List;

class ListSubmitThread extends Thread {
    final DownloadButtonController owner;
    final List items;

    ListSubmitThread(DownloadButtonController self, List items) {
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

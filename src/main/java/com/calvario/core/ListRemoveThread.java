/*
 * Sends the list through resHelper.uploadList, not uploadAppList as the sibling threads do, on a
 * background thread, then clears the caller's list.
 */
package com.calvario.core;

import java.util.List;

class ListRemoveThread extends Thread {
    final DownloadButtonController owner;
    final List items;

    ListRemoveThread(DownloadButtonController self, List items) {
        super();
        this.owner = self;
        this.items = items;
    }

    @Override
    public void run() {
        owner.resHelper.uploadList(owner.context, items);
        items.clear();
    }
}

/*
 * Runnable task, queued on the executor by startLoadMore, that fetches the owner's next page.
 */
package com.calvario.core;

class FetchThread extends Thread {
    final SearchListController owner;

    FetchThread(SearchListController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchNextPage();
    }
}

/*
 * Thread whose run calls the controller's fetchFirstPage, so that work runs off the thread that
 * starts it.
 */
package com.calvario.core;

class LoadThread extends Thread {

    final SearchListController owner;

    LoadThread(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.fetchFirstPage();
    }
}

/*
 * Executor task that calls fetchFirstPage on the controller owning the retry listener.
 */
package com.calvario.core;

class RetryThread extends Thread {

    final RetryClickListener parent;

    RetryThread(RetryClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void run() {
        parent.owner.fetchFirstPage();
    }
}

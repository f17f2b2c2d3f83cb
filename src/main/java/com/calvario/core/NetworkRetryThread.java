/*
 * Passed to the shared executor as a Runnable; run calls fetchFirstPage on the listener's
 * controller.
 */
package com.calvario.core;

class NetworkRetryThread extends Thread {

    final NetworkClickListener parent;

    NetworkRetryThread(NetworkClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void run() {
        parent.owner.fetchFirstPage();
    }
}

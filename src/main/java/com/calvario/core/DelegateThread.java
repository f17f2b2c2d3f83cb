/*
 * Runs FeedbackController.sendFeedback with the given suggestion and contact text on a new thread,
 * off the caller's thread.
 */
package com.calvario.core;

class DelegateThread extends Thread {
    final FeedbackController owner;
    final String suggestion;
    final String contact;

    DelegateThread(FeedbackController owner, String suggestion, String contact) {
        this.owner = owner;
        this.suggestion = suggestion;
        this.contact = contact;
    }

    @Override
    public void run() {
        owner.sendFeedback(suggestion, contact);
    }
}

package com.calvario.core;

class DelegateThread extends Thread {
    final FeedbackController owner;
    final String username;
    final String password;

    DelegateThread(FeedbackController owner, String str, String str2) {
        this.owner = owner;
        this.username = str;
        this.password = str2;
    }

    @Override
    public void run() {
        owner.sendFeedback(username, password);
    }
}

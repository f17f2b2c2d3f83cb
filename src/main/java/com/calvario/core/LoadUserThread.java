/*
 * Runs the database load, then queues a server fetch, off the main thread.
 */
package com.calvario.core;

class LoadUserThread extends Thread {
	final UserInfoPresenter presenter;
	LoadUserThread(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override// load from local, fetch remote
	public void run() {
		presenter.fetchUser();
		presenter.refreshUser();
	}
}

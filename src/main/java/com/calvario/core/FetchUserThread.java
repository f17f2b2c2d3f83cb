/*
 * Background fetch of the profile from the server with the saved user name and token; on success
 * it replaces the shared response, stores it and posts 100, otherwise it posts 101.
 */
package com.calvario.core;

class FetchUserThread extends Thread {
	final UserInfoPresenter presenter;
	FetchUserThread(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void run() {
		BaseApiRequest iuserInfoReporter= ReporterFactory.createApi(presenter.activity);
		try {
			PushInfo userResult=iuserInfoReporter.fetchUserInfo(presenter.activity, presenter.userName,presenter.token);
			// A null result posts nothing.
			if (userResult != null) {
				// Code "100" or "200" counts as success; anything else posts 101.
				if (userResult.getCode().equals("100")
				|| userResult.getCode().equals("200")) {//success
					presenter.messageHandler.sendEmptyMessage(100);
					presenter.userResponse=userResult;
					presenter.saveUserInfo();

					// Keeps the login preferences' name, nickname and icon in step with the
					// fetched data.
					presenter.persistUser();
				} else {// failed
					presenter.messageHandler.sendEmptyMessage(101);
				}
			}
		} catch (Exception e) {
			presenter.messageHandler.sendEmptyMessage(101);
		}
	}
}

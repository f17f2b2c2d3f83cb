/*
 * Background task that sends one profile change, a type code and its value, with the stored user
 * name and token, then reports to the presenter's message handler as 300 or 301.
 */
package com.calvario.core;

class AlternateUpdateInfoThread extends Thread {
	final UserInfoPresenter presenter;
	final int updateType;
	final String value;
	AlternateUpdateInfoThread(UserInfoPresenter ref, int updateType, String value) {
		this.presenter=ref;
		this.updateType=updateType;
		this.value=value;
	}
	@Override
	public void run() {
		BaseApiRequest iuserInfoReporter= ReporterFactory.createApi(presenter.activity);
		try {
			PushInfo userResult=iuserInfoReporter.updateUserInfo(
					presenter.activity
						, presenter.userName
						, presenter.token
						, updateType+""
						, value);
			// A null result posts no message at all.
			if (userResult != null) {
				// Code "100" or "200" counts as success and posts 300.
				if (userResult.getCode().equals("100")
				|| userResult.getCode().equals("200")) {//success
					presenter.userResponse=userResult;
					presenter.messageHandler.sendEmptyMessage(300);
				} else {// failed
					// The current response keeps its profile data and only takes over the server's
					// code and message.
					presenter.userResponse.setCode(userResult.getCode());
					presenter.userResponse.setMessage(userResult.getMessage());
					presenter.messageHandler.sendEmptyMessage(301);
				}
			}
		} catch (Exception e) {
			presenter.messageHandler.sendEmptyMessage(301);
		}
	}
}

package com.calvario.core;

class UpdateInfoThread extends Thread {
	final UserInfoPresenter presenter;
	final int updateType;
	final String value;
	UpdateInfoThread(UserInfoPresenter ref, int updateType, String value) {
		this.presenter=ref;
		this.updateType=updateType;
		this.value=value;
	}
	@Override
	public void run() {
		BaseApiRequest iuserInfoReporter= ReporterFactory.createApi(presenter.activity);
		try {// 更改用户信息
			// Type is sent as its decimal string, for example 4 becomes "4".
			PushInfo userResult=iuserInfoReporter.updateUserInfo(
					presenter.activity
						, presenter.userName
						, presenter.token
						, updateType+""
						, value);
			if (userResult != null) {
				// Code "100" or "200" counts as success and posts 300, which triggers a full
				// refetch.
				if (userResult.getCode().equals("100")
				|| userResult.getCode().equals("200")) {//success
					presenter.userResponse=userResult;
					presenter.messageHandler.sendEmptyMessage(300);
				} else {// failed
					// On failure, the current response keeps its data but takes the new code and
					// msg (message), which the error handling reads.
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

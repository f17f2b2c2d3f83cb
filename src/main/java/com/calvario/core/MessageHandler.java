/*
 * Turns worker results into UI changes: 100 and 401 bind data and show the main layout, 101 may
 * show an error layout, 300 refetches after an update, and 301 and any other code show a toast.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
	final UserInfoPresenter presenter;
	MessageHandler(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void handleMessage(Message msg) {
		// Every code but 300 closes the update loading dialog; after 300 it stays open until the
		// refetch posts 100 or 101.
		if (msg.what!=300 && presenter.dialog!=null && presenter.dialog.isShowing()) {
			presenter.dialog.dismiss();
			presenter.dialog=null;
		}
		switch (msg.what) {
			case 301:
				String content=""; 
				String netState=presenter.resourceHelper.getNetworkType(presenter.activity);// 得到当前网络的状况，联网或不联网
		        if (netState.equals("_NO_NETWORK")) {// 没网络
		        	content="无网络!";
		        }else {
		        	content="更改用户信息失败！";
		        }
		        Toast.makeText(presenter.activity, content, Toast.LENGTH_SHORT).show();
				break;
			case 300:
				presenter.refreshUser();
				break;
			case 100:
				// Set back to true after a fresh server load, undoing the false set when cached
				// data was shown.
				presenter.loadPending=true;
				presenter.setViewState(0);
				presenter.bindUserInfo();
				break;
			case 401:// 显示数据
				presenter.bindUserInfo();
				presenter.setViewState(0);// 显示主布局，隐藏其它布局
				break;
			case 101:
				// With a detail already present, a failed fetch changes nothing on screen.
				if (presenter.userResponse.getDetail()==null && presenter.loadPending) {// 没有数据
					String netState2=presenter.resourceHelper.getNetworkType(presenter.activity);// 得到当前网络的状况，联网或不联网
			        if (netState2.equals("_NO_NETWORK")) {// 没网络
			        	presenter.setViewState(3);// 显示没网络布局,隐藏其它布局
			        }else {// 有网络
			        	presenter.setViewState(2);// 加载失败，显示服务器无数据提示
			        }
				}
				break;
			default:
				String content1; 
		        String netState1=presenter.resourceHelper.getNetworkType(presenter.activity);
		        if (netState1.equals("_NO_NETWORK")) {// 没有网络
		        	content1="无网络!";
		        }else {// 有网络
		        	// Other codes show the server's msg as the message.
		        	content1=presenter.userResponse.getMessage();
		        }
		        Toast.makeText(presenter.activity, content1, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}

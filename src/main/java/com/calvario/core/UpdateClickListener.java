package com.calvario.core;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class UpdateClickListener implements View.OnClickListener {
	final UpdateManager owner;

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the download starts. The report is sent only when update
		// info exists, with click type "0" and total 11 fixed.
		owner.updateDialog.dismiss();
		MobclickAgent.onEvent(owner.activity,"update_self_app");
		owner.downloadUpdate();
		if (owner.updateInfo != null) {
			AdData info = new AdData();
			info.setClickType("0");
			info.setTotal(11);
			info.setPackageName(owner.resources.getAppPackage(owner.activity));
			info.setVersionName(owner.updateInfo.getVersionName());
			info.setId(owner.updateInfo.getId());
			owner.resources.reportApp(owner.activity, info);
		}
	}

	UpdateClickListener(UpdateManager owner) {
		this.owner = owner;
	}
}

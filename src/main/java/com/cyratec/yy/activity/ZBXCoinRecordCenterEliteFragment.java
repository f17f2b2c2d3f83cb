/*
 * Supplies the elite leaderboard variant of ZBXCoinRecordCenterFragment by overriding the type
 * code, data source and three column headings that the base class uses. getRecordData ignores
 * recordType and fetches from a new CRemoteService on each call. It shares type code 1 with the
 * Awesome variant, so the two differ only in data source and last heading.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.common.net.CRemoteService;

public class ZBXCoinRecordCenterEliteFragment extends ZBXCoinRecordCenterFragment {
	
	public ZBXCoinRecordCenterEliteFragment() {
	}
	
	public ZBXCoinRecordCenterEliteFragment(Activity context) {
		super(context);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected int getRecordFragType() {
		return 1;
	}

	@Override
	protected MyZBBean getRecordData(Activity activity, int recordType) {
		CRemoteService cRemoteService = new CRemoteService(activity);
		return cRemoteService.getXCoinRecordEliteData(activity);
	}

	@Override
	protected void setHeadTitle(TextView headTitle,TextView headTime,TextView headXcoin) {
		headTitle.setText("名次");
		headTime.setText("用户名");
		// The last column counts people promoted rather than coins, and headTime again holds the
		// user name.
		headXcoin.setText("推广人数");
	}

}

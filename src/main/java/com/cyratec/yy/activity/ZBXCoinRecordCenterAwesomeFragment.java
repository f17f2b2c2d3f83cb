/*
 * Supplies one leaderboard page for ZBXCoinRecordCenter, where it sits at pager position 1. The
 * base ZBXCoinRecordCenterFragment calls these overrides for the type code, the data and the three
 * column headings. getRecordData ignores recordType and asks a new CRemoteService for the awesome
 * ranking on every call.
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

public class ZBXCoinRecordCenterAwesomeFragment extends ZBXCoinRecordCenterFragment {
	
	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public ZBXCoinRecordCenterAwesomeFragment() {
	}
	
	public ZBXCoinRecordCenterAwesomeFragment(Activity context) {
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
		return cRemoteService.getXCoinRecordAwesomeData(activity);
	}

	@Override
	protected void setHeadTitle(TextView headTitle,TextView headTime,TextView headXcoin) {
		// The headings read rank, user name and coins earned; the headTime view holds the user
		// name here.
		headTitle.setText("名次");
		headTime.setText("用户名");
		headXcoin.setText("获取信币");
	}

}

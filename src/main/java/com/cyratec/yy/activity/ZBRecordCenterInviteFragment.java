/*
 * Supplies the invite-record page of the record center: the base ZBRecordCenterFragment builds the
 * screen and calls back into these overrides for the type code, the data fetch and the column
 * headings. getRecordData creates a new CRemoteService on each call and returns the invite data
 * for the requested record type, and setHeadTitle labels four columns and shows the fourth.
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

public class ZBRecordCenterInviteFragment extends ZBRecordCenterFragment {
	
	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one must
	 * stay even though it sets nothing.
	 */
	public ZBRecordCenterInviteFragment(){
	}
	
	public ZBRecordCenterInviteFragment(Activity context) {
		super(context);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected int getRecordFragType() {
		// Type code passed to the base class; the task variant returns 1 instead.
		return 3;
	}

	@Override
	protected MyZBBean getRecordData(Activity activity, int recordType) {

		CRemoteService cRemoteService = new CRemoteService(activity);
		return cRemoteService.getRecordInviteData(activity, recordType);

	}

	@Override
	protected void setHeadTitle(TextView headTitle,TextView headTime,TextView headXcoin,TextView headInviteeXcoin) {
		headTitle.setText("被邀请人ID");
		headTime.setText("注册日期");
		headXcoin.setText("实获信币");
		headInviteeXcoin.setText("TA的信币");
		// The task variant sets this same column to GONE, so it is made VISIBLE here rather than
		// left to the layout default.
		headInviteeXcoin.setVisibility(View.VISIBLE);
	}

}

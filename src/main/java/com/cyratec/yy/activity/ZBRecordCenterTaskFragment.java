/*
 * Supplies the task-record page of the record center: the base ZBRecordCenterFragment drives the
 * screen and calls these overrides for the type code, the data fetch and the headings.
 * getRecordData creates a new CRemoteService per call and returns task data for the given record
 * type, and setHeadTitle fills three headings and hides the fourth column.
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

public class ZBRecordCenterTaskFragment extends ZBRecordCenterFragment {
	
	/**
	 * Kept for framework recreation of the fragment, which needs a public no-argument constructor.
	 */
	public ZBRecordCenterTaskFragment(){
	}
	
	public ZBRecordCenterTaskFragment(Activity context) {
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
		return cRemoteService.getRecordTaskData(activity, recordType);

	}

	@Override
	protected void setHeadTitle(TextView headTitle,TextView headTime,TextView headXcoin,TextView headInviteeXcoin) {
		headTitle.setText("任务名称");
		headTime.setText("完成时间");
		headXcoin.setText("赚取信币");
		// GONE rather than INVISIBLE, so the hidden column takes no space in the header row.
		headInviteeXcoin.setVisibility(View.GONE);
	}

}

/*
 * Supplies the exchange-record variant of ZBRecordCenterFragment: it fetches its rows from
 * CRemoteService for the chosen range, tags them with list type 2 for the shared adapter, and
 * relabels the header columns while hiding the fourth one.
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

public class ZBRecordCenterExchangeFragment extends ZBRecordCenterFragment {

	public ZBRecordCenterExchangeFragment() {
		super();
	}
	
	public ZBRecordCenterExchangeFragment(Activity context) {
		super(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getRecordFragType() {
		return 2;
	}

	@Override
	protected MyZBBean getRecordData(Activity context, int recordType) {
		// The base class calls this on a pool thread, so the remote call stays off the UI thread;
		// a null return is shown as a failure.
		CRemoteService cRemoteService = new CRemoteService(context);
		return cRemoteService.getRecordExchangeData(context, recordType);
	}

	@Override
	protected void setHeadTitle(TextView headTitle, TextView headTime,
			TextView headXcoin, TextView headInviteeXcoin) {
		headTitle.setText("兑换商品");
		headTime.setText("兑换时间");
		headXcoin.setText("兑换状态");
		headInviteeXcoin.setVisibility(View.GONE);
	}

}

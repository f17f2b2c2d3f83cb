/*
 * Rich-list variant of the X-coin record fragment. It reports record type 1, fetches through
 * CRemoteService.getXCoinRecordRichData, and labels the header columns rank, user name and
 * available X-coins.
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

public class ZBXCoinRecordCenterRichFragment extends ZBXCoinRecordCenterFragment {

    public ZBXCoinRecordCenterRichFragment() {}

	/**
	 * Through super, this builds the view and calls setHeadTitle before this constructor body
	 * runs.
	 */
	public ZBXCoinRecordCenterRichFragment(Activity context){
        super(context);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRecordFragType() {
        // Handed to ZBXCoinRecordAdapter when the list is filled.
        return 1;
    }

    @Override
    protected MyZBBean getRecordData(Activity context, int recordType) {
        // Called on a pool thread. A new service is made for each fetch, and the recordType
        // argument is not used.
        CRemoteService cRemoteService = new CRemoteService(context);
        return cRemoteService.getXCoinRecordRichData(context);
    }

    @Override
    protected void setHeadTitle(TextView headTitle, TextView headTime, TextView headXcoin) {
        headTitle.setText("名次");
        headTime.setText("用户名");
        headXcoin.setText("可用信币");
    }


}

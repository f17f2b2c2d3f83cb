/*
 * Background thread that refreshes the ad detail shown by a LockDetailActivity. It sends the
 * stored ResponseAD to the API built by ReporterFactory, carries the saved setup status over into
 * the reply, then replaces the database row and the activity's bean. The outcome goes to the
 * activity's handler as message 100 on success or 101 on failure.
 */
package com.calvario.core;

import android.os.Message;

import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;

public class AdFetchThread extends Thread {

	final LockDetailActivity activity;

	public AdFetchThread(final LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no stored bean, or a bean without an ad, there is nothing to request, so the
		// handler gets 101 at once.
		if (LockDetailActivity.getDetailBean(activity) == null || LockDetailActivity.getDetailBean(activity).getAdDetail() == null) {
			LockDetailActivity.getHandler(activity).sendEmptyMessage(101);
			return;
		}
		// When checkBroadcastOf returns false, the thread ends without posting any message at all.
		if (!LockDetailActivity.checkBroadcastOf(activity)) {
			return;
		}
		ResponseAD ad = LockDetailActivity.getDetailBean(activity).getAdDetail();
		CBean bean = null;
		Message message = new Message();

		try {
			bean = ReporterFactory.createApi(activity).requestAdDetail(activity, ad);
			if (bean != null) {
				// Only reply code "100" counts as success. Any other code, a null reply or a
				// thrown exception all end as 101.
				if (bean.getCode().equals("100")) {

					message.what = 100;
					// A non-null result from compareSingle supplies the setup status, so the fresh
					// server copy keeps the locally known state.
					ResponseAD detailAD = LockDetailActivity.getCommon(activity).compareSingle(activity, bean
						.getAdDetail());
					if (detailAD != null) {
						bean.getAdDetail().setSetupstatus(detailAD.getSetupstatus());
					}
					LockDetailActivity.getDbAccesser(activity).deleteADDetailAndSave(bean.getAdDetail().getId(), bean);
					LockDetailActivity.setDetailBean(activity, bean);
				} else {
					message.what = 101;
				}
			} else {
				message.what = 101;
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 101;
		}

		LockDetailActivity.getHandler(activity).sendMessage(message);
	}
}

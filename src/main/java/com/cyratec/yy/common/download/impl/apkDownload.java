/*
 * Queues APK download requests on a fixed-size thread pool and can replay requests saved in the
 * database. postRequest persists the request, creates or resets its RequestDown entry in
 * CConstants.listThreadBeansRequest, records state 1 through saveVideoDownStates, then submits an
 * apkLoader. When the constructor finds a Wi-Fi connection, down() reads the saved requests on
 * CVar's shared pool. It then re-posts each one through CConstants.mMulThread after ten seconds.
 */
package com.cyratec.yy.common.download.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class apkDownload {
	
	private Context context;
	private ExecutorService executorService;
	private SharedPreferences sp = null;
	
	public apkDownload(Context context,int threadNum, boolean fromPush) {
		this.context = context;
		sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// threadNum sets how many apkLoader jobs from postRequest can run at once.
		executorService=Executors.newFixedThreadPool(threadNum);
		CCommon common = new CCommon();
		String net = common.checkNetworkInfo(this.context);
		// Saved requests are replayed only when checkNetworkInfo returns exactly "_WIFI_NETWORK".
		// Any other value skips down().
		if(net.equals("_WIFI_NETWORK")){
			down();
		}
	}
	
	public void postRequest(ThreadBean bo){
		// A request proceeds only with a non-null bean and ad, and only if it is new or its
		// download URL is already present in the request map.
		if(bo != null && bo.getResAD() != null && (bo.isNewDown() || CConstants.listThreadBeansRequest.containsKey(bo.getDownurl()))){
			DBAccesser dbAccesser = new DBAccesser(bo.getmActivity());
			dbAccesser.deleteAndSave_downrequest(bo);
			if(CConstants.listThreadBeansRequest.containsKey(bo.getDownurl())){
				// Presence is tested by download URL, while the entry is read and stored under the
				// ad's app link.
				RequestDown requestDown = CConstants.listThreadBeansRequest.get(bo.getResAD().getApplink());
				// An existing entry is reset to zero sizes and setup status 1, matching a freshly
				// created one.
				requestDown.setDownloadsize(0);
				requestDown.setFilesize(0);
				requestDown.setSetupstatus(1);
				requestDown.setResAD(bo.getResAD());
			}else{
				RequestDown requestDown = new RequestDown();
				requestDown.setDownloadsize(0);
				requestDown.setFilesize(0);
				requestDown.setSetupstatus(1);
				requestDown.setResAD(bo.getResAD());
				CConstants.listThreadBeansRequest.put(bo.getResAD().getApplink(), requestDown);
			}
			CCommon common = new CCommon();
			common.saveVideoDownStates(context, bo.getResAD().getApplink(), 1);
			//执行请求
			executorService.submit(new apkLoader(bo));
		}
	}
			
			
	/**
	 * Field initializers run before the constructor body, so this Handler exists before down() is
	 * called. It binds to the Looper of the thread that constructs apkDownload.
	 */
	private Handler ppHandler = new Handler();
	private void down(){
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				CCommon common = new CCommon();

				common.printLog("apkDownload", "d", "***补发商城下载了***");

				DBAccesser dbAccesser = new DBAccesser(context);
				ArrayList<ThreadBean> listBO = dbAccesser.get_downrequest();
				if (listBO != null && listBO.size() > 0) {
					for (final ThreadBean bo : listBO) {
						sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Writes 1 under a per-URL key: "spf_downnums" plus the MD5 of the
						// download URL.
						editor.putInt("spf_downnums" + MD5.getMD5(bo.getDownurl()), 1).commit();
						bo.setmActivity(context);
						// Each saved request is re-posted after 10000 ms. If mMulThread is still
						// null at that moment, that request is dropped.
						ppHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (CConstants.mMulThread != null) {
									CConstants.mMulThread.postRequest(bo);
								}
							}
						}, 10000L);
					}
				}
			}
		});
	}
	
}

/*
 * Reacts to system package broadcasts by matching the affected package against its stored download
 * record and reporting the change. For add, install and remove actions it first submits a rebuild
 * of the installed-app list to the shared thread pool, then stops if the package has no download
 * record. On removal it sets the record's status to 4 and sends a click report with status "4". On
 * install or add it cancels the ad's notification, deletes the push ad and marks the record status
 * 2. It then sends a status "2" click report, resets the shared download entry, broadcasts status
 * 2 and schedules a follow-up timer task.
 */
package com.cyratec.yy.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.TimeTask;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 包安装监听类
public class HDSetupBC extends BroadcastReceiver {
	private CCommon common = new CCommon();
	private String TAG = "HDSetupBC";
	
	@Override 
	public void onReceive(Context context, Intent intent) {
		common.printLog( TAG , "d" , "====action名称是====" + intent.getAction() + "====" );
		// Only added, install and removed do any work; the changed, replaced and restarted
		// branches are empty.
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			changeDB_by_packageName(context , intent , "added");
		} else if(intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
			changeDB_by_packageName(context , intent , "install");
		} else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			changeDB_by_packageName(context , intent , "removed");
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_CHANGED")) {
			
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_RESTARTED")) {
			
		}
	}
	
	private void changeDB_by_packageName(final Context context, Intent intent , final String tag) {
		final String packagename = intent.getDataString();
		// The data string has the form "package:com.example.app", so stripping the prefix leaves
		// the bare package name "com.example.app".
		final String p_name = packagename.replaceAll("package:", "");
		final StringBuffer packagenameBuffer = new StringBuffer(50);
		packagenameBuffer.append( p_name );
		
		common.printLog(TAG, "d" , "----------包名是:" + packagenameBuffer + "|action名称是=" + intent.getAction() );
		final DBAccesser dbAccesser = new DBAccesser(context);
		// The record is read on the receiver thread before branching, so both branches below
		// decide from this one map.
		final HashMap<String, String> map = dbAccesser.getFileDownDataOnlyBC( p_name );
		
		// This is submitted before the map check, so the app list is rebuilt even for packages
		// this app never downloaded.
		CVar.getInstance().threadPool.submit(new Thread(){
			@Override
			public void run() {
				try {
					common.printLog("appInfo", "d", "getAppsHashMap changeDB_by_packageName");
					CVar.getInstance().needUpdateAppInfo = true;
					common.getAppsHashMap(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		if (tag.equals("removed")) {
			if (map == null || map.isEmpty()) 
				return;
			
			final List<RequestAD> questList = new ArrayList<RequestAD>();

			RequestAD reqAD = new RequestAD();
			reqAD.setClicktype(map.get("clicktype"));
			reqAD.setClickstatus( "4" );//卸载
			reqAD.setReqid( map.get("reqid") );
			reqAD.setAdid( map.get("adid") );
			// Both id and adid carry the ad id from the record.
			reqAD.setId( map.get("adid") );
			reqAD.setMenuid( map.get("menuid") );
			reqAD.setP_recomid( map.get("p_recomid") );
			reqAD.setKeyid( map.get("keyid") );
			reqAD.setInid( map.get("inid") );
			questList.add(reqAD);
			CVar.getInstance().threadPool.submit(new Thread() {
				public void run() {
					try {
						// The stored status 4 matches the click status set above. The list is
						// cleared only after the report has been sent.
						dbAccesser.updateFileDownStatus( String.valueOf(packagenameBuffer) , 4 );
						common.sendClickAD( context, questList );
						questList.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} else if (tag.equals("install") || tag.equals("added")) {
			if (map == null || map.isEmpty()) 
				return;
			
			NotificationManager mgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ad id is used both as the notification id and as the key for the push-ad and ad
			// lookups below.
			String adid = map.get( "adid" );

			// The cancel runs only when an id is present; "1234" is parsed to 1234, which is the
			// notification id cancelled.
			if( CCheckForm.isExistString( adid ) ){
				int adid_int = Integer.parseInt( adid );
				mgr.cancel( adid_int );
			}
			dbAccesser.deletePushAD( adid );
			
			ResponseAD ad = dbAccesser.getADSingle( adid );
			// The toast is shown only for the "added" action, not for "install", and only when the
			// ad row still exists.
			if (ad != null && "added".equals(tag)) {

				String appname = "";
				if( ad.getAppname() != null )
					appname = ad.getAppname();
				// Falls back to a generic name when the stored name is null or empty.
				if( ! CCheckForm.isExistString(appname) ) appname = "应用";
				
				// 当前应用不是锁屏应用时才提醒
				if(!context.getPackageName().equals("com.LOCKYY"))
					Toast.makeText(context, "\"" + appname + "\"已安装完成！样例App内打开即刻领信币！", Toast.LENGTH_LONG).show();
			}
			
			final List<RequestAD> questList = new ArrayList<RequestAD>();
			// The status "2" here pairs with the stored status 2 and the setup status 2 sent
			// below.
			final String clickstatus = "2";
			String clicktype = map.get("clicktype");
			RequestAD reqAD = new RequestAD();
			reqAD.setClicktype( clicktype );
			reqAD.setClickstatus( clickstatus );
			reqAD.setReqid( map.get("reqid") );
			reqAD.setAdid( map.get("adid") );
			reqAD.setId( map.get("adid") );
			reqAD.setMenuid( map.get("menuid") );
			reqAD.setP_recomid( map.get("p_recomid") );
			reqAD.setKeyid( map.get("keyid") );
			reqAD.setInid( map.get("inid") );
			questList.add(reqAD);
			
			CVar.getInstance().threadPool.submit(new Thread() {
				public void run() {
					try {
						dbAccesser.updateFileDownStatus( String.valueOf(packagenameBuffer) , 2 );
						common.sendClickAD( context, questList );
						questList.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Progress sizes go back to zero and the entry keyed by download path is replaced in
			// the shared static map before the broadcast is sent.
			RequestDown requestDown = new RequestDown();
			requestDown.setDownloadsize(0);
			requestDown.setFilesize(0);
			requestDown.setSetupstatus(2);
			CConstants.listThreadBeansRequest.put(map.get("downpath") , requestDown);
			common.sendBroadcast( context,map.get("downpath"), 2, 2, 2,"" );
			
			// Schedules a ThreadBean for this package, carrying the click type, on a new TimeTask.
			ThreadBean bo = new ThreadBean( context ,p_name, 60 , clicktype);
			TimeTask timeTask = new TimeTask( context );
			timeTask.setTimer( bo , 5000 );
		}
	}


	
}

package com.cyratec.yy.common.download.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.controller.TimerController;
import com.cyratec.yy.common.download.controller.TimerHandler;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Follows an app installed from a download: every setTimer interval, at most
 * ThreadBean.getmSetupnums() times, it looks whether the package (ThreadBean.getPackname()) is
 * running. The first time it is, the opening is reported (clickstatus 3, the bean's click type)
 * and the coin count is fetched again, as the open button does. An app opened through the open
 * button (CVar.openAppPackagename) has been reported there, so the checks end.
 */
public class TimeTask {
	/** One timer thread for all installs; each check sets the next one-shot timer. */
	private static TimerController controller;

	private String TAG = "TimeTask";
	private CCommon common = new CCommon();

	public TimeTask(Context context) {
		synchronized (TimeTask.class) {
			if (controller == null) {
				controller = new TimerController("--安装应用的打开检测线程--", 1);
			}
		}
	}

	/** obj must be a ThreadBean; time is the interval in ms. Returns the timer id. */
	public String setTimer(Object obj, int time) {
		String id = controller.setTimer(time, 1, obj, new OpenCheckHandler(time));
		common.printLog(TAG, "d", "setTimer[id:" + id + ",obj:" + obj + ",time:" + time + "]");
		return id;
	}

	private class OpenCheckHandler implements TimerHandler {
		private int time;

		OpenCheckHandler(int time) {
			this.time = time;
		}

		@Override
		public void process(String timerid, Object param) {
			ThreadBean bo = (ThreadBean) param;
			String opened = CVar.getInstance().openAppPackagename;
			if (opened != null && opened.contains(bo.getPackname())) {
				return;
			}
			if (isRunning(bo.getmActivity(), bo.getPackname())) {
				reportOpen(bo);
			} else if (bo.getmSetupnums() > 1) {
				bo.setmSetupnums(bo.getmSetupnums() - 1);
				setTimer(bo, time);
			}
		}
	}

	private boolean isRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (p.processName.equals(packageName) || p.processName.startsWith(packageName + ":")) {
					return true;
				}
			}
		}
		return false;
	}

	private void reportOpen(ThreadBean bo) {
		Context context = bo.getmActivity();
		HashMap<String, String> map = new DBAccesser(context).getFileDownDataOnlyBC(bo.getPackname());
		List<RequestAD> questList = new ArrayList<RequestAD>();
		RequestAD reqAD = new RequestAD();
		reqAD.setClicktype(bo.getClicktype());
		reqAD.setClickstatus("3");
		reqAD.setReqid(map.get("reqid"));
		reqAD.setAdid(map.get("adid"));
		reqAD.setId(map.get("adid"));
		reqAD.setMenuid(map.get("menuid"));
		reqAD.setP_recomid(map.get("p_recomid"));
		reqAD.setKeyid(map.get("keyid"));
		reqAD.setInid(map.get("inid"));
		questList.add(reqAD);
		common.sendClickAD(context, questList);
		new CRemoteService(context).getXcoin(context);
	}
}

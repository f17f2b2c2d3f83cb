/*
 * Turns download status messages into updates of a detail screen's download bar and, after a
 * failure or a wait, restarts the matching download. Each message carries the HDProgressBar to
 * update in obj, and the url, downloaded size, file size and error text in its data bundle;
 * msg.what selects the state. Finished, waiting and failed states drop the url from
 * AppConstants.downloadMap and resultMap. The retry path counts attempts per url in shared
 * preferences, so it stops after a fixed number.
 */
package com.calvario.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.common.component.HDProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

class DownloadHandler4 extends Handler {

	final PushDetailView pushView;

	DownloadHandler4(PushDetailView pushView) {
		super();
		this.pushView = pushView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		// Senders must put the bar in obj, because the cast throws if it holds anything else;
		// bundle ints that are missing read as 0.
		HDProgressBar progress_spb = (HDProgressBar) msg.obj;
		String packageUrl = msg.getData().getString("downurl");
		int downUrlTotalSize = msg.getData().getInt("downsize");
		int fileBinarySize = msg.getData().getInt("filesize");
		String errmsg = msg.getData().getString("error");

		if (msg.what == 1) {
			
			// Still downloading, and the label depends on network and item settings. For example,
			// on Wi-Fi with getMaxCount() 1 it reads "下载中"; it also reads "下载中" on a connected
			// non-Wi-Fi network with page mode 0, and "暂停" in every other case.
			if (downUrlTotalSize < fileBinarySize) {
				progress_spb.setMax(fileBinarySize);
				progress_spb.setProgress(downUrlTotalSize);
				progress_spb.setText_percent("");
				progress_spb.setText_percentSize("");	
				if ("_WIFI_NETWORK".equals(pushView.resourceHelper.getNetworkType(pushView.activity)) && pushView.pushItem.getMaxCount() == 1)
					progress_spb.setText_label("下载中");
				else if (!"_NO_NETWORK".equals(pushView.resourceHelper.getNetworkType(pushView.activity)) && !"_WIFI_NETWORK".equals(pushView.resourceHelper.getNetworkType(pushView.activity)) && pushView.pushItem.getPageMode() == 0)
					progress_spb.setText_label("下载中");
				else
					progress_spb.setText_label("暂停");	
			} else if (downUrlTotalSize >= fileBinarySize	&& downUrlTotalSize != 0) {
				// Reached only when the downloaded size is at least the file size and nonzero, so
				// a code-1 message with both sizes 0 changes nothing.
				progress_spb.setMax(fileBinarySize);
				progress_spb.setProgress(downUrlTotalSize);
				progress_spb.setText_percent("");
				progress_spb.setText_percentSize("");
				progress_spb.setText_label("安装");
				// The download is complete, so the url no longer counts as active in either shared
				// map.
				AppConstants.downloadMap.remove(packageUrl);
				AppConstants.resultMap.remove(packageUrl);
			}
		} else if (msg.what == 2) {
			progress_spb.setMax(fileBinarySize);
			progress_spb.setProgress(downUrlTotalSize);
			progress_spb.setText_percent("");
			progress_spb.setText_percentSize("");
			progress_spb.setText_label("打开");
		} else if (msg.what == 3) {
			progress_spb.setMax(fileBinarySize);
			progress_spb.setProgress(downUrlTotalSize);
			progress_spb.setText_percent("");
			progress_spb.setText_percentSize("");
			progress_spb.setText_label("安装中");
		} else if (msg.what != -1
				&& msg.what != -4) {
			// Every code other than -1 and -4 lands here, but only -2 and -3 act, so any other
			// code leaves the bar untouched.
			if (msg.what == -2) {
				Toast.makeText(pushView.activity, errmsg, Toast.LENGTH_LONG).show();
				progress_spb.setText_percent("");
				progress_spb.setText_percentSize("");
				progress_spb.setText_label("安装");
			} else if (msg.what == -3) {
				progress_spb.setText_label("等待中");
				AppConstants.downloadMap.remove(packageUrl);
				AppConstants.resultMap.remove(packageUrl);
			}
		} else {
			// Reached for -1 and -4 only: the bar is reset to zero and relabelled so the user can
			// resume.
			Toast.makeText(pushView.activity, errmsg, Toast.LENGTH_LONG).show();
			progress_spb.setMax(0);
			progress_spb.setProgress(0);
			progress_spb.setText_percent("");
			progress_spb.setText_percentSize("");
			progress_spb.setText_label("继续");
			AppConstants.downloadMap.remove(packageUrl);
			AppConstants.resultMap.remove(packageUrl);
		}
		// after a failure or a wait, restart the matching download a limited number of times
        if (msg.what == -1 || msg.what == -3) {
    		ArrayList<AdRequest> oList = pushView.appManager.loadDownRequestsByApp();
    		// With no stored requests the bar just offers resume. Otherwise each request whose
    		// download url equals this message's url is restarted at once, and each match bumps
    		// the attempt counter.
    		if (oList != null && oList.size() > 0) {
    			AdRequest temp;
                for (Iterator<AdRequest> i = oList.iterator(); i.hasNext();) {
                    temp = i.next();
        			if (temp.getDownUrl().equals(packageUrl)){
						temp.startDownload(pushView.activity);	
						SharedPreferences oSharedPreferences = pushView.activity.getSharedPreferences("calvario_userLogin", pushView.activity.MODE_PRIVATE);
						SharedPreferences.Editor oEditor = oSharedPreferences.edit();						
						// Attempts are counted per url in the calvario_userLogin preferences and
						// start at 1 when absent. For example, a stored 1 becomes 2 and schedules
						// a retry; once 21 is stored no further retry is posted, which gives 20
						// delayed retries.
						int downTotalNum = oSharedPreferences.getInt("spf_downnums"+ PasswordEncoder.encode(packageUrl), 1);
						if(downTotalNum < 21){
							oEditor.putInt("spf_downnums" + PasswordEncoder.encode(packageUrl),++downTotalNum).commit();
							// The retry runs on this handler's thread ten seconds later through
							// the shared loader, on top of the immediate startDownload call above.
							this.postDelayed(new RetryDownloadTask(this, temp), 10000L);
						} else
							progress_spb.setText_label("继续");	
					} 	
        		}	
    		}else
    			progress_spb.setText_label("继续");
        }
		
	}
}

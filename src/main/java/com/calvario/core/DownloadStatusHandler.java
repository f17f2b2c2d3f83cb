/*
 * Handler on the detail page that turns download status messages into the state of the page's
 * progress bar and download button, and keeps the shared AppCache maps in step. Each message
 * carries a what code plus the url, sizes and error text. Code 1 covers progress or completion;
 * codes 2, 3, -1/-4, -2 and -3 each set their own label, selector and progress. For -1 and -3 it
 * restarts the matching AdRequest and schedules ContinueDownloadRunnable, counting attempts per
 * url in shared preferences.
 */
package com.calvario.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.common.component.HDProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

class DownloadStatusHandler extends Handler {
	AppDetailFragment owner;
	DownloadStatusHandler(AppDetailFragment view){
		this.owner=view;
	}
	public void handleMessage(Message msg){
		// Returns without effect until the page has its resource helper and activity, so messages
		// sent earlier are dropped.
		if(msg==null||msg.getData()==null||owner.resourceHelper==null||owner.activity==null) {return;}
		super.handleMessage(msg);
		// Lazily creates the shared scheduler and maps so later code, including
		// ContinueDownloadRunnable, finds them non-null.
		if(AppCache.cacheLoader==null){AppCache.cacheLoader=new DownloadScheduler(owner.activity,3, false);}
    	if(AppCache.downloadMap==null) {AppCache.downloadMap=new HashMap<>();}
    	if (AppCache.cacheMap==null){AppCache.cacheMap=new HashMap<>();}
    	if (AppCache.resultMap==null){AppCache.resultMap=new HashMap<>();}
    	if (AppCache.pendingTasks==null){AppCache.pendingTasks=new HashMap<>();}
		// Without type 1 the message carries the bar in msg.obj and replaces the page's bar; a
		// missing type reads as 0, so it also replaces.
		if(1!=msg.getData().getInt("type")){
			owner.downloadBar=(HDProgressBar)msg.obj;
		}
		if(owner.downloadBar!=null) {
			String url=msg.getData().getString("downurl");
			int downsize=msg.getData().getInt("downsize");
			int filesize=msg.getData().getInt("filesize");
			String info=msg.getData().getString("error");
			if(msg.what==1){
				// The percent is computed in long so large byte counts do not overflow int:
				// 30000000 of 60000000 gives 3000000000 / 60000000 = 50.
				if(downsize<filesize) {
					if(owner.downButton!=null){
			    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_pause_btn_selector"));
			    		owner.downButton.setLabel("\u6682\u505c");
			    		owner.downButton.setPercent((int)(downsize*100L/filesize));
					}
					owner.downloadBar.setMax(filesize);
					owner.downloadBar.setProgress(downsize);
					owner.downloadBar.setText_percent("");
					owner.downloadBar.setText_percentSize("");
					owner.downloadBar.setText_label("\u6682\u505c");
				}else if(downsize>=filesize&&downsize!=0){
					if(owner.downButton!=null){
			    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_setup_btn_selector"));
			    		owner.downButton.setLabel("\u5b89\u88c5");
			    		owner.downButton.setPercent(filesize>0?(int)(downsize*100L/filesize):100);
					}
					owner.downloadBar.setMax(filesize);
					owner.downloadBar.setProgress(downsize);
					owner.downloadBar.setText_percent("");
					owner.downloadBar.setText_percentSize("");
					owner.downloadBar.setText_label("\u5b89\u88c5");
					// A finished download is removed from the in-progress maps.
					if(AppCache.downloadMap!=null&&AppCache.downloadMap.containsKey(url)){
						AppCache.downloadMap.remove(url);
					}
					if(AppCache.resultMap!=null&&AppCache.resultMap.containsKey(url)){
					     	AppCache.resultMap.remove(url);
					 }
				}
			}else if(msg.what==2){
				if(owner.downButton!=null){
		    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_open_btn_selector"));
		    		owner.downButton.setLabel("\u6253\u5f00");
				}
				owner.downloadBar.setMax(filesize);
				owner.downloadBar.setProgress(downsize);
				owner.downloadBar.setText_percent("");
				owner.downloadBar.setText_percentSize("");
				owner.downloadBar.setText_label("\u6253\u5f00");
			}else if(msg.what==3){
				if(owner.downButton!=null){
		    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_setup_btn_selector"));
		    		owner.downButton.setLabel("\u5b89\u88c5");
				}
				owner.downloadBar.setMax(filesize);
				owner.downloadBar.setProgress(downsize);
				owner.downloadBar.setText_percent("");
				owner.downloadBar.setText_percentSize("");
				owner.downloadBar.setText_label("\u5b89\u88c5");
			}else if(msg.what==-1||msg.what==-4){
				owner.resourceHelper.logDebug("CheckBar",
						"22mBar.getText_label()==="+owner.downloadBar.getText_label()+"   msg.what==="+msg.what);
				Toast.makeText(owner.activity, info, Toast.LENGTH_LONG).show();
				owner.downloadBar.setMax(0);
				owner.downloadBar.setProgress(0);
				owner.downloadBar.setText_percent("");
				owner.downloadBar.setText_percentSize("");
				owner.downloadBar.setText_label("\u7ee7\u7eed");
				if(owner.downButton!=null){
		    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_continue_btn_selector"));
		    		owner.downButton.setLabel("\u7ee7\u7eed");
		    	}
				if(AppCache.downloadMap!=null&&AppCache.downloadMap.containsKey(url)){
					AppCache.downloadMap.remove(url);
				}
				if(AppCache.resultMap!=null&&AppCache.resultMap.containsKey(url)){
				     	AppCache.resultMap.remove(url);
				 }
				owner.resourceHelper.logDebug("CheckBar",
						"22End::mBar.getText_label()==="+owner.downloadBar.getText_label()+"   msg.what==="+msg.what);
			}else if(msg.what==-2){
				if(owner.downButton!=null){
		    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_setup_btn_selector"));
		    		owner.downButton.setLabel("\u5b89\u88c5");
				}
				Toast.makeText(owner.activity, info, Toast.LENGTH_LONG).show();
				owner.downloadBar.setText_percent("");
				owner.downloadBar.setText_percentSize("");
				owner.downloadBar.setText_label("\u5b89\u88c5");
			}else if(msg.what==-3){
				if(owner.downButton!=null){
		    		owner.downButton.setSelector(owner.resourceHelper.getAnimId(owner.activity, "calvario_waiting_btn_selector"));
					owner.downButton.setLabel("\u7b49\u5f85\u4e2d");
				}
				owner.downloadBar.setText_label("\u7b49\u5f85\u4e2d");
				if(AppCache.downloadMap!=null&&AppCache.downloadMap.containsKey(url)){
					AppCache.downloadMap.remove(url);
				}
				if(AppCache.resultMap!=null&&AppCache.resultMap.containsKey(url)){
				     	AppCache.resultMap.remove(url);
				 }
			}
			// a failed or queued download is retried a limited number of times
			if((msg.what==-1||msg.what==-3)&&owner.detailService!=null){
				owner.resourceHelper.logDebug("CheckBar",
	       				"mBar.getText_label()==="+owner.downloadBar.getText_label()+"   msg.what==="+msg.what);
	       		// Only stored requests whose download url equals the message url are restarted;
	       		// for -3 the request is first marked disabled.
	       		ArrayList<AdRequest> cacheDowns =owner.detailService.loadDownRequestsByApp();
	       		if(cacheDowns!=null&&cacheDowns.size()>0){
			       	for(AdRequest temp : cacheDowns) {
			        		if(temp.getDownUrl().equals(url)){
			        				 if(msg.what==-3){
			        					 temp.setEnabled(false);
			        					}
			        				 temp.startDownload(owner.activity);
			        				 
		        					 SharedPreferences.Editor cfg=owner.activity.getSharedPreferences("calvario_userLogin", owner.activity.MODE_PRIVATE).edit();
				        			 // The attempt count is kept per url under a key built with
				        			 // PasswordEncoder.encode(url), and it starts at 1 when
				        			 // absent. Counts 1 through 20 each schedule a resubmission,
				        			 // so at most 20 are scheduled. Once the stored count reaches
				        			 // 21, the bar shows the continue label instead.
				        			 int dictVal=owner.activity.getSharedPreferences("calvario_userLogin", owner.activity.MODE_PRIVATE).getInt("spf_downnums"+PasswordEncoder.encode(url),1);
			        				 if(dictVal<21){
			        					 dictVal++;
						        		 cfg.putInt("spf_downnums"+PasswordEncoder.encode(url), dictVal).commit();
			        					 // After 10000 ms ContinueDownloadRunnable submits the
			        					 // same request to AppCache.cacheLoader.
			        					 this.postDelayed(new ContinueDownloadRunnable( this, temp), 10000L);
		        					 }else{
		        						 owner.downloadBar.setText_label("\u7ee7\u7eed");
		        					 }
			        	 }
			        }
	       		}else{
	       			// With no stored requests there is nothing to restart, so the bar shows the
	       			// continue label.
	       			owner.downloadBar.setText_label("\u7ee7\u7eed");
	       		}
	       		owner.resourceHelper.logDebug("CheckBar",
	       				"Endddd: mBar.getText_label()==="+owner.downloadBar.getText_label()+"   msg.what==="+msg.what);
			}
		}
	}
}

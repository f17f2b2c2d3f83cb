/*
 * Handler that turns download status messages into UI changes on one list row. Each message
 * carries a DownloadViewHolder in obj and a bundle with downurl, downsize, filesize, error and an
 * optional type. Depending on msg.what it sets the row's progress values, labels and button
 * selectors, and in some branches removes the URL from the shared AppCache maps and refreshes the
 * download page. For codes -1 and -3 it re-executes matching requests from the activity's item
 * loader and posts DelayedRetryTask instances, capped by a per-URL counter kept in shared
 * preferences. The first message that passes the guard also creates the AppCache scheduler and
 * maps if they are still null.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.common.component.HDButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadHandler2 extends Handler {
	
	/**
	 * Supplies the resource helper, context, download page and item loader through
	 * HD30ViewActivity's static accessors.
	 */
	final HD30ViewActivity activity;
	
	public DownloadHandler2(HD30ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every branch needs the bundle, resource helper and context; returning here also skips
		// the lazy AppCache setup below.
		if(msg == null || msg.getData() == null || HD30ViewActivity.getResourceHelper(activity) == null ||HD30ViewActivity.getAppContext(activity) == null){
			return;
		}
		
		super.handleMessage(msg);
		
		if(AppCache.cacheLoader == null){
			// Shared state is created on demand, so AppCache's scheduler and maps exist once any
			// valid message has been handled.
			AppCache.cacheLoader = new DownloadScheduler(HD30ViewActivity.getAppContext(activity), 3, false);
		}
		
		if(AppCache.downloadMap == null){
			AppCache.downloadMap = new HashMap<>();
		}
		
		if(AppCache.cacheMap == null){
			AppCache.cacheMap = new HashMap<>();
		}
		
		if(AppCache.resultMap == null){
			AppCache.resultMap = new HashMap<>();
		}
		
		if(AppCache.pendingTasks == null){
			AppCache.pendingTasks = new HashMap<>();
		}
		
		// A null holder leaves only the AppCache setup above as the effect of this message.
		DownloadViewHolder holder = (DownloadViewHolder) msg.obj;
		
		if(holder != null){
			HDProgressBar progressBar = null;
			HDButton button = holder.getButton();
			HDProgressBar secProgressBar = null;
			HDDownBtn downBtn = null;
			// Type 1 marks a category row's main bar and needs both the secondary bar and the down
			// button, or the message is dropped. Any other type, including 0 when the key is
			// absent, updates only the main bar and the button, since secProgressBar and downBtn
			// stay null.
			if(1 == msg.getData().getInt("type")){
				progressBar = holder.getProgressBar();
				secProgressBar = holder.getSecondaryProgressBar();
				downBtn = holder.getDownBtn();
				if(secProgressBar == null || downBtn == null){
					return;
				}
			}else{
				progressBar = holder.getProgressBar();
			}
			
			if(progressBar == null){
				return;
			}
			String downurl = msg.getData().getString("downurl");
			// Missing int keys read as 0 from the bundle.
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize"); 
			String errorMsg = msg.getData().getString("error");
			if(msg.what == 1) {
				// Example: downsize 500 of filesize 1000 takes this progress branch; 1000 of 1000
				// takes the finishing branch below; 0 of 0 matches neither and leaves the row
				// unchanged.
				if(downsize < filesize){
					if(downBtn != null){
						downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_pause_btn_selector"));
						downBtn.setLabel("\u6682\u505c");
					}
					
					progressBar.setMax(filesize);
					progressBar.setProgress(downsize);
					progressBar.setText_label("\u6682\u505c");
					if(secProgressBar != null){
						secProgressBar.setVisibility(View.VISIBLE);
						secProgressBar.setMax(filesize);
						secProgressBar.setProgress(downsize);
						secProgressBar.setText_label("\u6682\u505c");
					}
					if(button != null){
						button.setText("\u6682\u505c");
					}
				}else if(downsize >= filesize && downsize != 0){
					if(downBtn != null){
						downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_setup_btn_selector"));
						downBtn.setLabel("\u5b89\u88c5");
					}
					
					progressBar.setMax(filesize);
					progressBar.setProgress(downsize);
					progressBar.setText_label("\u5b89\u88c5");
					if(secProgressBar != null){
						secProgressBar.setVisibility(View.GONE);
					}
					if(button != null){
						button.setText("\u5b89\u88c5");
					}
					
					// Removing the URL from both maps keys them by download URL; the download page
					// is then refreshed to reflect the change.
					if(AppCache.downloadMap != null){
						AppCache.downloadMap.remove(downurl);
					}
					
					if(AppCache.resultMap != null){
						AppCache.resultMap.remove(downurl);
					}
					
					if(HD30ViewActivity.getDownloadPage(activity) != null){
						HD30ViewActivity.getDownloadPage(activity).refreshList();
					}
				}
			}else if(msg.what == 2) {
				// Code 2 switches to the open selector and label and blanks the percent texts, but
				// leaves the shared maps untouched.
				if(downBtn != null){
					downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_open_btn_selector"));
					downBtn.setLabel("\u6253\u5f00");
				}
				progressBar.setMax(filesize);
				progressBar.setProgress(downsize);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				progressBar.setText_label("\u6253\u5f00");
				if(secProgressBar != null){
					secProgressBar.setVisibility(View.GONE);
				}
				if(button != null){
					button.setText("\u6253\u5f00");
				}
				
				if(HD30ViewActivity.getDownloadPage(activity) != null){
					HD30ViewActivity.getDownloadPage(activity).refreshList();
				}
			}else if(msg.what == 3){
				// Code 3 shows the same labels as a finished download, but keeps the map entries
				// and does not refresh the list.
				if(downBtn != null){
					downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_setup_btn_selector"));
					downBtn.setLabel("\u5b89\u88c5");
				}
				
				progressBar.setMax(filesize);
				progressBar.setProgress(downsize);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				progressBar.setText_label("\u5b89\u88c5");
				if(secProgressBar != null){
					secProgressBar.setVisibility(View.GONE);
				}
				
				if(button != null){
					button.setText("\u5b89\u88c5");
				}
			}else if(msg.what != -1 
					&& msg.what != -4){
				// Reached by any code other than 1, 2, 3, -1 and -4; only -2 and -3 change
				// anything, other values leave the row as it is.
				if(msg.what == -2){
					if(downBtn != null){
						downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_setup_btn_selector"));
						downBtn.setLabel("\u5b89\u88c5");
					}
					
					// Progress values are not reset for -2; only labels, visibility and the maps
					// change.
					Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
					progressBar.setText_label("\u5b89\u88c5");
					if(secProgressBar != null){
						secProgressBar.setVisibility(View.GONE);
					}
					if(button != null){
						button.setText("\u5b89\u88c5");
					}
					
					if(AppCache.downloadMap != null){
						AppCache.downloadMap.remove(downurl);
					}
					
					if(AppCache.resultMap != null){
						AppCache.resultMap.remove(downurl);
					}
				}else if(msg.what == -3){
					// Code -3 keeps the secondary bar visible with current progress, then also
					// enters the retry block below.
					if(downBtn != null){
						downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_waiting_btn_selector"));
						downBtn.setLabel("\u7b49\u5f85\u4e2d");
					}
					
					progressBar.setText_label("\u7b49\u5f85\u4e2d");
					if(secProgressBar != null){
						secProgressBar.setVisibility(View.VISIBLE);
						secProgressBar.setMax(filesize);
						secProgressBar.setProgress(downsize);
						secProgressBar.setText_label("\u7b49\u5f85\u4e2d");
					}
					if(button != null){
						button.setText("\u7b49\u5f85\u4e2d");
					}
					if(AppCache.downloadMap != null){
						AppCache.downloadMap.remove(downurl);
					}
					
					if(AppCache.resultMap != null){
						AppCache.resultMap.remove(downurl);
					}
				}
			}else{
				// Codes -1 and -4 land here: the bars are zeroed and the continue label is shown;
				// -1 then goes on to the retry block.
				Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
				
				progressBar.setMax(0);
				progressBar.setProgress(0);
				progressBar.setText_label("\u7ee7\u7eed");
				if(secProgressBar != null){
					secProgressBar.setVisibility(View.GONE);
				}
				if(button != null){
					button.setText("\u7ee7\u7eed");
				}
				
				if(downBtn != null){
					downBtn.setBackgroundSelector(HD30ViewActivity.getResourceHelper(activity).getAnimId(HD30ViewActivity.getAppContext(activity), "calvario_continue_btn_selector"));
					downBtn.setLabel("\u7ee7\u7eed");
				}
				
				if(AppCache.downloadMap != null){
					AppCache.downloadMap.remove(downurl);
				}
				
				if(AppCache.resultMap != null){
					AppCache.resultMap.remove(downurl);
				}
			}
			
			if(msg.what == -1 
					|| msg.what == -3){
				if(HD30ViewActivity.getItemLoader(activity) != null){
					// With no pending requests there is nothing to retry, so the row just shows
					// the continue label.
					ArrayList<?> items = HD30ViewActivity.getItemLoader(activity).loadDownRequests();
					if(items == null || items.size() <= 0){
						progressBar.setText_label("\u7ee7\u7eed");
						if (button != null) {
							button.setText("\u7ee7\u7eed");
						}
					} else {
						for (int i = 0; i < items.size(); i++) {
							AdRequest request = (AdRequest) items.get(i);
							// Requests match when their pack name equals the downurl value; the
							// loop does not stop at the first match, so each match is retried and
							// counted.
							if (request.getPackName().equals(downurl)) {
								// For -3 the request is executed with retrying switched off on it.
								if (msg.what == -3) {
									request.setRetryEnabled(false);
								}

								request.execute(activity);

								SharedPreferences loginInfo = activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);

								SharedPreferences.Editor editor = loginInfo.edit();
								// The counter is stored per URL, under the prefix joined with the
								// encoded URL, in the calvario_userLogin preferences.
								String prefix = "spf_downnums" + PasswordEncoder.encode(downurl);
								// Trace: the first failure reads the default 1 and writes 2; the
								// failure that reads 20 writes 21 and schedules the last retry; at
								// 21 no more are posted, giving at most 20 delayed resubmissions
								// per URL.
								int retryCount = loginInfo.getInt(prefix, 1) ;

								// count the attempt and queue the download again after a delay
								if (retryCount < 21) {
									// commit() writes synchronously before the retry is posted.
									editor.putInt(prefix, (retryCount + 1)).commit() ;
									DelayedRetryTask task = new DelayedRetryTask(this, request) ;
									// The task runs on this handler's thread after 10 seconds and
									// reads AppCache.cacheLoader only then.
									this.postDelayed(task, 10000L) ;
								}else{
									progressBar.setText_label("\u7ee7\u7eed");
									if (button != null) {
										button.setText("\u7ee7\u7eed");
									}
								}
							}
						}
					}

					if (HD30ViewActivity.getDownloadPage(activity) != null) {
						HD30ViewActivity.getDownloadPage(activity).refreshList();
					}
				}
			}
		}
	}
}

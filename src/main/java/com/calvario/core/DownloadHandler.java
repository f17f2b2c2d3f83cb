/*
 * Updates a download row's button and progress bars from messages posted by DownloadReceiver2,
 * with message.what giving the download state. The Bundle carries the URL, byte counts and error
 * text, and "type" says whether obj is a whole list row or a single bar. It lazily creates the
 * shared scheduler and maps in AppConstants. It drops a URL from downloadMap and resultMap when
 * its download completes, fails or waits. For codes -1 and -3 it posts a delayed ResumeTask that
 * resubmits the matching AdRequest until a per-URL retry count kept in shared preferences runs
 * out.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The no-argument Handler constructor binds to the Looper of the creating thread, so this must be
 * built on the UI thread for the view calls below to be legal.
 */
class DownloadHandler extends Handler {

	/**
	 * Supplies resourceLoader, activity, adapter.busy and downloadRecords; the handler holds no
	 * state of its own beyond this reference.
	 */
	final DownloadFragment panel;

	DownloadHandler(DownloadFragment downloadfragment) {
		panel = downloadfragment;
	}

	@Override
    public void handleMessage(Message message) {
        // A message that arrives while the adapter is busy, or before the panel has a loader and
        // an activity, is dropped outright and is never replayed later.
        if (message != null && message.getData() != null && panel.resourceLoader != null  && panel.activity != null && !panel.adapter.busy) {
            super.handleMessage(message);

            // The scheduler is created on the first accepted message, so a ResumeTask finds
            // nothing to submit to until this handler has run at least once.
            if (AppConstants.cacheLoader == null) {
                AppConstants.cacheLoader = new DownloadScheduler(panel.activity, 3, false);
            }

            if (AppConstants.downloadMap == null) {
                AppConstants.downloadMap = new HashMap<>();
            }
            if (AppConstants.cacheMap == null) {
                AppConstants.cacheMap = new HashMap<>();
            }
            if (AppConstants.resultMap == null) {
                AppConstants.resultMap = new HashMap<>();
            }
            if (AppConstants.pendingTasks == null) {
                AppConstants.pendingTasks = new HashMap<>();
            }

            HDProgressBar mBar = null;
            HDProgressBar mBar2 = null;
            HDDownBtn mDownBtn = null;

            // Type 1 carries the whole row, and its three views are found by resource name; a row
            // lacking the second bar or the button is ignored. Any other type carries the bar
            // itself, so mBar2 and mDownBtn stay null and each null check below skips them.
            if (1 == message.getData().getInt("type")) {
                View cItem = (View) message.obj;
                if (cItem == null) {
                    return;
                }

                mBar = (HDProgressBar) panel.resourceLoader.findViewByName(panel.activity, "calvario_mBar", cItem);
                mBar2 = (HDProgressBar) panel.resourceLoader.findViewByName(panel.activity, "calvario_mBar2", cItem);
                mDownBtn = (HDDownBtn) panel.resourceLoader.findViewByName(panel.activity, "calvario_mDownBtn", cItem);

                if (mBar2 == null || mDownBtn == null) {
                    return;
                }
            } else {
                mBar = (HDProgressBar) message.obj;
            }

            // Missing Bundle ints read as 0 and missing strings as null, so a bare message shows a
            // 0/0 bar.
            if (mBar != null) {
                final String downurl = message.getData().getString("downurl");
                int downsize = message.getData().getInt("downsize");
                int filesize = message.getData().getInt("filesize");
                String error = message.getData().getString("error");
                // Progress update: while bytes remain, the row shows the pause state with real
                // progress, e.g. 300 of 1000 gives max 1000 and progress 300 on both bars.
                if (message.what == 1) {
                    if (downsize < filesize) {
                        if (mDownBtn != null) {
                            mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_pause_btn_selector"));
                            mDownBtn.setLabel("\u6682\u505c");
                        }
                        mBar.setMax(filesize);
                        mBar.setProgress(downsize);
                        mBar.setText_percent("");
                        mBar.setText_percentSize("");
                        mBar.setText_label("\u6682\u505c");

                        if (mBar2 != null) {
                            mBar2.setVisibility(View.VISIBLE);
                            mBar2.setMax(filesize);
                            mBar2.setProgress(downsize);
                            mBar2.setText_label("\u6682\u505c");
                        }
                    } else if (downsize >= filesize && downsize != 0) {
                        if (mDownBtn != null) {
                            mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_setup_btn_selector"));
                            mDownBtn.setLabel("\u5b89\u88c5");
                        }

                        mBar.setMax(filesize);
                        mBar.setProgress(downsize);
                        mBar.setText_percent("");
                        mBar.setText_percentSize("");
                        mBar.setText_label("\u5b89\u88c5");
                        if (mBar2 != null) {
                            mBar2.setVisibility(View.GONE);
                        }
                        if (AppConstants.downloadMap != null) {
                            AppConstants.downloadMap.remove(downurl);
                        }
                        if (AppConstants.resultMap != null) {
                            AppConstants.resultMap.remove(downurl);
                        }
                    }

                } else if (message.what == 2) {
                    if (mDownBtn != null) {
                        mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_open_btn_selector"));
                        mDownBtn.setLabel("\u6253\u5f00");
                    }
                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u6253\u5f00");
                    if (mBar2 != null) {
                        mBar2.setVisibility(View.GONE);
                    }
                } else if (message.what == 3) {
                    if (mDownBtn != null) {
                        mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_setup_btn_selector"));
                        mDownBtn.setLabel("\u5b89\u88c5");
                    }

                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u5b89\u88c5");
                    if (mBar2 != null) {
                        mBar2.setVisibility(View.GONE);
                    }
                } else if (message.what == -1 || message.what == -4) {
                    panel.resourceLoader.logDebug("CheckBar", "22mBar.getText_label()===" + mBar.getText_label() + "   msg.what===" + message.what);
                    Toast.makeText(panel.activity, error, Toast.LENGTH_LONG).show();
                    mBar.setMax(0);
                    mBar.setProgress(0);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u7ee7\u7eed");
                    if (mBar2 != null) {
                        mBar2.setVisibility(View.GONE);
                    }

                    if (mDownBtn != null) {
                        mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_continue_btn_selector"));
                        mDownBtn.setLabel("\u7ee7\u7eed");
                    }
                    if (AppConstants.downloadMap != null) {
                        AppConstants.downloadMap.remove(downurl);
                    }
                    if (AppConstants.resultMap != null) {
                        AppConstants.resultMap.remove(downurl);
                    }
                    
                    panel.resourceLoader.logDebug("CheckBar", "22End::mBar.getText_label()===" + mBar.getText_label() + "   msg.what===" + message.what);
                } else if (message.what == -2) {
                    if (mDownBtn != null) {
                        mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_setup_btn_selector"));
                        mDownBtn.setLabel("\u5b89\u88c5");
                    }
                    if (mBar2 != null) {
                        mBar2.setVisibility(View.GONE);
                    }
                    Toast.makeText(panel.activity, error, Toast.LENGTH_LONG).show();
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u5b89\u88c5");

                } else if (message.what == -3) {
                    if (mDownBtn != null) {
                        mDownBtn.setBackgroundSelector(panel.resourceLoader.getAnimId(panel.activity, "calvario_waiting_btn_selector"));
                        mDownBtn.setLabel("\u7b49\u5f85\u4e2d");
                    }
                    mBar.setText_label("\u7b49\u5f85\u4e2d");
                    if (mBar2 != null) {
                        mBar2.setVisibility(View.VISIBLE);
                        mBar2.setMax(filesize);
                        mBar2.setProgress(downsize);
                        mBar2.setText_label("\u7b49\u5f85\u4e2d");
                    }
                    if (AppConstants.downloadMap != null) {
                        AppConstants.downloadMap.remove(downurl);
                    }
                    if (AppConstants.resultMap != null) {
                        AppConstants.resultMap.remove(downurl);
                    }
                }
                // Only -1 and -3 are retried; -4 and -2 stop at the UI update. Nothing is retried
                // if downloadRecords is null.
                if (message.what == -1 || message.what == -3) {
                	
                	if (panel.downloadRecords != null) {
                		
                        panel.resourceLoader.logDebug("CheckBar", "mBar.getText_label()===" + mBar.getText_label() + "   msg.what===" + message.what);
                		
                        // Every saved request whose URL matches gets its own refresh and its own
                        // delayed resubmission.
                        ArrayList<AdRequest> list = panel.downloadRecords.loadDownRequests();
			            if (list != null && list.size() > 0) {
			                for (AdRequest info : list) {
			                    if (info.getDownUrl().equals(downurl)) {
			                        // Only the waiting code clears the running flag before the
			                        // record is refreshed.
			                        if (message.what == -3) {
			                            info.setRunning(false);
			                        }
			                        info.refresh(panel.activity);
			                        // count the retries per download url and restart the download after a delay until the limit is reached
			                        SharedPreferences preferences = panel.activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
			                        SharedPreferences.Editor editor = preferences.edit();
			                        // The count starts at 1 and is raised before each retry, so it
			                        // schedules at stored values 1 through 20. That gives twenty
			                        // retries, e.g. a stored 20 becomes 21 and retries once more,
			                        // and then 21 fails the test and the row shows continue. The
			                        // key is the prefix plus the encoded URL.
			                        int retry = preferences.getInt("spf_downnums" + PasswordEncoder.encode(downurl), 1);
			                        if (retry < 21) {
			
			                            editor.putInt("spf_downnums" + PasswordEncoder.encode(downurl), ++retry).commit();
			                            // Posted on this same handler, so the resubmission runs
			                            // ten seconds later on the UI thread.
			                            postDelayed(new ResumeTask(this, info), 10000L);
			                        } else {
			                            mBar.setText_label("\u7ee7\u7eed");
			                        }
			                    }
			                }
			            } else {
			                // With no saved requests there is nothing to resume, so the row is
			                // left in the continue state.
			                mBar.setText_label("\u7ee7\u7eed");
			            }
                		 panel.resourceLoader.logDebug("CheckBar", "Endddd: mBar.getText_label()===" + mBar.getText_label() + "   msg.what===" + message.what);
                	}
                	
                }
            }
        }
    }
}

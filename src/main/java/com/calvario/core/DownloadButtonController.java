/*
 * Drives one app-download widget through download, waiting, pause, continue, install, open and
 * upgrade. refreshView derives a numeric download state from the AdData, lets the in-memory
 * CounterState in AppCache.cacheMap override it, and paints the progress bar, the optional
 * HDButton and the optional HDDownBtn to match. onClick later dispatches only on the progress
 * bar's label text, so the labels written by refreshView and by each click branch act as the state
 * machine. Clicks submit AdRequest tasks to the shared AppCache.cacheLoader, edit the shared
 * AppCache maps and queue report entities on MApplication.executor.
 */
package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.calvario.center.HDSettingActivity;
import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDButton;
import com.calvario.common.component.HDDownBtn;
import com.cyratec.yy.util.FileCache;
import com.calvario.common.component.HDProgressBar;
import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载进度条控制（下载and安装）
 */
public class DownloadButtonController implements View.OnClickListener {

	AppUtil resHelper = AppUtil.getInstance();

	private String pendingText = "";

	/**
	 * Source of the download URL, which keys every AppCache map lookup here, plus the package name
	 * and all report fields; replaced on each refreshView.
	 */
	private AdData appInfo;
	/**
	 * Never null once refreshView has run, because a standalone HDProgressBar is created when none
	 * is passed; its label text is what onClick branches on.
	 */
	HDProgressBar progressBar;
	Context context;
	private HDButton button;
	/**
	 * 下载过程中进度显示：当前进度
	 */
	private int progress;
	/**
	 * 下载进度组件 进度最大值
	 */
	private int maxProgress;
	/**
	 * 下载状态
	 */
	private int downloadState;

	/**
	 * Copied into every AdRequest and report entity; the value "4001" also adds
	 * FLAG_ACTIVITY_NEW_TASK to the install intent.
	 */
	private String channelId;
	/**
	 * Filled from refreshView's downTaskKeyId parameter; "26" and "20" change which reports are
	 * sent, and the value is appended to the id to form the install request code.
	 */
	private String sourceType;

	// 为 false 时，下一次点击下载跳过大文件提示对话框
	boolean showSizeTip = true;
	/**
	 * Static, so one dialog is shared by every controller; opening a new one first dismisses any
	 * that is still showing.
	 */
	public static Dialog sizeTipDialog = null;
	/**
	 * Receives the install button's view one second after the package installer is launched.
	 */
	private Handler handler = new ClickableHandler(this);
	/**
	 * Static debounce timestamp shared by all controllers, read and written only by
	 * showSizeTipDialog.
	 */
	private static long lastClickTime = 0;

	/**
	 * Notified at the end of every click that reaches the shared tail; pauseListener is notified
	 * only when a fresh download is started.
	 */
	private ProgressBarCallback progressListener;
	private ProgressBarCallback pauseListener;
	private HDDownBtn downBtn;

	/**
	 * @param context
	 *            上下文
	 * @param progressBar
	 *            下载进度条组件
	 * @param appInfo
	 *            请求结果中的应用信息
	 * @param sourceType
	 *            请求源类型
	 * @param channelId
	 *            渠道号
	 */
	public DownloadButtonController(Context context,
			HDProgressBar progressBar, AdData appInfo, String sourceType,
			String channelId, HDScoreTextButton textButton, HDButton button,
			HDDownBtn downBtn) {
		// All setup goes through refreshView; both listeners stay null with this constructor.
		refreshView(context, progressBar, appInfo, sourceType, channelId,
				textButton, button, downBtn);
	}

	public DownloadButtonController(Context context,
			HDProgressBar progressBar, AdData appInfo, String sourceType,
			String channelId, HDScoreTextButton textButton, HDButton button,
			ProgressBarCallback progressListener,
			ProgressBarCallback pauseListener, HDDownBtn downBtn) {
		refreshView(context, progressBar, appInfo, sourceType, channelId,
				textButton, button, downBtn);
		// refreshView reads neither listener, so assigning them after it changes nothing.
		this.progressListener = progressListener;
		this.pauseListener = pauseListener;
	}

	/**
	 * 软件显示大小提示选择 对话框
	 */
	private void showSizeTipDialog() {
		// 防止此方法短时间中多次点击而多次弹出对话框
		if (System.currentTimeMillis() - lastClickTime < 600) {
			// A call inside the 600 ms window still moves the timestamp, so steady tapping keeps
			// suppressing: calls at 0, 500 and 1000 ms show the dialog once, since 1000 - 500 is
			// still under 600.
			lastClickTime = System.currentTimeMillis();
			return;
		} else {
			lastClickTime = System.currentTimeMillis();
		}
		if (sizeTipDialog != null && sizeTipDialog.isShowing()) {
			sizeTipDialog.dismiss();
		}
		// Layout, views and style are looked up by resource name; the close view gets
		// DismissClickListener and the ok view gets PerformClickListener, both holding this
		// controller.
		View out = LayoutInflater.from(context).inflate(
				resHelper.getLayoutId(context, "calvario_download_size_tips"),
				null, false);
		View widget;
		widget = resHelper.findViewByName(context, "calvario_close", out);
		widget.setOnClickListener(new DismissClickListener(this));
		widget = resHelper.findViewByName(context, "calvario_ok", out);
		widget.setOnClickListener(new PerformClickListener(this));
		sizeTipDialog = new Dialog(context, resHelper.getStyleId(context,
				"calvario_Transparent"));
		sizeTipDialog.setContentView(out);
		sizeTipDialog.getWindow().setGravity(Gravity.CENTER);
		sizeTipDialog.show();
	}

	/**
	 * Can be called again to rebind the same controller to new views and data; it recomputes
	 * state, progress and every label from scratch.
	 */
	public void refreshView(Context context, HDProgressBar progressBar,
			AdData appInfo, String downTaskKeyId, String channelId,
			HDScoreTextButton textButton, HDButton button, HDDownBtn downBtn) {
		this.context = context;
		this.progressBar = progressBar;
		if (this.progressBar == null) {
			this.progressBar = new HDProgressBar(context);
		}
		this.downBtn = downBtn;
		this.appInfo = appInfo;
		sourceType = downTaskKeyId;
		this.channelId = channelId;
		this.button = button;
		// Starts from the AdData values; the cached CounterState below may replace them.
		progress = appInfo.getProgress();
		maxProgress = appInfo.getMaxProgress();
		downloadState = appInfo.getDownloadState();
		// 优先从内存中获取下载进度信息
		if (AppCache.cacheMap != null) {
			if (AppCache.cacheMap.containsKey(appInfo.getDownloadUrl())) {
				CounterState counterState = (CounterState) AppCache.cacheMap.get(appInfo
						.getDownloadUrl());
				if (counterState != null) {
					// 下载状态以内存为准
					downloadState = counterState.getDownloadState();
					if (counterState.getDownloadedSize() != 0 && counterState.getFileSize() != 0) {
						progress = counterState.getDownloadedSize();
						maxProgress = counterState.getFileSize();
					}
				}
			}
		}

		// Sets the bar before the state branches, which may overwrite these values.
		this.progressBar.setMax(maxProgress);
		this.progressBar.setProgress(progress);

		// States 2 and 22 claim the app is installed; if the package is missing, the stored
		// download tasks decide whether it is still an install-pending download.
		if (downloadState == 2 || downloadState == 22) {// 安装完成或标识为已安装
			if (!resHelper.isPackageInstalled(context, appInfo)) {// 应用未安装时，在暂存的弹出任务中查找该应用
				AdDbHelper dbHelper = new AdDbHelper(context);
				HashMap<String, List<AdData>> maps = new HashMap<String, List<AdData>>();
				// Lists are searched under keys "10", then "00", then "11", matching on package
				// name; the first match ends the search.
				maps = dbHelper.loadDownloadTasks();
				if (maps == null || maps.isEmpty()) {// 查不到暂存任务
					downloadState = 0;// 置为未下载
				} else {
					boolean haskey = false;
					if (maps.containsKey("10")) {
						List<AdData> list = maps.get("10");
						for (AdData info : list) {
							if (appInfo.getPackageName().equals(
									info.getPackageName())) {
								haskey = true;
								break;
							}
						}
					}
					if (haskey == false) {
						if (maps.containsKey("00")) {
							List<AdData> list = maps.get("00");
							for (AdData info : list) {
								if (appInfo.getPackageName().equals(
										info.getPackageName())) {
									haskey = true;
									break;
								}
							}
						}
					}
					if (haskey == false) {

						if (maps.containsKey("11")) {
							List<AdData> list = maps.get("11");
							for (AdData info : list) {
								if (appInfo.getPackageName().equals(
										info.getPackageName())) {
									haskey = true;
									break;
								}
							}
						}
					}
					// State 1 with 2000 of 2000 makes progress equal a nonzero maximum, so the
					// block below shows the install label.
					if (haskey) {// 查找到了
						downloadState = 1;
						progress = 2000;
						maxProgress = 2000;
					} else {
						downloadState = 0;// 置为未下载
					}
				}

			}
		} else if (downloadState == 1 && progress == maxProgress
				&& progress != 0 && maxProgress != 0
				&& resHelper.isPackageInstalled(context, appInfo)) {
			// 已下载完成且应用已安装
			downloadState = 2;
		}

		// Only states 0, 1, 2, 3, 4 and 22 change the widgets; any other state leaves the previous
		// labels in place.
		if (downloadState == 1) {

			// For example 2000 of 2000 lands here; the bar is then reset to 2 of 2 so it draws as
			// full.
			if (progress == maxProgress && progress != 0 && maxProgress != 0) {
				// 进度已完成，显示为"安装"
				if (downBtn != null) {
					downBtn.setSelector(resHelper.getAnimId(context,
							"calvario_setup_btn_selector"));
					downBtn.setDownMsg("安装");
				}
				this.progressBar.setMax(2);
				this.progressBar.setProgress(2);
				this.progressBar.setText_percent("");
				this.progressBar.setText_percentSize("");
				this.progressBar.setText_label("安装");
				if (button != null) {
					button.setText("安装");
				}
			} else if ((progress == maxProgress && progress == 0)
					|| progress < maxProgress) {// 进度小于最大进度，或进度为0
				// Covers 0 of 0 or partial progress; if progress exceeds the maximum neither
				// branch runs and the labels stay unchanged.
				boolean waiting = false;

				if (AppCache.cacheMap != null) {
					if (AppCache.cacheMap.containsKey(appInfo.getDownloadUrl())) {
						CounterState counterState = (CounterState) AppCache.cacheMap.get(appInfo
								.getDownloadUrl());
						if (counterState != null && counterState.isWaiting()) {
							waiting = true;
						}
					}
				}
				// Waiting comes only from the cached CounterState; without a cache entry the label
				// becomes continue.
				if (waiting) {

					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_waiting_btn_selector"));
						downBtn.setDownMsg("等待中");
					}

					this.progressBar.setText_label("等待中");
					if (button != null) {
						button.setText("等待中");
					}
				} else {
					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_continue_btn_selector"));
						downBtn.setDownMsg("继续");
					}

					this.progressBar.setText_label("继续");
					if (button != null) {
						button.setText("继续");
					}
				}
			}
		} else if (downloadState == 2) {// 已安装
			if (downBtn != null) {
				downBtn.setSelector(resHelper.getAnimId(context,
						"calvario_open_btn_selector"));
				downBtn.setDownMsg("打开");
			}
			// Installed: full 2 of 2 bar, no percentage text, and the optional text button is
			// hidden.
			maxProgress = 2;
			progress = 2;
			this.progressBar.setMax(maxProgress);
			this.progressBar.setProgress(progress);
			this.progressBar.setText_percent("");
			this.progressBar.setText_percentSize("");
			this.progressBar.setText_label("打开");
			if (button != null) {
				button.setText("打开");
			}
			if (textButton != null) {
				textButton.setVisibility(View.GONE);
			}
		} else if (downloadState == 22) {// 标识为已安装
			if (downBtn != null) {
				downBtn.setSelector(resHelper.getAnimId(context,
						"calvario_open_btn_selector"));
				downBtn.setDownMsg("打开");
			}
			// Same display as state 2.
			maxProgress = 2;
			progress = 2;
			this.progressBar.setMax(maxProgress);
			this.progressBar.setProgress(progress);
			this.progressBar.setText_percent("");
			this.progressBar.setText_percentSize("");
			this.progressBar.setText_label("打开");
			if (button != null) {
				button.setText("打开");
			}
			if (textButton != null) {
				textButton.setVisibility(View.GONE);
			}
		} else if (downloadState == 3) {// 升级
			if (downBtn != null) {
				downBtn.setSelector(resHelper.getAnimId(context,
						"calvario_update_btn_selector"));
				downBtn.setDownMsg("升级");
			}
			// Upgrade clears progress but leaves the bar's maximum as set above.
			progress = 0;
			this.progressBar.setProgress(progress);
			this.progressBar.setText_percent("");
			this.progressBar.setText_percentSize("");
			this.progressBar.setText_label("升级");
			if (button != null) {
				button.setText("升级");
			}
			if (textButton != null) {
				textButton.setVisibility(View.GONE);
			}
		} else if (downloadState == 4) {// 下载完成
			if (downBtn != null) {
				downBtn.setSelector(resHelper.getAnimId(context,
						"calvario_setup_btn_selector"));
				downBtn.setDownMsg("安装");
			}
			// Downloaded but not installed: full bar with the install label; unlike states 2 and
			// 22, the text button stays visible.
			maxProgress = 2;
			progress = 2;
			this.progressBar.setMax(maxProgress);
			this.progressBar.setProgress(progress);
			this.progressBar.setText_percent("");
			this.progressBar.setText_percentSize("");
			this.progressBar.setText_label("安装");
			if (button != null) {
				button.setText("安装");
			}
		} else if (downloadState == 0) {// 未下载或删除
			if (downBtn != null) {
				downBtn.setSelector(resHelper.getAnimId(context,
						"calvario_down_btn_selector"));
				downBtn.setDownMsg("下载");
			}
			// Not downloaded or deleted: empty bar with the download label.
			progress = 0;
			this.progressBar.setProgress(progress);
			this.progressBar.setText_percent("");
			this.progressBar.setText_percentSize("");
			this.progressBar.setText_label("下载");
			if (button != null) {
				button.setText("下载");
			}
		}
	}

	@Override
	public void onClick(View view) {
		final AdDbHelper dbHelper = new AdDbHelper(context);

		// Lazily creates the shared AppCache state before any branch reads it; the scheduler is
		// built with the context of whichever controller is clicked first.
		if (AppCache.cacheLoader == null) {
			AppCache.cacheLoader = new DownloadScheduler(context, 3, false);
		}
		if (AppCache.downloadMap == null) {
			AppCache.downloadMap = new HashMap<>();
		}
		if (AppCache.cacheMap == null) {
			AppCache.cacheMap = new HashMap<>();
		}
		if (AppCache.resultMap == null) {
			AppCache.resultMap = new HashMap<>();
		}
		if (AppCache.pendingTasks == null) {
			AppCache.pendingTasks = new HashMap<>();
		}

		// Everything below, including the shared tail, runs only when both the bar and the helper
		// are present.
		if (progressBar != null && resHelper != null) {

			resHelper.logDebug("CheckBar",
					"mBar.getText_label()===" + progressBar.getText_label());
			if (downBtn != null) {

				resHelper.logDebug("CheckBar",
						"mDownBtn.getDownMsg()===" + downBtn.getDownMsg());
			}

			// 下载
			if (progressBar.getText_label().equals("下载")) {
				// With no network the user is sent to system settings and nothing is queued.
				if (resHelper.getNetworkType(context).equals("_NO_NETWORK")) {
					Toast.makeText(context, "当前无网络，请打开网络后再下载",
							Toast.LENGTH_SHORT).show();
					// API 11 and later open the general settings screen, older releases open
					// wireless settings.
					if (Build.VERSION.SDK_INT > 10) {
						context.startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					} else {
						context.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
					return;
				}

				// 5242880 is 5 × 1024 × 1024; a size of "6000000" with tips enabled opens the
				// dialog and returns before anything is queued, and with tips disabled the
				// download starts at once. When showSizeTip is false the prompt is skipped once
				// and the flag is reset so the next download prompts again.
				if (showSizeTip) {
					if (HDSettingActivity.isDownloadTips(context)
							&& Long.parseLong(appInfo.getFileSize()) > 5242880L) {
						// 5M以上软件下载时弹出对话框提示用户是否继续下载
						showSizeTipDialog();
						return;
					}
				} else {
					showSizeTip = true;
				}

				// The widgets switch to waiting before the task is submitted, so the label shows
				// waiting even while the scheduler holds it.
				if (downBtn != null) {
					downBtn.setSelector(resHelper.getAnimId(context,
							"calvario_waiting_btn_selector"));
					downBtn.setDownMsg("等待中");
				}
				MobclickAgent.onEvent(context, "download_ad");
				// 添加下载任务
				// 控件状态置为“等待中”
				progressBar.setPause(true);
				if (button != null) {
					button.setPause(true);
				}

				// Lets the caller react to the bar entering its paused, waiting look.
				if (pauseListener != null) {
					pauseListener.onProgressBar(progressBar);
				}

				// 控件状态置为“等待中”
				progressBar.setText_label("等待中");
				if (button != null) {
					button.setText("等待中");
				}

				// The task is keyed by the download URL, the same key used by downloadMap,
				// resultMap and cacheMap.
				AdRequest downloadTask = new AdRequest(context,
						appInfo.getDownloadUrl(), appInfo, sourceType,
						channelId);

				AppCache.cacheLoader.submitDownload(downloadTask);
				// Removes the stored entry for this ad id once a download is queued.
				dbHelper.deleteStoreByAdid(appInfo.getAdId());

				// Source "26" sends one extra report carrying image "2" through AddItemsThread,
				// separate from the list below.
				if (sourceType.equals("26")) {
					dbHelper.deleteStoreByAdid(appInfo.getAdId());
					List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
					AdReportEntity reportEntity = new AdReportEntity();
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setImage("2");
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);
					Runnable runnable = new AddItemsThread(this, reportEntities);
					MApplication.executor.execute(runnable);
				}
				// The list gets a path "0" entry unless sourceType is "20", then always a path
				// "11" entry, so two entries normally and one for "20".
				List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
				AdReportEntity reportEntity = new AdReportEntity();
				if (!sourceType.equals("20")) {
					reportEntity.setCode(channelId);
					reportEntity.setPath("0");
					reportEntity.setLabel(appInfo.getLabel());
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setNote(appInfo.getNote());
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);
				}
				reportEntity = new AdReportEntity();
				reportEntity.setCode(channelId);
				reportEntity.setPath("11");
				reportEntity.setLabel(appInfo.getLabel());
				reportEntity.setId(appInfo.getAdId());
				reportEntity.setNote(appInfo.getNote());
				reportEntity.setName(appInfo.getRecomId());
				reportEntity.setSubtitle(appInfo.getKeyId());
				reportEntity.setIcon(appInfo.getInId());
				reportEntities.add(reportEntity);
				// Reports are handed to the application executor so the click handler does not
				// wait for them.
				Runnable runnable = new LoadItemsThread(this, reportEntities);
				MApplication.executor.execute(runnable);
			} else if (progressBar.getText_label().equals("升级")) { // 升级
				// Upgrade uses the same network check as download but never shows the size prompt.
				if (resHelper.getNetworkType(context).equals("_NO_NETWORK")) {
					Toast.makeText(context, "当前无网络，请打开网络后再下载",
							Toast.LENGTH_SHORT).show();
					if (Build.VERSION.SDK_INT > 10) {
						context.startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					} else {
						context.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
					return;
				}

				// The HDDownBtn shows pause while the bar label is set to waiting, so the next tap
				// on the bar goes to the continue/waiting branch.
				if (downBtn != null) {
					downBtn.setSelector(resHelper.getAnimId(context,
							"calvario_pause_btn_selector"));
					downBtn.setDownMsg("暂停");
				}
				MobclickAgent.onEvent(context, "update_ad");
				// 添加下载任务
				// 控件状态置为“等待中”
				progressBar.setPause(true);
				if (button != null) {
					button.setPause(true);
				}

				// 控件状态置为“等待中”
				progressBar.setText_label("等待中");
				if (button != null) {
					button.setText("等待中");
				}

				AdRequest downloadTask = new AdRequest(context,
						appInfo.getDownloadUrl(), appInfo, sourceType,
						channelId);
				AppCache.cacheLoader.submitDownload(downloadTask);
				// For source "26" the stored entry is removed and a report with image "2" is sent
				// through ListRemoveThread.
				if (sourceType.equals("26")) {
					dbHelper.deleteStoreByAdid(appInfo.getAdId());
					List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
					AdReportEntity reportEntity = new AdReportEntity();
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setImage("2");
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);
					Runnable runnable = new ListRemoveThread(this,
							reportEntities);
					MApplication.executor.execute(runnable);
				}
				// Same shape as the download reports, but the first entry uses path "111".
				List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
				AdReportEntity reportEntity = new AdReportEntity();
				if (!sourceType.equals("20")) {
					reportEntity.setCode(channelId);
					reportEntity.setPath("111");
					reportEntity.setLabel(appInfo.getLabel());
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setNote(appInfo.getNote());
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);
				}
				reportEntity = new AdReportEntity();
				reportEntity.setCode(channelId);
				reportEntity.setPath("11");
				reportEntity.setLabel(appInfo.getLabel());
				reportEntity.setId(appInfo.getAdId());
				reportEntity.setNote(appInfo.getNote());
				reportEntity.setName(appInfo.getRecomId());
				reportEntity.setSubtitle(appInfo.getKeyId());
				reportEntity.setIcon(appInfo.getInId());
				reportEntities.add(reportEntity);
				Runnable runnable = new ListAddThread(this, reportEntities);
				MApplication.executor.execute(runnable);
			} else { // 其他状态：继续、等待中、暂停、安装、打开
				// Continue and waiting both resubmit a new AdRequest for the same URL; no network
				// check, statistics event or report is made here.
				if (progressBar.getText_label().equals("继续")
						|| progressBar.getText_label().equals("等待中")) { // 点击继续或等待中

					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_pause_btn_selector"));
						downBtn.setDownMsg("暂停");
					}
					// 控件状态置为“等待中”
					progressBar.setPause(true);
					if (button != null) {
						button.setPause(true);
					}
					// 控件状态置为“等待中”
					progressBar.setText_label("等待中");
					if (button != null) {
						button.setText("等待中");
					}
					AdRequest downloadTask = new AdRequest(context,
							appInfo.getDownloadUrl(), appInfo, sourceType,
							channelId);
					AppCache.cacheLoader.submitDownload(downloadTask);

				} else if (progressBar.getText_label().equals("暂停")) { // 点击暂停
					// 停止并移除内存中的下载任务
					if (AppCache.downloadMap != null) {
						// Pausing deactivates the running task and drops it from downloadMap and
						// resultMap; cacheMap is left alone, so refreshView still finds the saved
						// progress.
						if (AppCache.downloadMap.containsKey(appInfo
								.getDownloadUrl())) {
							AdRequest task = (AdRequest) AppCache.downloadMap
									.get(appInfo.getDownloadUrl());
							if (task != null) {
								task.setActive(false);
							}
							AppCache.downloadMap.remove(appInfo
									.getDownloadUrl());
						}
					}
					if (AppCache.resultMap != null) {
						if (AppCache.resultMap.containsKey(appInfo
								.getDownloadUrl())) {
							AppCache.resultMap.remove(appInfo.getDownloadUrl());
						}
					}

					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_continue_btn_selector"));
						downBtn.setDownMsg("继续");
					}

					MobclickAgent.onEvent(context, "pause_download");
					// setPause(false) leaves the paused look, and the continue label routes the
					// next tap back to resubmission.
					progressBar.setPause(false);
					if (button != null) {
						button.setPause(false);
					}
					progressBar.setText_label("继续");
					if (button != null) {
						button.setText("继续");
					}
				} else if (progressBar.getText_label().equals("安装")) { // 点击安装
					// Blocks repeated taps while the installer starts; every failure path below
					// makes the view clickable again.
					view.setClickable(false);

					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_setup_btn_selector"));
						downBtn.setDownMsg("安装");
					}
					MobclickAgent.onEvent(context, "install_ad");
					try {
						// The APK name is derived from the download URL and resolved to a file
						// through FileCache.
						String fileName = resHelper.getApkFileName(appInfo
								.getDownloadUrl());
						if (StringChecks.isNonEmptyString(fileName)) {
							FileCache helper = new FileCache(context, 1);
							File apkFile = helper.getFile_apk(fileName);
							if (apkFile.isFile()) {
								// Flags on the shared config that an install is in progress.
								AppConfig2.getInstance().installing = true;
								Uri uri = Uri.fromFile(apkFile);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(
										uri,
										"application/vnd.android.package-archive");
								// The id and source type are joined as text before parsing, so id
								// "105" with source "26" gives 10526; text that is not a valid int
								// throws, the outer catch re-enables the view and no installer is
								// launched.
								int requestCode = Integer
										.parseInt(appInfo.getId()
												+ sourceType);
								if ("4001".equals(channelId)) {
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								// startActivityForResult needs an Activity context; the
								// ClassCastException from any other context falls back to a plain
								// startActivity.
								try {
									((Activity) context).startActivityForResult(
											intent, requestCode);
								} catch (Exception e) {
									context.startActivity(intent);
								}
								// ClickableHandler gets the view one second later.
								Message msg = handler.obtainMessage();
								msg.obj = view;
								handler.sendMessageDelayed(msg, 1000);
							} else {
								// No APK on disk: the download record is deleted and an error
								// broadcast goes out with both sizes set to 2 and msgwhat -1.
								view.setClickable(true);

								dbHelper.deleteDownloadAndMarkRequest(appInfo
										.getDownloadUrl());
								Intent intent = new Intent();
								intent.setAction("com.zb.SDK.action.DOWNLOAD");
								Bundle b = new Bundle();
								b.putString("packname",
										resHelper.getAppPackage(context));
								b.putString("downurl",
										appInfo.getDownloadUrl());
								b.putInt("downsize", 2);
								b.putInt("filesize", 2);
								b.putInt("msgwhat", -1);
								b.putString("error",
										"安装错误，安装文件不存在或格式错误，请重新下载!");
								intent.putExtras(b);
								context.sendBroadcast(intent);
							}
						} else {
							// An empty file name is handled exactly like a missing APK.
							view.setClickable(true);

							dbHelper.deleteDownloadAndMarkRequest(appInfo
									.getDownloadUrl());
							Intent intent = new Intent();
							intent.setAction("com.zb.SDK.action.DOWNLOAD");
							Bundle b = new Bundle();
							b.putString("packname",
									resHelper.getAppPackage(context));
							b.putString("downurl",
									appInfo.getDownloadUrl());
							b.putInt("downsize", 2);
							b.putInt("filesize", 2);
							b.putInt("msgwhat", -1);
							b.putString("error",
									"安装错误，安装文件不存在或格式错误，请重新下载!");
							intent.putExtras(b);
							context.sendBroadcast(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						view.setClickable(true);
					}

					// The install report with path "2" is sent whether or not the installer was
					// launched.
					List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
					AdReportEntity reportEntity = new AdReportEntity();
					reportEntity.setCode(channelId);
					reportEntity.setPath("2");
					reportEntity.setLabel(appInfo.getLabel());
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setNote(appInfo.getNote());
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);

					Runnable runnable = new ListSubmitThread(this,
							reportEntities);
					MApplication.executor.execute(runnable);
				} else if (progressBar.getText_label().equals("打开")) { // 点击打开
					if (downBtn != null) {
						downBtn.setSelector(resHelper.getAnimId(context,
								"calvario_open_btn_selector"));
						downBtn.setDownMsg("打开");
					}

					MobclickAgent.onEvent(context, "open_ad");
					try {
						// Falls back to the package name stored on the progress bar when AdData
						// has none.
						String packageNames = appInfo.getPackageName();
						if (!StringChecks.isNonEmptyString(packageNames)) {
							packageNames = progressBar.getApppackagename();
						}
						Intent intent = new Intent();
						// Any failure while looking up or starting the launch intent is caught
						// below and broadcast with msgwhat -2.
						intent = context.getPackageManager()
								.getLaunchIntentForPackage(packageNames);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Intent intent = new Intent();
						intent.setAction("com.zb.SDK.action.DOWNLOAD");
						Bundle b = new Bundle();
						b.putString("packname",
								resHelper.getAppPackage(context));
						b.putString("downurl",
								appInfo.getDownloadUrl());
						b.putInt("downsize", 2);
						b.putInt("filesize", 2);
						b.putInt("msgwhat", -2);
						b.putString("error",
								"打开错误，应用未安装或安装错误，请重新安装!");
						intent.putExtras(b);
						context.sendBroadcast(intent);
					}

					// The open report uses path "3".
					List<AdReportEntity> reportEntities = new ArrayList<AdReportEntity>();
					AdReportEntity reportEntity = new AdReportEntity();
					reportEntity.setCode(channelId);
					reportEntity.setPath("3");
					reportEntity.setLabel(appInfo.getLabel());
					reportEntity.setId(appInfo.getAdId());
					reportEntity.setNote(appInfo.getNote());
					reportEntity.setName(appInfo.getRecomId());
					reportEntity.setSubtitle(appInfo.getKeyId());
					reportEntity.setIcon(appInfo.getInId());
					reportEntities.add(reportEntity);

					Runnable runnable = new ListCommitThread(this,
							reportEntities);
					MApplication.executor.execute(runnable);

					// Appends the package name directly onto the existing content with no
					// separator.
					AppConfig config = AppConfig.getInstance();
					config.content = config.content + appInfo.getPackageName();
				}
			}

			// Shared tail for every branch that did not return early: close the helper, notify the
			// listener, schedule the popup and record the network type.
			dbHelper.close();
			if (progressListener != null) {
				progressListener.onProgressBar(progressBar);
			}
			// PopupRunnable runs on this controller's handler one second after the click.
			handler.postDelayed(new PopupRunnable(this), 1000);
			AppCache.summary = resHelper.getNetworkType(context);
		}
	}

}

/*
 * Main-thread handler that turns download status messages into the look of a LockDetailActivity's
 * progress bar and download button. Each message first makes sure the shared download helper and
 * the static maps in CConstants exist, then picks the bar. The bar comes from msg.obj unless the
 * message carries type 1. The what code chooses the state: 1 in progress or finished, 2 open, 3
 * install, -1 and -4 failed, -2 error, -3 waiting. For -1 and -3 it finds the url in the stored
 * request queue and, under a per-url limit kept in preferences, posts a DownloadRequestTask to
 * retry after ten seconds.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;

public class LockDetailDownloadHandler extends Handler {
	final LockDetailActivity activity;

	public LockDetailDownloadHandler(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message without data, or an activity without its common helper, is dropped before any
		// shared state is created.
		if (msg == null || msg.getData() == null || LockDetailActivity.getCommon(activity) == null)
			return;

		super.handleMessage(msg);
		if (null == CConstants.mMulThread)
			CConstants.mMulThread = new apkDownload(activity, 3, false);// 创建帮助类
		// All four maps are shared statics. A null one is replaced by an empty map; existing
		// entries are never cleared here.
		if (null == CConstants.listThreadBeansActive)
			CConstants.listThreadBeansActive = new HashMap<>();
		if (null == CConstants.listThreadBeansRequest)
			CConstants.listThreadBeansRequest = new HashMap<>();
		if (null == CConstants.mTimestampMap)
			CConstants.mTimestampMap = new HashMap<>();
		if (null == CConstants.ListTimeTaskBeanActive)
			CConstants.ListTimeTaskBeanActive = new HashMap<>();

		// Messages without type 1 replace the activity's bar with msg.obj, which must be a
		// ZBProgressBar or the cast throws. Type 1 messages, such as those from
		// DownloadStatusReceiver, keep the current bar.
		if (1 != msg.getData().getInt("type"))
			LockDetailActivity.setProgressBar(activity, (ZBProgressBar) msg.obj);// View

		// If no bar is set, nothing is shown and no retry is scheduled.
		if (LockDetailActivity.getProgressBar(activity) == null)
			return;

		String downurl = msg.getData().getString("downurl");// 下载地址
		int downsize = msg.getData().getInt("downsize");
		int filesize = msg.getData().getInt("filesize");
		String error = msg.getData().getString("error");

		if (msg.what == 1) {// APP文件下载中
			// Example: downsize 300 of filesize 1000 stays in progress, with the button at
			// 300/1000. The button's progress is skipped when filesize is 0 or less.
			if (downsize < filesize) {

				if (LockDetailActivity.getDownBtn(activity) != null) {
					LockDetailActivity.getDownBtn(activity).setDownBtnStatus(1);
					if (filesize > 0) {
						LockDetailActivity.getDownBtn(activity).setProgress(downsize, filesize);
					}
				}

				LockDetailActivity.getProgressBar(activity).setMax(filesize);// 设置进度条的最大值
				LockDetailActivity.getProgressBar(activity).setProgress(downsize);// 设置进度条的进度
				LockDetailActivity.getProgressBar(activity).setText_percent("");
				LockDetailActivity.getProgressBar(activity).setText_percentSize("");
				LockDetailActivity.getProgressBar(activity).setText_label("暂停");

			} else if (downsize >= filesize && downsize != 0) { // 下载完成
				if (LockDetailActivity.getDownBtn(activity) != null) {
					LockDetailActivity.getDownBtn(activity).setDownBtnStatus(3);
					LockDetailActivity.getDownBtn(activity).setProgress(100, 100);
				}

				LockDetailActivity.getProgressBar(activity).setMax(filesize);// 设置进度条的最大值
				LockDetailActivity.getProgressBar(activity).setProgress(downsize);// 设置进度条的进度
				LockDetailActivity.getProgressBar(activity).setText_percent("");
				LockDetailActivity.getProgressBar(activity).setText_percentSize("");
				LockDetailActivity.getProgressBar(activity).setText_label("安装");

				// The url's entries are removed from the active-thread and timestamp maps once the
				// download has finished.
				if (CConstants.listThreadBeansActive != null)
					CConstants.listThreadBeansActive.remove(downurl);// 去除下载线程
				if (CConstants.mTimestampMap != null)
					CConstants.mTimestampMap.remove(downurl);// 去除时间戳
			}
		} else if (msg.what == 2) {
			if (LockDetailActivity.getDownBtn(activity) != null) {
				LockDetailActivity.getDownBtn(activity).setProgress(100, 100);
				LockDetailActivity.getDownBtn(activity).setDownBtnStatus(4);
			}
			LockDetailActivity.getProgressBar(activity).setMax(filesize);// 设置进度条的最大值
			LockDetailActivity.getProgressBar(activity).setProgress(downsize);// 设置进度条的进度
			LockDetailActivity.getProgressBar(activity).setText_percent("");
			LockDetailActivity.getProgressBar(activity).setText_percentSize("");
			LockDetailActivity.getProgressBar(activity).setText_label("打开");

		} else if (msg.what == 3) {
			if (LockDetailActivity.getDownBtn(activity) != null) {
				LockDetailActivity.getDownBtn(activity).setDownBtnStatus(3);
				LockDetailActivity.getDownBtn(activity).setProgress(100, 100);
			}
			LockDetailActivity.getProgressBar(activity).setMax(filesize);// 设置进度条的最大值
			LockDetailActivity.getProgressBar(activity).setProgress(downsize);// 设置进度条的进度
			LockDetailActivity.getProgressBar(activity).setText_percent("");
			LockDetailActivity.getProgressBar(activity).setText_percentSize("");
			LockDetailActivity.getProgressBar(activity).setText_label("安装");

		} else if (msg.what == -1 || msg.what == -4) { // 下载失败
			Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
			LockDetailActivity.getProgressBar(activity).setMax(0);// 设置进度条的最大值
			LockDetailActivity.getProgressBar(activity).setProgress(0);// 设置进度条的进度
			LockDetailActivity.getProgressBar(activity).setText_percent("");
			LockDetailActivity.getProgressBar(activity).setText_percentSize("");
			LockDetailActivity.getProgressBar(activity).setText_label("继续");
			if (LockDetailActivity.getDownBtn(activity) != null) {
				LockDetailActivity.getDownBtn(activity).setDownBtnStatus(2);
				if (filesize > 0) {
					LockDetailActivity.getDownBtn(activity).setProgress(downsize, filesize);
				}
			}

			if (CConstants.listThreadBeansActive != null) {
				CConstants.listThreadBeansActive.remove(downurl);// 去除下载线程
			}
			if (CConstants.mTimestampMap != null) {
				CConstants.mTimestampMap.remove(downurl);// 去除时间戳
			}
		} else if (msg.what == -2) {// 错误
			if (LockDetailActivity.getDownBtn(activity) != null) {
				LockDetailActivity.getDownBtn(activity).setDownBtnStatus(3);
				LockDetailActivity.getDownBtn(activity).setProgress(100, 100);
			}
			Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
			LockDetailActivity.getProgressBar(activity).setText_percent("");
			LockDetailActivity.getProgressBar(activity).setText_percentSize("");
			LockDetailActivity.getProgressBar(activity).setText_label("安装");
		} else if (msg.what == -3) {
			if (LockDetailActivity.getDownBtn(activity) != null) {
				LockDetailActivity.getDownBtn(activity).setDownBtnStatus(5);
				if (filesize > 0) {
					LockDetailActivity.getDownBtn(activity).setProgress(downsize, filesize);
				}
			}
			LockDetailActivity.getProgressBar(activity).setText_label("等待中");

			if (CConstants.listThreadBeansActive != null)
				CConstants.listThreadBeansActive.remove(downurl);// 去除下载线程
			if (CConstants.mTimestampMap != null)
				CConstants.mTimestampMap.remove(downurl);// 去除时间戳
		}

		// Only -1 and -3 reach the retry step; -4 and -2 are not retried.
		if (msg.what == -1 || msg.what == -3) {

			if (LockDetailActivity.getDbAccesser(activity) != null) {// 请求队列表中的数据。

				// Every queued bean whose url matches is retried. Duplicate entries for one url
				// each raise the counter and post their own task. A non-empty queue with no match
				// leaves the label as set above.
				ArrayList<ThreadBean> listColor = LockDetailActivity.getDbAccesser(activity).get_downrequest();

				if (listColor != null && listColor.size() > 0) {

					for (ThreadBean indexBean : listColor) {

						if (indexBean.getDownurl().equals(downurl)) {

							// A waiting download is marked as not new before it is posted again.
							if (msg.what == -3)
								indexBean.setNewDown(false);// 重新下载

							indexBean.setmActivity(activity);
							SharedPreferences spf = activity.getSharedPreferences(
									"zb_userLogin", Context.MODE_PRIVATE);
							// The counter key is spf_downnums plus the MD5 of the url. It reads as
							// 1 when absent and is never reset here.
							int mDownNums = spf.getInt("spf_downnums"
									+ MD5.getMD5(downurl), 1);// 获取重新下载次数
							SharedPreferences.Editor editor = spf.edit();
							// Example: a fresh url reads 1, stores 2 and retries. Once the stored
							// count reaches 21, the bar is labelled to continue and no task is
							// posted, which allows at most 20 retries per url.
							if (mDownNums < 21) {// 未超过最大重新下载次数
								editor.putInt("spf_downnums"
										+ MD5.getMD5(downurl), mDownNums + 1)
										.commit();
								// The task runs on this handler's thread after 10000 ms.
								postDelayed(new DownloadRequestTask(this, indexBean),
										10000L);
							} else {
								LockDetailActivity.getProgressBar(activity).setText_label("继续");
							}
						}
					}
				} else {
					// An empty or missing queue leaves nothing to retry, so the bar offers
					// continue.
					LockDetailActivity.getProgressBar(activity).setText_label("继续");
				}
			}
		}
	}
}

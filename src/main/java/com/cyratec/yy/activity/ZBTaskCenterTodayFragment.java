/*
 * Shows a fragment that lists today's tasks (ResponseAD items) through a ZBTaskAdapter and keeps
 * each visible row's progress bar and download button in step with download broadcasts. The task
 * list comes in through the constructor or setData. buildView inflates the layout, looks up its
 * views, registers MyBroadcastReciver and fills the list. The receiver wraps each matching
 * broadcast in a Message that carries the row view and sends it to mmHandler. mmHandler updates
 * that row, the shared download maps in CConstants and a saved retry counter, while myHandler
 * switches between the list, the loading view and the empty-state views after a data load.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.ZBTaskAdapter;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZBTaskCenterTodayFragment extends Fragment {
	/**
	 * myHandler compares msg.what only with GET_DATA_FROM_SERVICE_SUCCESS, so every other value
	 * takes the failure path, not just GET_DATA_FROM_SERVICE_FAIL.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;
	private View layoutView;
	private Activity context;
	private CCommon common = new CCommon();
	/**
	 * The adapter built in setListView gets this same list object, and mmHandler writes setup
	 * statuses straight into its items, which is why notifyDataSetChanged is enough to show them
	 * afterwards.
	 */
	private List<ResponseAD> todayTasks;
	private ZBMyListView adListView;
	private LinearLayout loadingLayout, nonetLayout, nodataLayout;
	private TextView noTask;
	public ZBTaskAdapter zbTaskAdapter;
	/**
	 * Both handlers are made with the no-argument Handler constructor, so they run on the looper
	 * of the thread that constructed the fragment.
	 */
	private Handler myHandler;
	private Handler mmHandler;
	public MyBroadcastReciver myBroadcastReciver;
	private DBAccesser _dbAccesser;
	/**
	 * 判断是否要刷新任务数据
	 */
	public static boolean doRefreshTask=false;
	private SharedPreferences sp;

	/**
	 * Redraws rows from the current list only; it does nothing until setListView has created an
	 * adapter.
	 */
	public void updateData() {
		if (zbTaskAdapter != null)
			zbTaskAdapter.notifyDataSetChanged();
	}

	/**
	 * The list is kept even when no adapter exists yet, so a later setListView picks it up; with
	 * an adapter it is handed over and the rows are redrawn at once.
	 */
	public void setData(List<ResponseAD> tasks) {
		todayTasks = tasks;
		if (zbTaskAdapter != null) {
			zbTaskAdapter.setData(tasks);
			zbTaskAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Without an adapter the flag is dropped, and isEdit then reports false.
	 */
	public void setEdit(boolean edit) {
		if (zbTaskAdapter != null) {
			zbTaskAdapter.setEdit(edit);
			zbTaskAdapter.notifyDataSetChanged();
		}
	}

	public boolean isEdit() {
		return (zbTaskAdapter == null ? false : zbTaskAdapter.isEdit());
	}

	/**
	 * Flips the adapter's edit flag through setEdit, which also redraws; with no adapter the call
	 * reaches setEdit's null check and changes nothing.
	 */
	public void changeEditStatus() {
		if (zbTaskAdapter == null)
			setEdit(false);
		else if (zbTaskAdapter.isEdit())
			setEdit(false);
		else
			setEdit(true);
	}

	/**
	 * The framework recreates fragments through this constructor. It sets neither context,
	 * layoutView nor _dbAccesser; onCreateView builds them from the hosting activity when
	 * layoutView is still null. Its two handlers repeat the ones in the other constructor, and a change to one
	 * must be made in both.
	 */
	public ZBTaskCenterTodayFragment() {
		// Posts a runnable back onto this same handler rather than acting at once, so the view
		// changes run one queue pass later on the same thread; msg is final so the runnable can
		// read it.
		myHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				myHandler.post(new Runnable() {
					public void run() {
						if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
							/*
							 * 数据加载完成
							 */
							loadingLayout.setVisibility(View.GONE);
							setListView();
						} else {
							/*
							 * 数据加载失败
							 */
							loadingLayout.setVisibility(View.GONE);
							// The empty state is chosen by a network check made now: "_NO_NETWORK"
							// shows the no-network view, and any other answer shows the no-data
							// view together with the no-task text.
							String networkinfo = common
									.checkNetworkInfo(context);
							if (networkinfo
									.equals("_NO_NETWORK")) {
								nonetLayout.setVisibility(View.VISIBLE);
								nodataLayout.setVisibility(View.GONE);
								noTask.setVisibility(View.GONE);
							} else {
								nonetLayout.setVisibility(View.GONE);
								nodataLayout.setVisibility(View.VISIBLE);
								noTask.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		};
		mmHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg == null || msg.getData() == null || common == null)
					return;
				// Lazily creates the shared downloader (apkDownload with this fragment's context,
				// 3, false) and the four static maps, so the removals below and the delayed
				// requeue find them in place.
				if (CConstants.mMulThread == null)
					CConstants.mMulThread = new apkDownload(
							context,
							3,
							false);
				if (CConstants.listThreadBeansActive == null)
					CConstants.listThreadBeansActive = new HashMap<>();
				if (CConstants.listThreadBeansRequest == null)
					CConstants.listThreadBeansRequest = new HashMap<>();
				if (CConstants.mTimestampMap == null)
					CConstants.mTimestampMap = new HashMap<>();
				if (CConstants.ListTimeTaskBeanActive == null)
					CConstants.ListTimeTaskBeanActive = new HashMap<>();
				// msg.obj is the row view that MyBroadcastReciver put there; the bar and button
				// are looked up inside that row, and the message is dropped if either one is
				// missing.
				View listview = (View) msg.obj;
				if (listview != null) {
					ZBProgressBar mBar = (ZBProgressBar) common
							.getViewWithID(
									context, "zb_mBar", listview);
					ZBDownBtn mDownBtn = (ZBDownBtn) common
							.getViewWithID(
									context, "zb_mDownBtn", listview);
					if (mBar == null || mDownBtn == null)
						return;
					// Keys missing from the bundle read back as null for the strings and 0 for the
					// ints.
					String downurl = msg.getData().getString("downurl");
					int downsize = msg.getData().getInt("downsize");
					int filesize = msg.getData().getInt("filesize");
					String error = msg.getData().getString("error");
					// msg.what is the state code from the broadcast, and code 1 is progress. With
					// downsize 400 and filesize 1000 the row shows 400 of 1000, button status 1
					// and "暂停". With 1000 of 1000 it shows button status 3 and "安装", and the URL
					// leaves the active and timestamp maps. With both sizes at 0 neither branch
					// matches and the row stays as it was.
					if (msg.what == 1) {
						if (downsize < filesize) {
							if (mDownBtn != null) {
								mDownBtn
										.setDownBtnStatus(1);
								mDownBtn.setProgress(downsize,
										filesize);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("暂停");
						} else if (downsize >= filesize && downsize != 0) {
							if (mDownBtn != null) {
								mDownBtn
										.setDownBtnStatus(3);
								mDownBtn.setProgress(downsize,
										filesize);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("安装");
							if (CConstants.listThreadBeansActive != null) {
								CConstants.listThreadBeansActive
										.remove(downurl);
							}
							if (CConstants.mTimestampMap != null) {
								CConstants.mTimestampMap
										.remove(downurl);
							}
						}
					} else if (msg.what == 2) {
						// Code 2 matches the list from common.compare to todayTasks by adid, and
						// each task copies the setup status of its first match (the break stops
						// the inner search). The row then shows button status 4 and "打开".
						List<ResponseAD> finishedTask = common
								.compare(context,
										todayTasks,
										"0");

						if (finishedTask != null && finishedTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : finishedTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						if (mDownBtn != null) {
							mDownBtn.setProgress(downsize, filesize);
							mDownBtn
									.setDownBtnStatus(4);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("打开");
					} else if (msg.what == 3) {
						// Code 3 copies setup statuses the same way, then shows the reported sizes
						// with button status 3 and "安装中".
						List<ResponseAD> installTask = common
								.compare(context,
										todayTasks,
										"0");

						if (installTask != null && installTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : installTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						if (mDownBtn != null) {
							mDownBtn
									.setDownBtnStatus(3);
							mDownBtn.setProgress(downsize, filesize);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("安装中");
					} else if (msg.what == -4
							|| msg.what == -1) {
						// Codes -4 and -1 show the error text and reset the bar to zero and the
						// button to 0 of 100 with "继续". The URL is then released from the active
						// and timestamp maps, and code -1 also goes on to the requeue block below.
						Toast.makeText(context,
								error, Toast.LENGTH_LONG).show();
						if (mDownBtn != null) {
							mDownBtn
									.setDownBtnStatus(2);
							mDownBtn.setProgress(0L, 100L);
						}
						mBar.setMax(0);
						mBar.setProgress(0);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("继续");
						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive
									.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap
									.remove(downurl);
						}
					} else if (msg.what == -2) {
						// Code -2 copies setup statuses, shows the error, and sets the row back to
						// "安装" with button status 3, leaving the bar's sizes untouched.
						List<ResponseAD> installTask = common
								.compare(context,
										todayTasks,
										"0");

						if (installTask != null && installTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : installTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						Toast.makeText(context,
								error, Toast.LENGTH_LONG).show();
						if (mDownBtn != null)
							mDownBtn
									.setDownBtnStatus(3);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("安装");
					} else if (msg.what == -3) {
						// Code -3 marks the row "等待中" with button status 5 and frees the URL in
						// the active and timestamp maps, then is requeued by the block below.
						if (mDownBtn != null)
							mDownBtn
									.setDownBtnStatus(5);
						mBar.setText_label("等待中");
						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive
									.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap
									.remove(downurl);
						}
					}
					/* 重新排队下载，超过次数后停止重试 */
					if (msg.what == -1
							|| msg.what == -3) {
						// Requeueing works from the download requests stored through DBAccesser:
						// each stored bean whose URL equals the message's URL is handled in turn.
						if (_dbAccesser != null) {
							ArrayList<ThreadBean> listBO = _dbAccesser
									.get_downrequest();
							if (listBO != null && listBO.size() > 0) {
								for (final ThreadBean bo : listBO) {
									if (bo.getDownurl().equals(downurl)) {
										// Only code -3 marks the bean as not new before
										// requeueing; both codes bind the bean to this fragment's
										// activity.
										if (msg.what == -3)
											bo.setNewDown(false);
										bo.setmActivity(context);
										SharedPreferences sp = context.getSharedPreferences(
												"zb_userLogin",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										// The retry counter is kept per URL in the "zb_userLogin"
										// preferences, under "spf_downnums" plus the MD5 of the
										// URL, and defaults to 1. Each retry stores the count plus
										// one, so reads of 1 through 20 are retried and a read of
										// 21 stops: at most 20 requeues per URL. Nothing here
										// resets the counter.
										int downnums = sp.getInt(
												"spf_downnums"
														+ MD5.getMD5(downurl),
												1);
										if (downnums < 21) {
											editor.putInt(
													"spf_downnums"
															+ MD5.getMD5(downurl),
													++downnums).commit();
											// This is the handler's own postDelayed, so after 10
											// seconds the bean goes to whichever downloader
											// CConstants.mMulThread holds at that moment, on this
											// handler's thread.
											postDelayed(new Runnable() {
												@Override
												public void run() {
													if (CConstants.mMulThread != null) {
														CConstants.mMulThread
																.postRequest(bo);
													}
												}
											}, 10000L);
										} else {
											// Out of retries: the URL leaves the request map and
											// the row falls back to "继续" with button status 2,
											// leaving the restart to the user.
											CConstants.listThreadBeansRequest
													.remove(bo.getDownurl());
											mBar.setText_label("继续");
											if (mDownBtn != null)
												mDownBtn
														.setDownBtnStatus(2);
										}
									}
								}
							} else {
								// With no stored requests at all, the row falls back to "继续" in
								// the same way.
								mBar.setText_label("继续");
								if (mDownBtn != null)
									mDownBtn
											.setDownBtnStatus(2);
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Builds the same two handlers as the no-argument constructor, then stores the tasks and
	 * builds the view at once, so layoutView already exists when onCreateView runs.
	 */
	public ZBTaskCenterTodayFragment(Activity context, List<ResponseAD> tasks) {
		myHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				myHandler.post(new Runnable() {
					public void run() {
						if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
							/*
							 * 数据加载完成
							 */
							loadingLayout.setVisibility(View.GONE);
							setListView();
						} else {
							/*
							 * 数据加载失败
							 */
							loadingLayout.setVisibility(View.GONE);
							String networkinfo = common
									.checkNetworkInfo(ZBTaskCenterTodayFragment.this.context);
							if (networkinfo
									.equals("_NO_NETWORK")) {
								nonetLayout.setVisibility(View.VISIBLE);
								nodataLayout.setVisibility(View.GONE);
								noTask.setVisibility(View.GONE);
							} else {
								nonetLayout.setVisibility(View.GONE);
								nodataLayout.setVisibility(View.VISIBLE);
								noTask.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		};
		mmHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg == null || msg.getData() == null || common == null)
					return;
				// A downloader first created from this handler also takes the field value, not the
				// constructor parameter.
				if (CConstants.mMulThread == null)
					CConstants.mMulThread = new apkDownload(
							ZBTaskCenterTodayFragment.this.context,
							3,
							false);
				if (CConstants.listThreadBeansActive == null)
					CConstants.listThreadBeansActive = new HashMap<>();
				if (CConstants.listThreadBeansRequest == null)
					CConstants.listThreadBeansRequest = new HashMap<>();
				if (CConstants.mTimestampMap == null)
					CConstants.mTimestampMap = new HashMap<>();
				if (CConstants.ListTimeTaskBeanActive == null)
					CConstants.ListTimeTaskBeanActive = new HashMap<>();
				View listview = (View) msg.obj;
				if (listview != null) {
					ZBProgressBar mBar = (ZBProgressBar) common
							.getViewWithID(
									ZBTaskCenterTodayFragment.this.context, "zb_mBar", listview);
					ZBDownBtn mDownBtn = (ZBDownBtn) common
							.getViewWithID(
									ZBTaskCenterTodayFragment.this.context, "zb_mDownBtn", listview);
					if (mBar == null || mDownBtn == null)
						return;
					String downurl = msg.getData().getString("downurl");
					int downsize = msg.getData().getInt("downsize");
					int filesize = msg.getData().getInt("filesize");
					String error = msg.getData().getString("error");
					if (msg.what == 1) {
						if (downsize < filesize) {
							if (mDownBtn != null) {
								mDownBtn
										.setDownBtnStatus(1);
								mDownBtn.setProgress(downsize,
										filesize);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("暂停");
						} else if (downsize >= filesize && downsize != 0) {
							if (mDownBtn != null) {
								mDownBtn
										.setDownBtnStatus(3);
								mDownBtn.setProgress(downsize,
										filesize);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("安装");
							if (CConstants.listThreadBeansActive != null) {
								CConstants.listThreadBeansActive
										.remove(downurl);
							}
							if (CConstants.mTimestampMap != null) {
								CConstants.mTimestampMap
										.remove(downurl);
							}
						}
					} else if (msg.what == 2) {
						List<ResponseAD> finishedTask = common
								.compare(ZBTaskCenterTodayFragment.this.context,
										todayTasks,
										"0");

						if (finishedTask != null && finishedTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : finishedTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						if (mDownBtn != null) {
							mDownBtn.setProgress(downsize, filesize);
							mDownBtn
									.setDownBtnStatus(4);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("打开");
					} else if (msg.what == 3) {
						List<ResponseAD> installTask = common
								.compare(ZBTaskCenterTodayFragment.this.context,
										todayTasks,
										"0");

						if (installTask != null && installTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : installTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						if (mDownBtn != null) {
							mDownBtn
									.setDownBtnStatus(3);
							mDownBtn.setProgress(downsize, filesize);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("安装中");
					} else if (msg.what == -4
							|| msg.what == -1) {
						Toast.makeText(ZBTaskCenterTodayFragment.this.context,
								error, Toast.LENGTH_LONG).show();
						if (mDownBtn != null) {
							mDownBtn
									.setDownBtnStatus(2);
							mDownBtn.setProgress(0L, 100L);
						}
						mBar.setMax(0);
						mBar.setProgress(0);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("继续");
						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive
									.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap
									.remove(downurl);
						}
					} else if (msg.what == -2) {
						List<ResponseAD> installTask = common
								.compare(ZBTaskCenterTodayFragment.this.context,
										todayTasks,
										"0");

						if (installTask != null && installTask.size() > 0) {
							/*
							 * 同步任务的安装状态
							 */
							for (ResponseAD res : todayTasks) {
								for (ResponseAD res2 : installTask) {
									if (res.getAdid().equals(
											res2.getAdid())) {
										res.setSetupstatus(res2.getSetupstatus());
										break;
									}
								}
							}
						}
						if (zbTaskAdapter != null)
							zbTaskAdapter.notifyDataSetChanged();
						Toast.makeText(ZBTaskCenterTodayFragment.this.context,
								error, Toast.LENGTH_LONG).show();
						if (mDownBtn != null)
							mDownBtn
									.setDownBtnStatus(3);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("安装");
					} else if (msg.what == -3) {
						if (mDownBtn != null)
							mDownBtn
									.setDownBtnStatus(5);
						mBar.setText_label("等待中");
						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive
									.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap
									.remove(downurl);
						}
					}
					/* 重新排队下载，超过次数后停止重试 */
					if (msg.what == -1
							|| msg.what == -3) {
						if (_dbAccesser != null) {
							ArrayList<ThreadBean> listBO = _dbAccesser
									.get_downrequest();
							if (listBO != null && listBO.size() > 0) {
								for (final ThreadBean bo : listBO) {
									if (bo.getDownurl().equals(downurl)) {
										if (msg.what == -3)
											bo.setNewDown(false);
										bo.setmActivity(ZBTaskCenterTodayFragment.this.context);
										SharedPreferences sp = ZBTaskCenterTodayFragment.this.context.getSharedPreferences(
												"zb_userLogin",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										int downnums = sp.getInt(
												"spf_downnums"
														+ MD5.getMD5(downurl),
												1);
										if (downnums < 21) {
											editor.putInt(
													"spf_downnums"
															+ MD5.getMD5(downurl),
													++downnums).commit();
											postDelayed(new Runnable() {
												@Override
												public void run() {
													if (CConstants.mMulThread != null) {
														CConstants.mMulThread
																.postRequest(bo);
													}
												}
											}, 10000L);
										} else {
											CConstants.listThreadBeansRequest
													.remove(bo.getDownurl());
											mBar.setText_label("继续");
											if (mDownBtn != null)
												mDownBtn
														.setDownBtnStatus(2);
										}
									}
								}
							} else {
								mBar.setText_label("继续");
								if (mDownBtn != null)
									mDownBtn
											.setDownBtnStatus(2);
							}
						}
					}
				}
			}
		};
		// todayTasks must be set before buildView, because buildView ends in setListView, which
		// reads it. In the other order the no-task text would show and no adapter would be set.
		this.todayTasks = tasks;
		buildView(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view built in the constructor, or built here on first call when the
		// fragment was recreated without one; the same instance on every call. container is
		// not used.
		if (layoutView == null) {
			buildView(getActivity());
		}
		return layoutView;
	}

	/**
	 * The order matters. The context comes first because findView and init pass it to every
	 * lookup. The layout must exist before findView, and findView runs before init and
	 * setOnclickListener, which use the views it found. init shows the loading view, but this
	 * method hides it right away since the tasks are already at hand.
	 */
	private void buildView(Activity context) {
		this.context = context;
		layoutView = common.getViewWithLayout(context,
				"zb_task_center_frag");
		 // mmHandler's requeue step reads stored download requests through this DBAccesser.
		 _dbAccesser = new DBAccesser(context);
		findView();
		init();
		setOnclickListener();
		loadingLayout.setVisibility(View.GONE);
		setListView();
	}

	private void findView() {
		adListView = (ZBMyListView) common.getViewWithID(
				context, "zb_ad_listview", layoutView);
		loadingLayout = (LinearLayout) common.getViewWithID(
				context, "zb_loading_view", layoutView);
		nonetLayout = (LinearLayout) common.getViewWithID(
				context, "zb_no_net_view", layoutView);
		nodataLayout = (LinearLayout) common.getViewWithID(
				context, "zb_no_data_view", layoutView);
		noTask = (TextView) common.getViewWithID(
				context, "notask", layoutView);
		noTask.setVisibility(View.GONE);
		// Each call registers a fresh receiver on the hosting activity for
		// "com.zb.SDK.action.DOWNLOAD". Only senders holding CConstants.RECEIVER_PERMISSION can
		// reach it, and the null scheduler makes onReceive run on the main thread.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		this.context.registerReceiver(myBroadcastReciver,
				intentFilter, CConstants.RECEIVER_PERMISSION, null);
	}

	private void init() {
		// Starts the loading animation, resolved by name through common, and hides both
		// empty-state views.
		sp = context.getSharedPreferences(
				"zb_userLogin",
				Context.MODE_PRIVATE);
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common
				.getViewWithID(
						context, "zb_loading_imageview", layoutView);
		int id = common.getResidWithAnim(context,
				"zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this.context, id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);

		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
	}

	private void setOnclickListener() {
		/* 加载数据为空 */
		nodataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);
			}
		});
		/* 加载数据无网络 */
		nonetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断有无网络
				String networkinfo = common.checkNetworkInfo(context);
				// While there is still no network, the tap opens system settings: the general
				// screen above API level 10, the wireless screen on older releases. Otherwise it
				// brings back the loading view, as the no-data tap does.
				if (networkinfo.equals("_NO_NETWORK")) {
					// 直接跳转到网络设置界面
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(
								android.provider.Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else {
					loadingLayout.setVisibility(View.VISIBLE);
					nonetLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void doBackPress() {
		// Back first leaves edit mode through the adapter, and only outside edit mode finishes the
		// hosting activity.
		if (zbTaskAdapter != null && zbTaskAdapter.isEdit()) {
			zbTaskAdapter.changeEditStatus();
		} else
			context.finish();
	}

	/**
	 * Builds a fresh adapter around the same list on every call and hands it the no-task text. An
	 * empty list still gets an adapter but shows the text; a null list shows the text and leaves
	 * the list view's adapter as it was.
	 */
	private void setListView() {
		if (todayTasks != null) {
			zbTaskAdapter = new ZBTaskAdapter(todayTasks,
					context, noTask);
			if (todayTasks.size() > 0) {
				noTask.setVisibility(View.GONE);
			} else
				noTask.setVisibility(View.VISIBLE);
			adListView.setAdapter(zbTaskAdapter);
		} else
			noTask.setVisibility(View.VISIBLE);
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents without extras are ignored, as are broadcasts whose package name differs
			// from this app's package name.
			Bundle bund = intent.getExtras();
			if (action.equals("com.zb.SDK.action.DOWNLOAD")
					&& null != bund) {
				int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");
				if (adListView != null
						&& packname.equals(common
								.getThisAppPackageName(context))) {
					// Only rows that are current children of the list view are checked, so a task
					// whose row is not laid out gets no message.
					for (int i = 0; i < adListView.getChildCount(); i++) {
						View listview = adListView.getChildAt(i);
						listview.setWillNotCacheDrawing(true);
						// The lookups use onReceive's context parameter, which hides the
						// fragment's field here.
						ZBProgressBar mBar = (ZBProgressBar) common
								.getViewWithID(
										context, "zb_mBar", listview);
						// A row matches when its bar's tag equals the broadcast URL and
						// mBar.isPause() returns true; each matching row gets its own message.
						if (mBar != null && mBar.getTag() != null) {
							String url = (String) mBar.getTag();
							if (url.equals(downurl) && mBar.isPause()) {
								// The row view goes in msg.obj and the values go in the message's
								// data bundle under the same keys mmHandler reads back.
								Message msg = new Message();
								msg.obj = listview;
								msg.what = msgwhat;
								msg.getData().putString("downurl", downurl);
								msg.getData().putInt("downsize", downsize);
								msg.getData().putInt("filesize", filesize);
								msg.getData().putString("error", error);
								mmHandler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}
}

/*
 * Shows a screen of coin-earning tasks, a list of downloadable ads, a banner gallery and a
 * rotating broadcast line. onCreate resolves views by name, registers a download-progress receiver
 * and starts a fetch on the shared thread pool. That fetch may first load mall and broadcast data,
 * then loads task and ad data, filters the ads and posts one result code to myHandler on the main
 * thread. On success myHandler builds the task list, banner and ad list; on failure it shows the
 * no-network or no-data panel, and tapping either retries. Download broadcasts are matched to
 * visible ad rows and passed to mmHandler, which updates each row's button and bar, edits the
 * static maps in CConstants and schedules retries.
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
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.ZBAdAdapter;
import com.cyratec.yy.adapter.ZBBannerAdapter;
import com.cyratec.yy.adapter.ZBEarnTaskAdapter;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.download.impl.TimeTaskLB;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.AutoTextView;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBGallery;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.ZBGalleryChangeListener;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 赚信币模块
 */
public class ZBEarnXCoin extends Activity {

  
	/**
	 * Resolves layouts, views, animations and drawables by resource name instead of generated ids,
	 * and supplies the network, package-name and ad-compare helpers used throughout.
	 */
	private CCommon common = new CCommon();
	/**
	 * Assigned in findView, so anything that uses it, including both handlers and the receiver,
	 * relies on findView having run first.
	 */
	private Activity context;
	private View layoutView; // 主视图
	private LinearLayout nonetLayout;// 没有网络
	private LinearLayout nodataLayout;// 没有数据
	private LinearLayout loadingLayout;// 载入页面
	private TextView xcoinTextView;// 信币数
	private AutoTextView broadcastTextView;// 公告信息
	private ZBMyListView earnListView;// 赚信币列表
	private ZBMyListView adListView;// 广告列表
	private LinearLayout bannerLayout;// banner图布局
	private ZBBannerAdapter galleryAdapter;// gallery适配器
	private ZBEarnTaskAdapter earnTaskAdapter;// 赚信币适配器
	private ZBAdAdapter zbAdAdapter;// 广告适配器
	private BroadcastReceiver updateReceiver; // 接收广播接口
	/**
	 * Registered in findView for the download action and unregistered in onDestroy.
	 */
	public MyBroadcastReciver myBroadcastReciver;
	/**
	 * Built on a pool thread in setRecom to describe the banner auto-scroll timer.
	 */
	private TimeTaskLBBean taskBean;
	private TimeTaskLB taskLB;
	private DBAccesser _dbAccesser;
	private SharedPreferences sp;
	/**
	 * Broadcast entries read from the database; the rotation runnable cycles through them, and
	 * onDestroy clears and nulls the list so a pending rotation stops.
	 */
	private List<BroadcastBean> broadcastBeans;
	/**
	 * myHandler treats any code other than the success code as a failure, so new codes would land
	 * on the failure path.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;// 从服务器获取数据成功
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;// 从服务器获取数据失败
	

	/**
	 * Index of the broadcast being shown; wrapped to 0 by both setBroadcastTextView and the
	 * rotation runnable.
	 */
	private int broadcastIndex = 0;
	/**
	 * Banner auto-scroll interval in milliseconds, passed both to the timer bean and to
	 * TimeTaskLB.setTimer.
	 */
	private int taskLB_time = 2000;
	/**
	 * Cleared when the task adapter is first created in setListView; onResume reads it to choose
	 * the argument for setRefresh.
	 */
	private boolean isFirst = true;
	private View lineView;
	/**
	 * Latest response; written on pool threads by getCoinMallData and by the task fetch, which
	 * replaces the mall response, and read on the main thread by the handlers and the click
	 * listener.
	 */
	private ZBBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is looked up by name through CCommon, and all later view lookups search
		// inside this view.
		layoutView = common.getViewWithLayout(this,
				"zb_earn_xcoin");
		this.setContentView(layoutView);

		// findView must come before init, because init uses the views, _dbAccesser and context
		// that findView assigns.
		findView();
		init();
		setOnclickListener();
		// The coin-count update receiver exists only when Change.type is 1, which is why onDestroy
		// checks it for null.
		if (Change.type == 1) {
			registerUpdateReceiver();
		}
	}
	
	private void findView() {

		// When Change.type is 1 the header title bar is hidden.
		if (Change.type == 1) {
			common.getViewWithID(this, "zb_head_title_layout",
					layoutView).setVisibility(View.GONE);
		}
		
		TextView titleTextView = (TextView) common.getViewWithID(this,
				"zb_head_title", layoutView);
		titleTextView.setText("赚信币");
		earnListView = (ZBMyListView) common.getViewWithID(this,
				"zb_earn_listview", layoutView);
		adListView = (ZBMyListView) common.getViewWithID(this,
				"zb_ad_listview", layoutView);
		loadingLayout = (LinearLayout) common.getViewWithID(this,
				"zb_loading_view", layoutView);
		nonetLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_net_view", layoutView);
		nodataLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_data_view", layoutView);
		xcoinTextView = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", layoutView);
		broadcastTextView = (AutoTextView) common.getViewWithID(this,
				"zb_broadcast_info", layoutView);
		lineView = common.getViewWithID(ZBEarnXCoin.this,
				"zb_line", layoutView);
		
		// context and the database accessor are set here, before init reads broadcasts and starts
		// the fetch.
		context = this;
		_dbAccesser = new DBAccesser(context);
		
		// Receives download-progress broadcasts and forwards the ones for visible ad rows to
		// mmHandler.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.zb.SDK.action.DOWNLOAD");
		// From Android 13 the receiver can be registered as not exported, and below it the
		// signature permission does the same, so only broadcasts sent from inside this app are
		// delivered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(myBroadcastReciver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
		}
	}
	
	private void init() {

		// 获取轮播文字内容
		setBroadcastTextView();

		// sp must be set before getEarnXcoinFromService, because the pool thread reads and writes
		// the stored date through it.
		sp = this.getSharedPreferences("zb_userLogin",
				Context.MODE_PRIVATE);

		// 显示加载动画
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common.getViewWithID(this,
				"zb_loading_imageview", layoutView);
		int id = common.getResidWithAnim(this,
				"zb_loading_animation");
		// 获取动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				id);
		// 执行动画
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		// Both error panels are hidden while the loading animation runs, so only one state panel
		// shows at a time.
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		// 异步请求赚信币信息列表与广告列表
		getEarnXcoinFromService();
	}
	
	/**
	 * 获取轮播文字内容
	 */
	private void setBroadcastTextView() {
		// Reloads broadcasts from the database on every call, so the list may be shorter than
		// before.
		broadcastBeans = _dbAccesser.getBroadcastBean();
		if (broadcastBeans != null && broadcastBeans.size() > 0) {
			// Resets an index left past the end by a shorter list, so get never goes out of range.
			if (broadcastIndex >= broadcastBeans.size()) {
				broadcastIndex = 0;
			}
			broadcastTextView.setText(Html
					.fromHtml(broadcastBeans.get(broadcastIndex).getBroadcastText()));
		}

		// Either schedules the next rotation or, when there are no broadcasts, shows the
		// placeholder text.
		changeBroadCastInfo();
	}
	
	private void setOnclickListener() {
		// Back button in the header simply finishes this activity.
		common.getViewWithID(this, "zb_head_back_layout",
				layoutView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 无数据区域在次连接
		nodataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示加载动画
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);

				// 异步请求赚信币信息列表与广告列表
				getEarnXcoinFromService();
			}
		});

		// 无网络区域在次连接
		nonetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If there is still no network, a tap opens system settings; otherwise it shows
				// loading and retries the fetch.
				String networkStatus = common.checkNetworkInfo(ZBEarnXCoin.this);
				if (networkStatus
						.equals("_NO_NETWORK")) {
					// 跳转到系统设置界面
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(
								android.provider.Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else {
					// 显示加载动画
					loadingLayout.setVisibility(View.VISIBLE);
					nonetLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.GONE);
					// 异步请求赚信币信息列表与广告列表
					getEarnXcoinFromService();
				}
			}
		});
	}
	
	private void getEarnXcoinFromService() {

		// 从服务器获取数据
		CVar.getInstance().threadPool.submit(new Thread() {

			public void run() {

				// getCoinMallData has already sent the failure message when it returns false, so
				// nothing more is sent here and each attempt yields one message.
				boolean isNext = ZBEarnXCoin.this.getCoinMallData();

				if (isNext) {
					// Its what field is set on every path below before it is sent.
					Message msg = new Message();
					CRemoteService cRemoteService = new CRemoteService(ZBEarnXCoin.this);
					// 获取赚信币信息
					bean = cRemoteService.getEarnXcoinData(ZBEarnXCoin.this);
					if (bean != null) {

						String code = bean.getCode();
						// Only the code "0" counts as success; any other code, or a null response,
						// sends the failure code.
						if (code.equals("0")) {
							msg.what = GET_DATA_FROM_SERVICE_SUCCESS;

							// Stays an empty string if formatting throws, and the empty value is
							// then compared with and saved as the stored date.
							String currTime = "";
							try {
								currTime = CDateTime
										.getTimeString("yyyy-MM-dd");
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The full ad list is stored before any filtering.
							_dbAccesser.saveADList_item(bean.getAdList(), "", "");
							
							if (bean.getAdList() != null) {

								// Filtering runs only when the stored date differs from today,
								// that is on the first success of a day; a later success the same
								// day uses the unfiltered list. With yesterday stored, the
								// filtered list is used and today's date is then saved, so the
								// next fetch today skips the filter.
								if (!sp.getString("curr_time", "2014-07-29")
										.equals(currTime)) {

									// 过滤掉安装状态为3、22、2、4的广告
									List<ResponseAD> mResponseADList_new = common.compare(context,bean.getAdList(), "");
									List<ResponseAD> pageNeedList = new ArrayList<ResponseAD>();
									if (mResponseADList_new != null
											&& mResponseADList_new.size() > 0) {
										for (ResponseAD responseAD : mResponseADList_new) {
											if (!"3".equals(String.valueOf(responseAD.getSetupstatus()))) {
												if (!"22".equals(String.valueOf(responseAD.getSetupstatus()))) {
													if (!"2".equals(String.valueOf(responseAD.getSetupstatus()))) {
														if (!"4".equals(String.valueOf(responseAD.getSetupstatus()))) {
															pageNeedList.add(responseAD);
														}
													}
												}
											}
										}
									}
									bean.setAdList_need(pageNeedList);

								} else {
									// When the ad list is null neither branch runs, so adList_need
									// is left unset and setListView shows no ads.
									bean.setAdList_need(bean.getAdList());
								}

							}

							// commit writes synchronously, which is acceptable here because this
							// runs on a pool thread.
							sp.edit().putString("curr_time", currTime).commit();

						} else {
							msg.what = GET_DATA_FROM_SERVICE_FAIL;
						}
					} else {
						msg.what = GET_DATA_FROM_SERVICE_FAIL;
					}
					// handleMessage runs on the main thread, where it may update the views.
					myHandler.sendMessage(msg);
				}
			}
		});

		// 向服务器发送点击量
		CVar.getInstance().threadPool.submit(new Thread() {

			public void run() {

				CRemoteService cRemoteService = new CRemoteService(ZBEarnXCoin.this);
				cRemoteService.sendClick(ZBEarnXCoin.this,
						1 + "", "200",
						"0", "1");
			}
		});

	}
	
	/**
	 * Runs on a pool thread and returns false only when the mall request gave a non-"0" code or
	 * threw; a null response still returns true and the task fetch continues.
	 */
	private boolean getCoinMallData() {

		boolean currFlg = true;

		// 加载本地数据
		if (Change.type == 1) {

			boolean isGetDataFromServer = false;
			String zbid = common.getZBid(this);
			List<BroadcastBean> broadBeanList = _dbAccesser
					.getBroadcastBean();
			// Fetches from the server when no broadcasts are cached, or when the stored id is
			// empty or "0"; otherwise the cached broadcasts are used.
			if (broadBeanList == null || broadBeanList.size() == 0) {
				isGetDataFromServer = true;
			} else if (zbid.length() == 0 || zbid.equals("0")) {
				isGetDataFromServer = true;
			}
			if (isGetDataFromServer) {
				CRemoteService cRemoteService = new CRemoteService(this);
				try {
					bean = cRemoteService.getXcoinMallData(this);

					if (bean != null) {
						String code = bean.getCode();

						if (code.equals("0")) {
							// 保存广播数据到数据库
							DBAccesser db = new DBAccesser(this);
							// Replaces the stored broadcasts, which setBroadcastTextView reads
							// once the success message arrives.
							db.deleteAndSaveBroadcastBean(this,
									bean.getBroadcastBeans());
						} else {
							myHandler.sendEmptyMessage(GET_DATA_FROM_SERVICE_FAIL);
							currFlg = false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(GET_DATA_FROM_SERVICE_FAIL);
					currFlg = false;
				}

			}

		}

		return currFlg;
	}

	/**
	 * Called only on the success path, so bean is non-null here.
	 */
	private void setListView() {

		// The task adapter is created once and then refreshed through setData on later successes.
		if (bean.getEarnBeans() != null && bean.getEarnBeans().size() > 0) {
			// 赚信币适配器

			if (earnTaskAdapter == null) {
				earnTaskAdapter = new ZBEarnTaskAdapter(this, bean.getEarnBeans());
				isFirst = false;
			} else {
				earnTaskAdapter.setData(bean.getEarnBeans());
			}

			// The coin count comes from the stored xcoin_num value, with an empty string when it
			// is missing.
			xcoinTextView.setText("信币："
					+ sp.getString("xcoin_num", ""));

			// The banner header is rebuilt only when there are tasks, and that call also attaches
			// the adapter to the task list.
			setBannerAdapter();
		}

		if (bean.getAdList_need() != null && bean.getAdList_need().size() > 0) {

			// Ad count shown defaults to 5 when getAdNum is missing or not numeric; for "8" the
			// adapter gets 8.
			int num = 5;
			try {
				num = Integer.parseInt(bean.getAdNum());
			} catch (Exception e) {
			}

			final int num2 = num;
			// Posted to mmHandler, so it runs after the current message has finished.
			mmHandler.post(new Runnable() {

				@Override
				public void run() {
					// 广告适配器

					zbAdAdapter = new ZBAdAdapter(common.compare(context, bean.getAdList_need(), "0"), ZBEarnXCoin.this, num2);
					adListView.setAdapter(zbAdAdapter);
					List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
					if (list != null && list.size() > 0) {
						for (ResponseAD ad_local : bean.getAdList_need()) {
							for (ResponseAD ad : list) {
								if (ad_local.getAdid().equals(ad.getAdid())) {
									ad_local.setSetupstatus(ad
											.getSetupstatus());
									break;
								}
							}
						}
					}
					zbAdAdapter.notifyDataSetChanged();
				}
			});

			// 设置listView分割线
			lineView.setVisibility(View.VISIBLE);
		} else {
			// 去除listview分割线
			lineView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置banner图区域适配器
	 */
	private void setBannerAdapter() {

		if (bean != null) {

			// The previous banner is detached first, so repeated successes do not stack headers on
			// the list.
			if (bannerLayout != null) {
				earnListView.removeHeaderView(bannerLayout);
			}

			List<ResponseAD> bannerList = bean.getBannerBean();

			// 为banner布局赋值
			bannerLayout = (LinearLayout) common.getViewWithLayout(this,
					"zb_banner_layout");
			bannerLayout.setWillNotCacheDrawing(true);
			RelativeLayout recomAllLayout_layout = (RelativeLayout) common
					.getViewWithID(this,
							"zb_banner_all_layout",
							bannerLayout);
			recomAllLayout_layout.setWillNotCacheDrawing(true);
			ZBGallery gallery = (ZBGallery) common.getViewWithID(this,
					"zb_banner_gallery", bannerLayout);
			ViewGroup groupDot = (ViewGroup) common
					.getViewWithID(this,
							"zb_banner_dot_viewgroup",
							bannerLayout);

			// 清除小圆点
			groupDot.removeAllViews();
			// Removing then adding keeps exactly one header; the header is added before
			// setAdapter, which older platform versions require.
			earnListView.removeHeaderView(bannerLayout);
			earnListView.addHeaderView(bannerLayout);
			earnListView.setAdapter(earnTaskAdapter);

			earnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					
					
					// 定义启动动画效果
					int animIn = common.getResidWithAnim(ZBEarnXCoin.this,
							"zb_push_left_in");
					int animOut = common.getResidWithAnim(ZBEarnXCoin.this,
							"zb_push_left_out");

					// 变量
					String model = "";
					String taskid = "";
					String url = "";
					String title = "";

					// The banner header takes position 0, so position p maps to task p-1; for
					// example position 3 reads task 2, while position 0 reads task 0.
					if (position >= 1) {
						model = bean.getEarnBeans().get(position - 1)
								.getType();
						taskid = bean.getEarnBeans().get(position - 1)
								.getId();
						url = bean.getEarnBeans().get(position - 1).getUrl();
						title = bean.getEarnBeans().get(position - 1)
								.getTitle();
					} else {
						model = bean.getEarnBeans().get(position).getType();
						taskid = bean.getEarnBeans().get(position).getId();
						url = bean.getEarnBeans().get(position).getUrl();
						title = bean.getEarnBeans().get(position).getTitle();
					}

					if (CCheckForm.isExistString(model)) {

						// A type that is not numeric falls back to position-1, clamped at 0; for
						// example position 4 becomes type 3 and opens the url as a web task.
						int type = 0;
						try {
							type = Integer.parseInt(model);
						} catch (Exception e) {
							type = position - 1 < 0 ? 0 : position - 1;
						}

						switch (type) {
						case 1: // 每日签到

							// When Change.isClick returns true the handler returns here, skipping
							// the transition and the click report.
							if (Change.isClick(context,
									Change.class, 2)) {
								return;
							}

							Intent intent1 = new Intent(ZBEarnXCoin.this,
									ZBEveryDaySignActivity.class);
							// Activities are started through getParent(), so this screen relies on
							// being embedded in a parent activity; getParent() is null otherwise.
							getParent().startActivity(intent1);
							break;
						case 2: // 好友邀请

							Intent intent2 = new Intent(ZBEarnXCoin.this,
									ZBInviteFriends.class);
							getParent().startActivity(intent2);
							break;
						case 3: // 网页任务

							if (CCheckForm.isExistString(url)) {
								Intent intent4 = new Intent(ZBEarnXCoin.this,
										ZBBrowserActivity.class);
								intent4.putExtra("url", url);
								intent4.putExtra("title", title);
								getParent().startActivity(intent4);
							}

							break;
						case 4: // 每日限量任务

							// 如果是自有渠道则调到逻辑单独处理
							if (Change.type == 0) {
								Intent intent5 = new Intent(
										ZBEarnXCoin.this,
										ZBEarnXCoinLimitCount.class);
								getParent().startActivity(intent5);
							} else {
								if (CCheckForm.isExistString(url)) {
									Intent intent6 = new Intent(
											ZBEarnXCoin.this,
											ZBBrowserActivity.class);
									intent6.putExtra("url", url);
									intent6.putExtra("title", title);
									getParent().startActivity(intent6);
								}
							}
							break;
						case 5: // 手机号绑定

							Intent intent7 = new Intent(ZBEarnXCoin.this,
									ZBBindPhoneActivity.class);
							// Phone binding is started from this activity itself rather than from
							// the parent.
							startActivity(intent7);
							break;
						default:
							// 跳转到浏览器界面
							if (CCheckForm.isExistString(url)) {
								Intent intent8 = new Intent(
										ZBEarnXCoin.this,
										ZBBrowserActivity.class);
								intent8.putExtra("url", url);
								intent8.putExtra("title", title);
								getParent().startActivity(intent8);
							}
							break;
						}

						// The transition is applied on every typed click, even when an empty url
						// means no activity was started.
						getParent().overridePendingTransition(animIn, animOut);

						final String fTaskid = taskid;
						// 向服务器发送点击量
						CVar.getInstance().threadPool.submit(new Thread() {

							public void run() {

								CRemoteService cRemoteService = new CRemoteService(ZBEarnXCoin.this);
								cRemoteService.sendClick(ZBEarnXCoin.this,
										fTaskid, "200","3", "1");

							}
						});

					}

				}
			});

			// Stops every active timer registered under menu id "002", the id setRecom uses, so a
			// banner that has been replaced is not left with a running timer.
			if (CConstants.ListTimeTaskBeanActive != null
					&& !CConstants.ListTimeTaskBeanActive.isEmpty()) {
				List<String> timeidList = new ArrayList<String>();
				Iterator<Map.Entry<String, TimeTaskLBBean>> iter = CConstants.ListTimeTaskBeanActive
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, TimeTaskLBBean> ent = (Map.Entry<String, TimeTaskLBBean>) iter
							.next();
					TimeTaskLBBean loBean = ent.getValue();
					if (loBean != null && loBean.getmTimeTaskLB() != null) {
						String _menuid = loBean.getmMenuid();
						if (CCheckForm.isExistString(_menuid)) {
							if ("002".equals(_menuid)) {
								loBean.getmTimeTaskLB().killTimer(
										loBean.getmTimerId());
								// Ids are collected during iteration and removed afterwards,
								// because removing from the map while iterating its entry set
								// would fail.
								timeidList.add(loBean.getmTimerId());
							}
						}
					}
				}
				if (timeidList != null && timeidList.size() > 0) {
					for (Iterator iterator = timeidList.iterator(); iterator
							.hasNext();) {
						String string = (String) iterator.next();
						// Removal uses the timer id as the map key.
						CConstants.ListTimeTaskBeanActive.remove(string);
					}
				}
			}

			// The whole banner area is hidden when the response has no banner items.
			if (bannerList != null && bannerList.size() > 0) {
				recomAllLayout_layout.setVisibility(View.VISIBLE);
				setRecom(gallery, groupDot, bannerList);
			} else {
				recomAllLayout_layout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 设置轮播图
	 * 
	 * @param gallery
	 * @param group
	 * @param recomList
	 */
	private void setRecom(final ZBGallery gallery, final ViewGroup group,
			final List<ResponseAD> recomList) {

		// Each call makes a new adapter; onDestroy recycles only the latest one.
		galleryAdapter = new ZBBannerAdapter(this, recomList, "001");
		gallery.setAdapter(galleryAdapter);

		final int size = recomList.size();

		// A single banner starts at position 0; several start far from 0, for example 3 banners
		// start at 3000.
		if (size == 1) {
			gallery.setSelection(0);
		} else {
			// 设置开始位置
			gallery.setSelection(recomList.size() * 1000);
		}

		// Click handling and the page dots are attached 100 ms later on the main thread.
		mmHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 绑定单击列表事件
				ZBBannerAdapter.ItemClickEvent itemClickEvent = galleryAdapter.new ItemClickEvent();
				gallery.setOnItemClickListener(itemClickEvent);

				// 判断recomList长度等于1时，将切换图片效果去掉
				if (recomList != null && recomList.size() > 1) {

					// One dot per banner, with the first shown as focused; the dots are handed to
					// ZBGalleryChangeListener, which receives the gallery's selection changes.
					ImageView[] imageViews = new ImageView[size];
					for (int k = 0; k < size; k++) {

						ImageView imageView = new ImageView(ZBEarnXCoin.this);

						// 设置每个小圆点的大小与间距
						LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
								common.dip2px(ZBEarnXCoin.this, 7.33f),
								common.dip2px(ZBEarnXCoin.this, 7.33f));
						lay.setMargins(5, 0, 5, 15);
						imageView.setLayoutParams(lay);

						imageViews[k] = imageView;

						// 默认选中第一项
						if (k == 0) {
							int resid_icon_page_indicator_focused = common
									.getResidWithDrawable(
											ZBEarnXCoin.this,
											"zb_page_indicator_focused");
							imageViews[k]
									.setBackgroundResource(resid_icon_page_indicator_focused);
						} else {
							int resid_icon_page_indicator = common
									.getResidWithDrawable(
											ZBEarnXCoin.this,
											"zb_page_indicator");
							imageViews[k]
									.setBackgroundResource(resid_icon_page_indicator);
						}
						group.addView(imageViews[k]);
					}

					ZBGalleryChangeListener changeListener = new ZBGalleryChangeListener(
							ZBEarnXCoin.this, imageViews);
					gallery.setOnItemSelectedListener(changeListener);
				}

			}
		}, 100);

		// 判断recomList长度等于1时，将切换图片效果去掉
		if (size == 1) {
			// INVISIBLE hides the dots for a single banner but keeps their space, and no
			// auto-scroll timer is started.
			group.setVisibility(View.INVISIBLE);
		} else {
			// -------------------------------------轮播切换图片
			// 自动切换
			CVar.getInstance().threadPool.submit(new Thread() {

				public void run() {
					// The timer bean carries menu id "002", which setBannerAdapter later uses to
					// find and stop it, and myHandler, the gallery, the size, a starting page of
					// size*10000 and the 2000 ms interval.
					taskBean = new TimeTaskLBBean();
					taskBean.setmMenuid("002");
					taskBean.setmGallery(gallery);
					taskBean.setmViewSize(recomList.size());
					taskBean.setmCurrentPage(recomList.size() * 10000);
					taskBean.setmHandler(myHandler);
					taskBean.setmTime(taskLB_time);

					taskLB = new TimeTaskLB(ZBEarnXCoin.this, "002");
					taskBean.setmTimeTaskLB(taskLB);

					// timerId is written on the pool thread and read by onDestroy to stop this
					// timer.
					timerId = taskLB.setTimer(taskBean, taskLB_time);

					gallery.setTimerId(timerId);
					taskBean.setmTimerId(timerId);
				}
			});
		}
	}
	
	private void changeBroadCastInfo() {
		if (broadcastBeans != null && broadcastBeans.size() > 0) {
			// Removing before posting leaves at most one pending rotation, even when this is
			// called repeatedly.
			myHandler.removeCallbacks(runnable);
			myHandler.postDelayed(runnable, 2000);
		} else {
			broadcastTextView.setText("暂无系统广播");
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the list makes an already queued rotation do nothing, which ends the chain.
		if (broadcastBeans != null) {
			broadcastBeans.clear();
			broadcastBeans = null;
		}
		if (myBroadcastReciver != null)
			context.unregisterReceiver(myBroadcastReciver);
		if (galleryAdapter != null)
			galleryAdapter.recycle();
		if (earnTaskAdapter != null)
			earnTaskAdapter.recycle();
		if (zbAdAdapter != null)
			zbAdAdapter.recycle();
		if (myHandler != null)
			myHandler.removeCallbacks(runnable);
		if (taskLB != null)
			taskLB.killTimer(timerId);
		if (updateReceiver != null)
			context.unregisterReceiver(updateReceiver);
	}


	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Bundle bund = intent.getExtras();

			if (action.equals("com.zb.SDK.action.DOWNLOAD")) {

				if (bund != null) {
					int msgwhat = bund.getInt("msgwhat");
					String packname = bund.getString("packname");
					String downurl = bund.getString("downurl");
					int downsize = bund.getInt("downsize");
					int filesize = bund.getInt("filesize");
					String error = bund.getString("error");
					boolean isLock = bund.getBoolean("isLock");

					// Handles only broadcasts whose package name equals this app's, and only the
					// ad rows currently attached to the list, since getChildCount counts visible
					// children.
					if (ZBEarnXCoin.this.adListView != null
							&& packname.equals(common
									.getThisAppPackageName(context))) {
						for (int i = 0; i < ZBEarnXCoin.this.adListView
								.getChildCount(); i++) {

							View listview = ZBEarnXCoin.this.adListView
									.getChildAt(i);
							listview.setWillNotCacheDrawing(true);
							ZBProgressBar mBar = (ZBProgressBar) common
									.getViewWithID(
											context,
											"zb_mBar",
											listview);
							// The bar's tag holds the download url of its row, so a row matches
							// when the tag equals the broadcast url.
							if (mBar != null && mBar.getTag() != null) {
								String url = (String) mBar.getTag();
								// A row is updated when its url matches and its bar reports
								// paused, or when the broadcast is locked and the url matches.
								if ((url.equals(downurl) && mBar.isPause()) // 正常状态
										|| (isLock && url.equals(downurl))) // 下载锁定的状态
								{
									// The row view travels in obj and the broadcast code in what,
									// which mmHandler switches on.
									Message msg = new Message();
									msg.obj = listview;
									msg.what = msgwhat;
									msg.getData().putString("downurl", downurl);
									msg.getData().putInt("downsize", downsize);
									msg.getData().putInt("filesize", filesize);
									msg.getData().putString("error", error);

									// Lock fields are copied only for locked broadcasts; mmHandler
									// reads them only when isLock is true.
									if (isLock) {
										msg.getData().putBoolean("isLock",
												bund.getBoolean("isLock"));
										msg.getData().putInt("lockState",
												bund.getInt("lockState"));
									}
									mmHandler.sendMessage(msg);
								}
							}

						}
					}
				}

			}

		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			if(broadcastBeans != null){
				// Advances and wraps at the last entry; with 3 entries the index goes 0, 1, 2, 0.
				if (broadcastIndex >= broadcastBeans.size() - 1) {
					broadcastIndex = 0;
				} else {
					broadcastIndex++;
				}

				if (broadcastBeans != null && broadcastBeans.size() > broadcastIndex) {
					broadcastTextView.setText(Html.fromHtml(broadcastBeans.get(broadcastIndex)
							.getBroadcastText()));
				}

				// Reschedules itself every 2000 ms for as long as the list is non-null.
				changeBroadCastInfo();
			}

		}
	};
	

	/**
	 * Created while the activity is being constructed on the main thread, so its messages run
	 * there and may update views.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int msgWhat = msg.what;

			// 从服务器获取数据
			if (msgWhat == GET_DATA_FROM_SERVICE_SUCCESS) {

				// Hides loading, builds the lists and banner from bean, then refreshes the
				// broadcast text, which may have just been saved by getCoinMallData.
				loadingLayout.setVisibility(View.GONE);
				setListView();

				// 获取轮播文字内容
				setBroadcastTextView();
			}
			// 从服务器获取数据失败
			else {
				loadingLayout.setVisibility(View.GONE);
				// On failure the panel shown depends on the current network state, and each
				// panel's tap handler retries.
				String networkStatus = common.checkNetworkInfo(ZBEarnXCoin.this);
				if (networkStatus
						.equals("_NO_NETWORK")) {
					nonetLayout.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				} else {
					nonetLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * Stays "0" until the banner timer is created; onDestroy passes it to killTimer.
	 */
	private String timerId = "0";
	
	private Handler mmHandler = new Handler(){
		
		// Handles download updates forwarded by the receiver with obj set to a row view, and also
		// runs the Runnables posted by setListView and by the retry logic.
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			
			if (msg != null && msg.getData()!=null && common != null) {
						
				// Lazily creates the shared static download objects, so they exist even if this
				// screen is the first to use them.
				if(CConstants.mMulThread == null){
					CConstants.mMulThread = new apkDownload(context,3,false);
				}

				if(CConstants.listThreadBeansActive == null)
					CConstants.listThreadBeansActive = new HashMap<>();
				
				if(CConstants.listThreadBeansRequest == null)
					CConstants.listThreadBeansRequest = new HashMap<>();
				
				if(CConstants.mTimestampMap == null)
					CConstants.mTimestampMap = new HashMap<>();

				if(CConstants.ListTimeTaskBeanActive == null)
					CConstants.ListTimeTaskBeanActive = new HashMap<>();
				
					
					
					// A message whose obj is not a row view leaves every view alone.
					View listview = (View)msg.obj;
					if(listview != null){
						
						ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(context, "zb_mBar",listview);
						ZBDownBtn mDownBtn = (ZBDownBtn)common.getViewWithID(context,"zb_mDownBtn",listview);

						if(mBar != null && mDownBtn != null){
							String downurl = msg.getData().getString("downurl");
							int downsize = msg.getData().getInt("downsize");
							int filesize = msg.getData().getInt("filesize");
							String error = msg.getData().getString("error");
			
							
							// 下载进度
							if (msg.what == 1) {
								
								// For code 1, a locked update is handed to handleLockState;
								// otherwise the progress sets the row state.
								boolean isLock = msg.getData().getBoolean("isLock");
								if(isLock){
									
									int lockState = msg.getData().getInt("lockState");
									handleLockState(lockState, mDownBtn, mBar);
									
								}else{
								
								// For example 500 of 1000 shows button status 1 with the pause
								// label; 1000 of 1000 shows status 3 with the install label. When
								// both sizes are 0 neither branch runs.
								if (downsize < filesize) {
										if (mDownBtn != null) {
											mDownBtn.setDownBtnStatus(1);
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
											mDownBtn.setDownBtnStatus(3);
											mDownBtn.setProgress(downsize,
													filesize);
										}
										mBar.setMax(filesize);
										mBar.setProgress(downsize);
										mBar.setText_percent("");
										mBar.setText_percentSize("");
										mBar.setText_label("安装");
										
										// A finished download drops its url from the active and
										// timestamp maps.
										if(CConstants.listThreadBeansActive!=null){
											CConstants.listThreadBeansActive.remove(downurl);
										}
														
										if(CConstants.mTimestampMap != null){
											CConstants.mTimestampMap.remove(downurl);
										}
										
									}
									
								}
								
							} else if (msg.what == 2) {
								
								// Code 2 copies fresh install statuses onto adList_need entries
								// and redraws the list before showing the open label; it reads
								// bean and zbAdAdapter, so it assumes the ad list has been built.
								List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
								if(list != null && list.size() > 0){
									for (ResponseAD ad_local : bean.getAdList_need()) {
										for (ResponseAD ad : list) {
											if (ad_local.getAdid().equals(ad.getAdid())) {
												ad_local.setSetupstatus(ad.getSetupstatus());
												break;
											}
										}
									}
								}
								zbAdAdapter.notifyDataSetChanged();
								
								if (mDownBtn != null) {
									mDownBtn.setProgress(downsize, filesize);
									mDownBtn.setDownBtnStatus(4);
								}
								mBar.setMax(filesize);
								mBar.setProgress(downsize);
								mBar.setText_percent("");
								mBar.setText_percentSize("");
								mBar.setText_label("打开");
								
							} else if (msg.what == 3) {
								
								// Code 3 refreshes statuses the same way and shows the installing
								// label with button status 3.
								List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
								if(list != null && list.size() > 0){
									for (ResponseAD ad_local : bean.getAdList_need()) {
										for (ResponseAD ad : list) {
											if (ad_local.getAdid().equals(ad.getAdid())) {
												ad_local.setSetupstatus(ad.getSetupstatus());
												break;
											}
										}
									}
								}
								zbAdAdapter.notifyDataSetChanged();
								
								
								if(mDownBtn != null){
									mDownBtn.setDownBtnStatus(3);
									mDownBtn.setProgress(downsize,filesize);
								}
								mBar.setMax(filesize);
								mBar.setProgress(downsize);
								mBar.setText_percent("");
								mBar.setText_percentSize("");
								mBar.setText_label("安装中");
								
							} else if (msg.what == -2
									|| msg.what == -1
									|| msg.what == -4) {
								
								
								// Codes -1, -2 and -4 all show the broadcast error text first.
								Toast.makeText(context,error,Toast.LENGTH_LONG).show();

								
								// Codes -1 and -4 clear the progress, show continue and drop the
								// url from the active and timestamp maps.
								if (msg.what == -1 || msg.what == -4) {
									if (mDownBtn != null) {
										mDownBtn.setDownBtnStatus(2);
										mDownBtn.setProgress(0, 100);
									}
									mBar.setMax(0);
									mBar.setProgress(0);
									mBar.setText_percent("");
									mBar.setText_percentSize("");
									mBar.setText_label("继续");
									
									if(CConstants.listThreadBeansActive!=null){
										CConstants.listThreadBeansActive.remove(downurl);
									}
										
									if(CConstants.mTimestampMap != null){
										CConstants.mTimestampMap.remove(downurl);
									}
									
								} else if (msg.what == -2) {
									
									// Code -2 refreshes statuses and shows the install label with
									// button status 3, leaving the maps as they are.
									List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
									if(list != null && list.size() > 0){
										for (ResponseAD ad_local : bean.getAdList_need()) {
											for (ResponseAD ad : list) {
												if (ad_local.getAdid().equals(ad.getAdid())) {
													ad_local.setSetupstatus(ad.getSetupstatus());
													break;
												}
											}
										}
									}
									zbAdAdapter.notifyDataSetChanged();
									
									if (mDownBtn != null) {
										mDownBtn.setDownBtnStatus(3);
									}
									mBar.setText_percent("");
									mBar.setText_percentSize("");
									mBar.setText_label("安装");
	
								}
							}else if (msg.what == -3) {
								
								// Code -3 shows the waiting label and drops the url from the
								// active and timestamp maps.
								if(mDownBtn != null){
									mDownBtn.setDownBtnStatus(5);
								}
								mBar.setText_label("等待中");
								
								if(CConstants.listThreadBeansActive!=null){
									CConstants.listThreadBeansActive.remove(downurl);
								}
									
								if(CConstants.mTimestampMap != null){
									CConstants.mTimestampMap.remove(downurl);
								}
							}
			
								
						
								
							// 下载出错或等待时重新发起下载请求
							if (msg.what == -1
									|| msg.what == -3) {
								
									if(ZBEarnXCoin.this._dbAccesser != null){
										
										ArrayList<ThreadBean> listBO = ZBEarnXCoin.this._dbAccesser.get_downrequest();
										
										if(listBO != null && listBO.size() > 0){
											
											for(final ThreadBean bo : listBO){
												
												if(bo.getDownurl().equals(downurl)){
													
													// For code -3 the request is marked as not a new
													// download before it is re-posted.
													if(msg.what == -3)
														bo.setNewDown(false);
													
													bo.setmActivity(context);
													SharedPreferences sp = context.getSharedPreferences("zb_userLogin",Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													// Retries are counted per url in preferences under
													// spf_downnums plus the MD5 of the url, starting
													// from 1; reads of 1 through 20 each schedule one
													// retry, so there are at most 20, and a read of 21
													// stops retrying.
													int num = sp.getInt("spf_downnums" + MD5.getMD5(downurl),
																					1);
													if(num < 21){
														
														editor.putInt("spf_downnums" + MD5.getMD5(downurl),
																						num+1).commit();
														
														Runnable runnable = new Runnable() {
															
															@Override
															public void run() {
																
																if(CConstants.mMulThread != null)
																	CConstants.mMulThread.postRequest(bo);
																
															}
														};
														
														mmHandler.postDelayed(runnable, 10000L);
														
													}else{
														
														// Once the limit is reached the request is dropped
														// from the request map and the row shows continue.
														CConstants.listThreadBeansRequest.remove(bo.getDownurl());
														
														mBar.setText_label("继续");
														if (mDownBtn != null) {
															mDownBtn.setDownBtnStatus(2);
														}
														
													}
												}
											}
										}else{
											// With no stored requests there is nothing to retry,
											// so the row shows continue.
											mBar.setText_label("继续");
											if (mDownBtn != null) {
												mDownBtn.setDownBtnStatus(2);
											}
										}
										
									}
							}				
							

							
						}
					}
					
			}

		};
	};
	

	private void handleLockState(int lockState, ZBDownBtn mDownBtn,ZBProgressBar mBar) {
		
		// Lock state 0 shows the pause label, 1 shows waiting and 2 resets the button and shows
		// continue; any other value changes nothing.
		switch (lockState) {
		case 0:
			if(mDownBtn != null){
				mDownBtn.setDownBtnStatus(1);
			}
			mBar.setPause(true);
			mBar.setText_label("暂停");
			break;

			
			
		case 1:
			if(mDownBtn != null){
				mDownBtn.setDownBtnStatus(5);
			}
			mBar.setPause(true);
			mBar.setText_label("等待中");
			break;
			
			
			
		case 2:
			if(mDownBtn != null){
				mDownBtn.setDownBtnStatus(2);
				mDownBtn.resetStatus();
			}
			mBar.setPause(false);
			mBar.setText_label("继续");
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * 返回时候刷新界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Reloads broadcasts and restarts rotation when the list is empty, for example after
		// returning from another screen.
		if(broadcastBeans == null || broadcastBeans.size() == 0){
			DBAccesser db = new DBAccesser(this);
			broadcastBeans = db.getBroadcastBean();
			changeBroadCastInfo();
		}
		
		// After 500 ms, re-syncs ad install statuses and redraws both lists; if the ad adapter
		// exists but bean or its ad list is missing, it returns early and the task list is not
		// refreshed.
		new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						if (zbAdAdapter != null) {
							if (bean != null && bean.getAdList_need() != null) {

								List<ResponseAD> list = common
										.compare(context, bean.getAdList_need(),
												"0");
								if (list != null && list.size() > 0) {
									for (ResponseAD ad_local : bean
											.getAdList()) {
										for (ResponseAD ad : list) {
											if (ad_local.getAdid().equals(
													ad.getAdid())) {
												ad_local.setSetupstatus(ad
														.getSetupstatus());
												break;
											}
										}
									}
								}

								// The ad adapter is given the compared list, not adList_need.
								zbAdAdapter.setData(list);
							} else {
								return;
							}
						}

						if (earnTaskAdapter != null) {
							// setRefresh gets true only while isFirst is still set; after that it
							// always gets false.
							if (isFirst) {
								earnTaskAdapter.setRefresh(true);
								isFirst = false;
							} else {
								earnTaskAdapter.setRefresh(false);
							}

							earnTaskAdapter.notifyDataSetChanged();

						}
					}
				}, 500);

		// sp was set in init, which runs before the first onResume, so this read is valid.
		xcoinTextView.setText("信币："
				+ sp.getString("xcoin_num", ""));

	}
	
	/**
	 * 注册接受广播
	 */
	private void registerUpdateReceiver() {
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Each update broadcast replaces the coin text with the value from
				// common.getXinBi.
				String xinbi = common.getXinBi(context);
				// 更新信币数
				xcoinTextView.setText("信币："
						+ xinbi);

			}
		};
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
		// From Android 13 the receiver is registered as not exported; on older versions it is
		// registered without a permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(updateReceiver, intent,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateReceiver, intent);
		}
	}
	

	
}

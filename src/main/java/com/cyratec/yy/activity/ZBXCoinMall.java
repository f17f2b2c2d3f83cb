/*
 * Runs the coin-mall screen: it loads the goods catalogue, the broadcast messages and the banner
 * list on a background thread, then shows them in a ListView with the banner as a header. The
 * worker sets the field bean and then calls myHandler, which posts every view change back to the
 * main thread. The loading, no-network and no-data views take turns on screen, and the no-data and
 * no-network views retry the request when tapped. Download progress arrives as broadcasts; the
 * receiver finds the matching visible row and passes the event to mmHandler, which updates that
 * row's progress bar and button and may queue the download again. Much of the state is held in
 * static fields here and in CConstants, so other screens see the same dialog, title and download
 * maps.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyratec.yy.adapter.ZBBannerAdapter;
import com.cyratec.yy.adapter.ZBGoodsAdapter;
import com.cyratec.yy.adapter.ZBInfoAgeAdapter;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.callback.OnChangeListener;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.download.impl.TimeTaskLB;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.AutoTextView;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBExchangeDialog;
import com.cyratec.yy.customView.ZBGallery;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.ZBGalleryChangeListener;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信币商城
 * 
 */
public class ZBXCoinMall extends Activity {
	/**
	 * Root view built from the "zb_xcoin_mall" layout; every later getViewWithID lookup searches
	 * inside it.
	 */
	private View layoutView;
	private Context context;
	// 标题
	private TextView titleTextView;
	private View titleLayout;
	// listview
	private ListView listView;
	/**
	 * Created only in setListView, after a successful load, so it stays null until then; the
	 * download handler calls it without checking.
	 */
	private ZBGoodsAdapter xCoinMallAdapter;

	// 加载等待View
	private LinearLayout loadingLayout;
	// 没网络View
	private LinearLayout nonetLayout;
	// 没有数据View
	private LinearLayout nodataLayout;
	// 信币提示框
	public static TextView xcoinTextView;

	/**
	 * Assigned in init(); onResume and setListView read it, so init() must run before either.
	 */
	private SharedPreferences sp;

	// 数据
	private ZBBean bean;
	// 广播
	private AutoTextView broadcastTextView;
	/**
	 * Filled from the database in init() and onResume, and replaced from the server response on
	 * the worker thread; the rotation runnable indexes into it.
	 */
	private List<BroadcastBean> broadcastBeans;
	// banner
	private LinearLayout bannerLayout;
	private ZBBannerAdapter galleryAdapter;

	/**
	 * Holds the auto-scroll timer for the current banner gallery; setRecom replaces both this and
	 * taskLB each time the banner is rebuilt.
	 */
	private TimeTaskLBBean taskBean;
	private TimeTaskLB taskLB;

	// 开机画面临时ImageView
	private ImageView tempSplashImageView;

	/** 兑换窗口 */
	public static ZBExchangeDialog exchangeDialog = null;
	/**
	 * Static so that code outside this class can show or hide the overlay together with
	 * exchangeDialog.
	 */
	public static View transparentBg; // 兑换窗口的透明背景
	/**
	 * Static name of the category now shown; set to the first category after loading and changed
	 * when the user picks another one.
	 */
	public static String titleName;
	public MyBroadcastReciver myBroadcastReciver;
	/**
	 * Used only by mmHandler to read pending download requests when a download has to be retried.
	 */
	private DBAccesser _dbAccesser; // 数据库

	/** 公用方法 */
	private CCommon common = new CCommon();

	/**
	 * Setup order matters: findView must come first, because init, setOnclickListener and
	 * registerUpdateReceiver all use the views and the sp field it and init assign.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base context is used for resource lookups and for the download receiver; onDestroy
		// unregisters that receiver through this same context.
		context = this.getBaseContext();
		layoutView = common.getViewWithLayout(ZBXCoinMall.this,
				"zb_xcoin_mall");
		setContentView(layoutView);

		titleName = "";

		// Resets the static title before the views are looked up, so a title left by an earlier
		// instance is not shown.
		findView();
		init();
		setOnclickListener();
		registerUpdateReceiver();
	}

	/**
	 * Finds all views, builds the category-picker listener, and registers the download-progress
	 * receiver.
	 */
	private void findView() {
		exchangeDialog = (ZBExchangeDialog) common.getViewWithID(this,
				"exchange_dialog_layout", layoutView);
		// Tapping the title opens a drop-down of goods categories, but only after data has loaded
		// and the category list is not empty; a tap before that does nothing.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null && bean.getGoodCategorys() != null
						&& bean.getGoodCategorys().size() != 0) {
					// The dialog is built once and then reused, so its list keeps the category
					// list that existed at first open.
					if (typeChooseDialog == null) {
						typeChooseDialog = new Dialog(ZBXCoinMall.this,
								common.getResidWithStyle(
										context,
										"zb_Transparent"));
						typeChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LinearLayout layout = new LinearLayout(
								ZBXCoinMall.this);
						ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						layout.setLayoutParams(ll);
						layout.setGravity(Gravity.TOP);

						ListView listview = new ListView(ZBXCoinMall.this);
						listview.setCacheColorHint(0);
						listview.setDivider(context.getResources().getDrawable(
								common.getResidWithColor(context,
										"zb_line_color2")));
						listview.setDividerHeight(1);
						listview.setBackgroundResource(common
								.getResidWithDrawable(context,
										"zb_goods_type_bg"));
						// The list is fixed at 160 dp wide; the dialog window below wraps around
						// it.
						listview.setLayoutParams(new ViewGroup.LayoutParams(
								common.dip2px(context, 160),
								ViewGroup.LayoutParams.MATCH_PARENT));
						layout.addView(listview);
						// A position indexes both getGoodCategorys() and getAllGoodsList(), so the
						// two lists must be in the same order; picking entry 2 shows category name
						// 2 and goods list 2.
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String title = bean.getGoodCategorys().get(
										position);
								titleName = title;
								// The padding spaces match the format setListView uses for the
								// first category.
								titleTextView.setText(" " + title + " ");
								updateLockTitleText(" " + title + " ");
								typeChooseDialog.dismiss();
								// A category whose goods list is null or empty still changes the
								// title, but the adapter keeps showing the previous goods and no
								// click is reported.
								if (bean.getAllGoodsList().get(position) != null) {
									if (bean.getAllGoodsList().get(position)
											.size() > 0) {
										xCoinMallAdapter
												.setData(bean
														.getAllGoodsList().get(
																position));

										// The category id is read from the first goods item, so a
										// list must hold at least one item, which the size check
										// above ensures.
										final String categorysId = bean.getAllGoodsList()
												.get(position).get(0).getCategoryId();
										CVar.getInstance().threadPool.submit(new Thread() {
											@Override
											public void run() {
												// 记录点击统计
												CRemoteService cRemoteService = new CRemoteService(
														ZBXCoinMall.this.context);
												cRemoteService.sendClick(context,
														categorysId,
														"110",
														"2",
														"1");
											}
										});
									}
								}
							}
						});
						listview.setAdapter(new ZBInfoAgeAdapter(
								ZBXCoinMall.this, bean.getGoodCategorys()));

						typeChooseDialog.setContentView(layout);
						typeChooseDialog.setCanceledOnTouchOutside(true);
						Window dialogWindow = typeChooseDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						// Clearing FLAG_DIM_BEHIND keeps the screen behind the drop-down undimmed.
						dialogWindow
								.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialogWindow.setGravity(Gravity.TOP
								| Gravity.CENTER_HORIZONTAL);
						lp.x = 0;
						// Puts the drop-down at the top centre, 33 dp down, so it opens just under
						// the title bar.
						lp.y = common.dip2px(context, 33);
						lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						dialogWindow.setAttributes(lp);
						dialogWindow.setWindowAnimations(common
								.getResidWithStyle(context, "zb_dialogWindowAnim"));
					}
					typeChooseDialog.show();
				}
			}
		};
		// Runs before titleLayout is found; this is allowed because the listener it registers
		// reads titleLayout only when a callback arrives.
		lockCheckSet();
		// 获取控件
		titleTextView = (TextView) common.getViewWithID(this,
				"zb_head_title", layoutView);
		titleTextView
				.setBackgroundResource(common.getResidWithDrawable(context,
						"zb_title_bg"));
		titleLayout = common.getViewWithID(this, "zb_head_layout",
				layoutView);
		titleLayout.setOnClickListener(listener);

		listView = (ListView) common.getViewWithID(this,
				"zb_xcoin_maill_listview", layoutView);
		loadingLayout = (LinearLayout) common.getViewWithID(this,
				"zb_loading_view", layoutView);
		nonetLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_net_view", layoutView);
		nodataLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_data_view", layoutView);
		// 信币
		xcoinTextView = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", layoutView);
		// 广播
		broadcastTextView = (AutoTextView) common.getViewWithID(this,
				"zb_broadcast_info", layoutView);
		// 开机画面
		tempSplashImageView = (ImageView) common.getViewWithID(this,
				"temp_splash_image", layoutView);
		transparentBg = common.getViewWithID(this, "transparent_background",
				layoutView);
		// Tapping the transparent overlay closes the exchange dialog and hides the overlay itself.
		transparentBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZBXCoinMall.exchangeDialog.dismiss(); // 关闭对话
				ZBXCoinMall.transparentBg.setVisibility(View.GONE);// 隐藏背景
			}
		});

		// Uses the base context to open the database that mmHandler reads when it retries a
		// download.
		_dbAccesser = new DBAccesser(context);
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		// Registered on the base context so that download progress broadcasts reach this screen's
		// rows. Only senders holding the signature permission, this app, reach it.
		context.registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
	}

	/**
	 * Creates the shared download and banner maps in CConstants if missing, loads cached
	 * broadcasts, shows the loading animation and starts the server request.
	 */
	private void init() {
		// 多线程下载引擎
		if (CConstants.mMulThread == null) {
			// The download engine is shared through CConstants and created only once; later
			// screens reuse the same instance.
			CConstants.mMulThread = new apkDownload(this, 3, false);
		}
		if (CConstants.listThreadBeansActive == null) {
			CConstants.listThreadBeansActive = new HashMap<>();
		}
		if (CConstants.listThreadBeansRequest == null) {
			CConstants.listThreadBeansRequest = new HashMap<>();
		}
		if (CConstants.mTimestampMap == null) {
			CConstants.mTimestampMap = new HashMap<>();
		}
		// 轮播
		if (CConstants.ListTimeTaskBeanActive == null) {
			CConstants.ListTimeTaskBeanActive = new HashMap<>();
		}
		if (CConstants.imageSR_Logo == null) {
			CConstants.imageSR_Logo = new HashMap<>();
		}
		if (CConstants.imageSR_bigImg == null) {
			CConstants.imageSR_bigImg = new HashMap<>();
		}
		if (CConstants.imageSR_recomLogo == null) {
			CConstants.imageSR_recomLogo = new HashMap<>();
		}
		// Cached broadcasts from the last successful load let the rotation show text before the
		// network reply arrives.
		DBAccesser db = new DBAccesser(this);
		broadcastBeans = db.getBroadcastBean();

		// The same "zb_userLogin" file supplies xcoin_num and splash_url
		// and stores the retry counters.
		sp = getSharedPreferences("zb_userLogin", MODE_PRIVATE);
		// Shows only the loading view while the request runs; myHandler hides it again on success
		// or failure.
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common.getViewWithID(this,
				"zb_loading_imageview", layoutView);
		int id = common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		getXcoinMallFromService();
	}

	/**
	 * Wires the back button and the two retry views; each retry restores the loading state before
	 * calling getXcoinMallFromService again.
	 */
	private void setOnclickListener() {
		common.getViewWithID(this, "zb_head_back_layout", layoutView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		nodataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);
				getXcoinMallFromService();
			}
		});
		nonetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While there is still no network, a tap opens system settings instead of
				// retrying; on API 10 and below it opens the wireless settings page.
				String netType = common.checkNetworkInfo(ZBXCoinMall.this);
				if (netType.equals("_NO_NETWORK")) {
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
					getXcoinMallFromService();
				}
			}
		});
	}

	/**
	 * Values for Message.what that the fetch thread sends to myHandler: 0 means success and 1
	 * means failure.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	private final int GET_DATA_FROM_SERVICE_FAIL = 1;

	/**
	 * 获取数据
	 */
	private void getXcoinMallFromService() {
		// Sends two independent tasks to the shared thread pool: the catalogue request and a click
		// report with id "0". They can finish in either order.
		CVar.getInstance().threadPool.submit(new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				CRemoteService cRemoteService = new CRemoteService(
						ZBXCoinMall.this);
				// bean is written on the pool thread and read later on the main thread through
				// myHandler, so the UI code runs only after this assignment.
				bean = cRemoteService.getXcoinMallData(ZBXCoinMall.this);
				if (bean != null) {
					// Success needs code "0" and at least one goods list; a null response, another
					// code or an empty goods list all give FAIL.
					if (bean.getCode().equals("0")) {
						if (bean.getAllGoodsList() != null
								&& bean.getAllGoodsList().size() > 0) {
							DBAccesser db = new DBAccesser(ZBXCoinMall.this);
							broadcastBeans = bean.getBroadcastBeans();
							// Replaces the stored broadcasts with the new ones, so a later start
							// can show them before the network replies.
							db.deleteAndSaveBroadcastBean(ZBXCoinMall.this,
									bean.getBroadcastBeans());
							msg.what = GET_DATA_FROM_SERVICE_SUCCESS;
						} else {
							msg.what = GET_DATA_FROM_SERVICE_FAIL;
						}
					} else {
						msg.what = GET_DATA_FROM_SERVICE_FAIL;
					}
				} else {
					msg.what = GET_DATA_FROM_SERVICE_FAIL;
				}
				// Called directly on the pool thread; the override in myHandler posts its work
				// back to the handler, so view changes still run on the main thread.
				myHandler.handleMessage(msg);
			}
		});

		CVar.getInstance().threadPool.submit(new Thread() {
			@Override
			public void run() {
				// 记录点击统计
				CRemoteService cRemoteService = new CRemoteService(
						ZBXCoinMall.this);
				cRemoteService.sendClick(ZBXCoinMall.this, 0 + "",
						"100",
						"0",
						"1");
			}
		});
	}

	/**
	 * Created as a field while the activity is built on the main thread, so posts to it run on the
	 * main looper; it also runs the broadcast rotation and is passed to the banner timer bean.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			// Posting moves the work off the calling pool thread; msg is final so the Runnable can
			// read it later.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
						loadingLayout.setVisibility(View.GONE);
						if (bean.getAllGoodsList() != null
								&& bean.getAllGoodsList().size() > 0) {
							// Sets the download link on every goods item of every category before
							// the list is built, so each row has its link ready when it is bound.
							int l = bean.getAllGoodsList().size();
							for (int i = 0; i < l; i++) {
								if (bean.getAllGoodsList().get(i) != null
										&& bean.getAllGoodsList().get(i).size() > 0) {
									int m = bean.getAllGoodsList().get(i).size();
									for (int j = 0; j < m; j++) {
										bean.getAllGoodsList()
												.get(i)
												.get(j)
												.setApplink(
														common.getVideoDownlinkMsg(
																context,
																bean.getAllGoodsList()
																		.get(i)
																		.get(j)));
									}
								}
							}
						}
						setListView();
					} else {
						// The failure view depends on the network state at this moment: with no
						// network it shows the no-network view, otherwise the no-data view.
						loadingLayout.setVisibility(View.GONE);
						String netType = common.checkNetworkInfo(ZBXCoinMall.this);
						if (netType.equals("_NO_NETWORK")) {
							nonetLayout.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						} else {
							nonetLayout.setVisibility(View.GONE);
							nodataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	};

	/**
	 * Each run moves to the next broadcast and schedules itself again through changeBroadCastInfo.
	 * With three items the first run moves from 0 to 1, so the order shown is 1, 2, 0, 1; with one
	 * item, index 0 is shown again every 2 seconds.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (broadcastBeans != null) {
				// Wraps once the index reaches the last element; if the list has shrunk, any index
				// at or past the end also resets to 0.
				if (broadcastIndex >= broadcastBeans.size() - 1) {
					broadcastIndex = 0;
				} else {
					broadcastIndex++;
				}
				if (broadcastBeans != null && broadcastBeans.size() > broadcastIndex) {
					broadcastTextView.setText(Html.fromHtml(broadcastBeans
							.get(broadcastIndex).getBroadcastText()));
				}
				changeBroadCastInfo();
			}
		}
	};

	/**
	 * Index of the broadcast on screen; only the rotation runnable changes it.
	 */
	private int broadcastIndex = 0;

	/**
	 * 轮换显示广播
	 */
	private void changeBroadCastInfo() {
		// Removing the pending copy first means only one rotation is ever queued, even when this
		// is called again from setListView.
		myHandler.removeCallbacks(runnable);
		myHandler.postDelayed(runnable, 2000);
	}

	/**
	 * Static reference set from outside through setLockTitleTextView; it may be null, which
	 * updateLockTitleText checks.
	 */
	public static TextView lockTitleText;

	/**
	 * 设置锁屏标题引用
	 */
	public static void setLockTitleTextView(TextView tv) {
		lockTitleText = tv;
	}

	/**
	 * 更新锁屏标题
	 */
	private void updateLockTitleText(String title) {
		if (lockTitleText != null) {
			lockTitleText.setText(title);
		}
	}

	/**
	 * 设置listview
	 */
	private void setListView() {
		// Builds the list from the first category, sets the title and coin count, starts the
		// broadcast rotation, loads the splash image and rebuilds the banner header. It runs only
		// after a successful load, so goods list 0 exists.
		xCoinMallAdapter = new ZBGoodsAdapter(bean.getAllGoodsList().get(0),
				this, exchangeListener);
		// A local that shadows the static field; the static one is set from it below.
		String titleName = bean.getGoodCategorys().get(0);
		titleTextView.setText(" " + titleName + " ");
		updateLockTitleText(" " + titleName + " ");
		xcoinTextView.setText("信币：" + sp.getString("xcoin_num", ""));
		ZBXCoinMall.titleName = titleName;
		// Checks the list the fetch thread already replaced; if it has items, the rotation starts
		// after 2 seconds, otherwise the no-broadcast text is shown.
		if (broadcastBeans != null && broadcastBeans.size() > 0) {
			broadcastBeans = bean.getBroadcastBeans();
			changeBroadCastInfo();
		} else {
			broadcastTextView.setText("暂无系统广播");
		}

		loadSplashImage();
		setBannerAdapter();
		// Reports the first category's id, the same way a user pick does in the category dialog.
		if (bean.getAllGoodsList().get(0) != null) {
			if (bean.getAllGoodsList().get(0).size() > 0) {
				final String categorysId = bean.getAllGoodsList().get(0).get(0).getCategoryId();
				CVar.getInstance().threadPool.submit(new Thread() {
					@Override
					public void run() {
						// 记录点击统计
						CRemoteService cRemoteService = new CRemoteService(
								context);
						cRemoteService.sendClick(context, categorysId,
								"110",
								"2",
								"1");
					}
				});
			}
		}
	}

	/**
	 * 轮播
	 */
	private int taskLB_time = 2000;

	/**
	 * Rebuilds the banner header on each load: it removes the old header, inflates a fresh one,
	 * sets the list adapter, stops every running banner timer and then fills the gallery.
	 */
	private void setBannerAdapter() {
		if (bean != null) {
			if (bannerLayout != null) {
				// Removes the previous header so that reloading does not stack a second banner
				// above the list.
				listView.removeHeaderView(bannerLayout);
			}

			List<ResponseAD> bannerList = bean.getBannerBean();
			bannerLayout = (LinearLayout) common.getViewWithLayout(this,
					"zb_banner_layout");
			bannerLayout.setWillNotCacheDrawing(true);
			RelativeLayout recomAllLayout_layout = (RelativeLayout) common.getViewWithID(
					this, "zb_banner_all_layout", bannerLayout);
			recomAllLayout_layout.setWillNotCacheDrawing(true);
			ZBGallery gallery = (ZBGallery) common.getViewWithID(this,
					"zb_banner_gallery", bannerLayout);
			ViewGroup groupDot = (ViewGroup) common.getViewWithID(this,
					"zb_banner_dot_viewgroup", bannerLayout);
			groupDot.removeAllViews();
			listView.removeHeaderView(bannerLayout);
			// The header is added before setAdapter because older Android versions reject
			// addHeaderView after an adapter has been set.
			listView.addHeaderView(bannerLayout);
			listView.setAdapter(xCoinMallAdapter);
			listView.requestLayout();

			// 清空所有轮播线程
			if (CConstants.ListTimeTaskBeanActive != null
					&& !CConstants.ListTimeTaskBeanActive.isEmpty()) {
				List<String> timeidList = new ArrayList<String>();
				// Only timers tagged "001", the tag setRecom gives this screen's banner, are
				// stopped; their ids are collected first and removed after the loop, so the map is
				// not changed while it is being iterated.
				Iterator<Map.Entry<String, TimeTaskLBBean>> iterator = CConstants.ListTimeTaskBeanActive
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, TimeTaskLBBean> entry = iterator.next();
					TimeTaskLBBean taskLB_bean = entry.getValue();
					if (taskLB_bean != null && taskLB_bean.getmTimeTaskLB() != null) {
						String _menuid = taskLB_bean.getmMenuid();
						if (CCheckForm.isExistString(_menuid)) {
							if ("001".equals(_menuid)) {
								taskLB_bean.getmTimeTaskLB().killTimer(
										taskLB_bean.getmTimerId());
								timeidList.add(taskLB_bean.getmTimerId());
							}
						}
					}
				}
				if (timeidList != null && timeidList.size() > 0) {
					for (String timeId : timeidList) {
						CConstants.ListTimeTaskBeanActive.remove(timeId);
					}
				}
			}

			// An empty or null banner list hides the whole banner area, but the header view stays
			// attached.
			if (bannerList != null && bannerList.size() > 0) {
				recomAllLayout_layout.setVisibility(View.VISIBLE);
				setRecom(gallery, groupDot, bannerList);
			} else {
				recomAllLayout_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 自动轮播
	 */
	private void setRecom(ZBGallery gallery, ViewGroup group,
			List<ResponseAD> recomList) {
		// Fills the gallery and, when there is more than one banner, adds page dots and an
		// auto-scroll timer. The caller only calls this for a non-empty list.
		galleryAdapter = new ZBBannerAdapter(this, recomList,
				"001");
		gallery.setAdapter(galleryAdapter);
		int size = recomList.size();
		if (size == 1) {
			gallery.setSelection(0);
		} else {
			// Starts far into the gallery at a multiple of the list size: 4 banners gives position
			// 4000, and 4000 % 4 is 0.
			gallery.setSelection(recomList.size() * 1000);
		}
		ZBBannerAdapter.ItemClickEvent itemClickEvent = galleryAdapter.new ItemClickEvent();
		gallery.setOnItemClickListener(itemClickEvent);

		// Builds one dot per banner, with dot 0 shown as focused; ZBGalleryChangeListener receives
		// the array to switch the focus as the selection moves.
		if (recomList != null && recomList.size() > 1) {
			ImageView[] imageViews = new ImageView[size];
			for (int k = 0; k < size; k++) {
				// 循环加入点点
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(common.dip2px(this, 7.33f),
						common.dip2px(this, 7.33f));
				// setMargins takes pixels, not dp, so these gaps do not scale with screen density
				// the way the 7.33 dp dot size does.
				lay.setMargins(5, 0, 5, 15);
				imageView.setLayoutParams(lay);
				imageViews[k] = imageView;
				if (k == 0) {
					// 选中的页面
					int resid_icon_page_indicator_focused = common
							.getResidWithDrawable(this,
									"zb_page_indicator_focused");
					imageViews[k]
							.setBackgroundResource(resid_icon_page_indicator_focused);
				} else {
					int resid_icon_page_indicator = common.getResidWithDrawable(
							this, "zb_page_indicator");
					imageViews[k]
							.setBackgroundResource(resid_icon_page_indicator);
				}
				// 加小白点，指示器
				group.addView(imageViews[k]);
			}
			ZBGalleryChangeListener changeListener = new ZBGalleryChangeListener(
					this, imageViews);
			gallery.setOnItemSelectedListener(changeListener);
		}
		// A single banner hides the dots and gets no timer, so nothing auto-scrolls.
		if (size == 1) {
			group.setVisibility(View.INVISIBLE);
		} else {
			taskBean = new TimeTaskLBBean();
			taskBean.setmMenuid("001");
			taskBean.setmGallery(gallery);
			taskBean.setmViewSize(recomList.size());
			// The timer's starting page is size × 10000; with 3 banners that is 30000, again a
			// multiple of the size.
			taskBean.setmCurrentPage(recomList.size() * 10000);
			taskBean.setmHandler(myHandler);
			taskBean.setmTime(taskLB_time);
			taskLB = new TimeTaskLB(this, "001");
			taskBean.setmTimeTaskLB(taskLB);
			// The returned id is stored on the gallery, on the bean and in the timerId field, so
			// the timer can be stopped in setBannerAdapter or onDestroy.
			timerId = taskLB.setTimer(taskBean, taskLB_time);
			gallery.setTimerId(timerId);
			taskBean.setmTimerId(timerId);
		}
	}

	/**
	 * 开机画面加载
	 * 
	 */
	private void loadSplashImage() {
		// Reads the splash URL from the same preferences file as the coin count; the load is
		// skipped when CCheckForm.isExistString rejects the value.
		final String splashurl = sp.getString("splash_url", "");
		if (CCheckForm.isExistString(splashurl)) {
			ImageLoader.getInstance().displayImage(splashurl,
					tempSplashImageView, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadBitmaps) {
							// After a successful load the URL is also stored as "splash_url2"; a
							// failed or cancelled load leaves that key unchanged.
							sp.edit().putString("splash_url2", splashurl)
									.commit();
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// Stops the broadcast rotation and the banner timer, releases adapter resources, and
		// unregisters both receivers, each from the context it was registered on.
		super.onDestroy();
		if (broadcastBeans != null) {
			broadcastBeans.clear();
		}

		if (galleryAdapter != null) {
			galleryAdapter.recycle();
		}
		if (xCoinMallAdapter != null) {
			xCoinMallAdapter.recycle();
		}
		if (myHandler != null) {
			myHandler.removeCallbacks(runnable);
		}
		if (taskLB != null) {
			// Uses the timerId field, which holds the most recent banner's timer, or "0" if no
			// timer was created.
			taskLB.killTimer(timerId);
		}
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		if (myBroadcastReciver != null) {
			// Registered on the base context in findView, so it must be unregistered through that
			// same context and not the activity.
			context.unregisterReceiver(myBroadcastReciver);
		}
	}

	/**
	 * 显示
	 */
	@Override
	protected void onResume() {
		// Reloads broadcasts from the database if the list is empty, refreshes the coin count, and
		// asks the adapter to rebind its rows, which may have changed while another screen was in
		// front.
		super.onResume();
		if (broadcastBeans == null || broadcastBeans.size() == 0) {
			DBAccesser db = new DBAccesser(this);
			broadcastBeans = db.getBroadcastBean();
		}
		xcoinTextView.setText("信币：" + sp.getString("xcoin_num", ""));
		if (xCoinMallAdapter != null) {
			xCoinMallAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts as "0" and is overwritten only when setRecom creates a timer.
	 */
	private String timerId = "0";

	/**
	 * 下载状态更新
	 */
	private Handler mmHandler = new Handler() {
		// Applies one download event to one list row. msg.obj is the row view and the Bundle holds
		// downurl, downsize, filesize and error. what 1 means progress, 2 finished, 3 installing,
		// -1 or -4 failed, -2 install error, -3 waiting. For -1 and -3 the request may also be
		// queued again.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null || msg.getData() == null) {
				return;
			}
			if (common == null) {
				return;
			}
			// Creates the shared download engine and maps again if they are null, as init() does.
			if (CConstants.mMulThread == null) {
				CConstants.mMulThread = new apkDownload(context, 3, false);
			}
			if (CConstants.listThreadBeansActive == null) {
				CConstants.listThreadBeansActive = new HashMap<>();
			}
			if (CConstants.listThreadBeansRequest == null) {
				CConstants.listThreadBeansRequest = new HashMap<>();
			}
			if (CConstants.mTimestampMap == null) {
				CConstants.mTimestampMap = new HashMap<>();
			}
			if (CConstants.ListTimeTaskBeanActive == null) {
				CConstants.ListTimeTaskBeanActive = new HashMap<>();
			}
			// The row comes from the receiver's loop over visible children; a row without both
			// widgets is skipped.
			View listview = (View) msg.obj;
			if (listview == null) {
				return;
			}
			ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(context,
					"zb_mBar", listview);
			ZBDownBtn mDownBtn = (ZBDownBtn) common.getViewWithID(context,
					"zb_mDownBtn", listview);
			if (mBar == null || mDownBtn == null) {
				return;
			}

			final String downurl = msg.getData().getString("downurl");
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize");
			String error = msg.getData().getString("error");
			if (msg.what == 1) {// 正在下载中
				// downsize below filesize shows progress with a "pause" label. When downsize
				// reaches filesize and is not 0, an apk shows "install" and other files show
				// "open". With both at 0 neither branch runs and the row is left unchanged.
				if (downsize < filesize) {
					if (mDownBtn != null) {
						mDownBtn.setDownBtnStatus(1);
						mDownBtn.setProgress(downsize, filesize);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("暂停");
				} else if (downsize >= filesize && downsize != 0) {
					// 判断是否是apk,如果不是弹下载成功,提示打开
					if (common.isApkFile(downurl)) {
						if (mDownBtn != null) {
							mDownBtn.setDownBtnStatus(3);
							mDownBtn.setProgress(downsize, filesize);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("安装");
						// A completed apk is removed from the active-download and timestamp maps
						// under its URL.
						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap.remove(downurl);
						}
					} else {
						xCoinMallAdapter.notifyDataSetChanged();
						if (mDownBtn != null) {
							mDownBtn.setProgress(downsize, filesize);
							mDownBtn.setDownBtnStatus(4);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("打开");
					}
				}
			} else if (msg.what == 2) {// 下载完成
				xCoinMallAdapter.notifyDataSetChanged();
				if (mDownBtn != null) {
					mDownBtn.setProgress(downsize, filesize);
					mDownBtn.setDownBtnStatus(4);
				}
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("打开");
			} else if (msg.what == 3) {// 安装
				// 判断是否是apk,如果不是弹下载成功，提示打开
				if (common.isApkFile(downurl)) {
					xCoinMallAdapter.notifyDataSetChanged();
					if (mDownBtn != null) {
						mDownBtn.setDownBtnStatus(3);
						mDownBtn.setProgress(downsize, filesize);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("安装中");
				} else {
					xCoinMallAdapter.notifyDataSetChanged();
					if (mDownBtn != null) {
						mDownBtn.setProgress(downsize, filesize);
						mDownBtn.setDownBtnStatus(4);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("打开");
				}
			} else if (msg.what == -1
					|| msg.what == -4) {// 下载失败
				// Shows the error text from the broadcast, resets the bar to 0 with a "continue"
				// label, and removes the URL from the active maps; only -1, not -4, is retried
				// below.
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				if (mDownBtn != null) {
					mDownBtn.setDownBtnStatus(2);
					mDownBtn.setProgress(0L, 100L);
				}
				mBar.setMax(0);
				mBar.setProgress(0);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("继续");
				if (CConstants.listThreadBeansActive != null) {
					CConstants.listThreadBeansActive.remove(downurl);
				}
				if (CConstants.mTimestampMap != null) {
					CConstants.mTimestampMap.remove(downurl);
				}
			} else if (msg.what == -2) {// 安装出错
				// 判断是否是apk,如果不是弹下载成功，提示打开
				if (common.isApkFile(downurl)) {
					// An apk that fails to install keeps the "install" label and button status 3,
					// so it can be tried again; other files are shown as ready to open.
					xCoinMallAdapter.notifyDataSetChanged();
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					if (mDownBtn != null) {
						mDownBtn.setDownBtnStatus(3);
					}
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("安装");
				} else {
					xCoinMallAdapter.notifyDataSetChanged();
					if (mDownBtn != null) {
						mDownBtn.setProgress(downsize, filesize);
						mDownBtn.setDownBtnStatus(4);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("打开");
				}
			} else if (msg.what == -3) {// 等待中
				// A waiting download is removed from the active maps here; the retry block below
				// queues it again.
				if (mDownBtn != null) {
					mDownBtn.setDownBtnStatus(5);
				}
				mBar.setText_label("等待中");
				if (CConstants.listThreadBeansActive != null) {
					CConstants.listThreadBeansActive.remove(downurl);
				}
				if (CConstants.mTimestampMap != null) {
					CConstants.mTimestampMap.remove(downurl);
				}
			}// 下载失败或等待中时重新请求下载
			// Looks up the stored request for this URL and posts it to the download engine again
			// after 10 seconds, up to a per-URL limit.
			if (msg.what == -1
					|| msg.what == -3) {
				if (_dbAccesser != null) {
					ArrayList<ThreadBean> listBO = _dbAccesser
							.get_downrequest();
					if (listBO != null && listBO.size() > 0) {
						for (final ThreadBean bo : listBO) {
							if (bo.getDownurl().equals(downurl)) {
								// Only the waiting case clears the new-download flag on the stored
								// request before it is posted again.
								if (msg.what == -3) {
									bo.setNewDown(false);
								}
								bo.setmActivity(context);
								SharedPreferences sp = context
										.getSharedPreferences(
												"zb_userLogin",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// The counter is stored under "spf_downnums" plus the MD5 of the
								// URL and starts at 1 when absent. Each retry stores num+1, so
								// retries are made while num is 1 to 20: 20 in total, 10 seconds
								// apart.
								int num = sp.getInt(
										"spf_downnums"
												+ MD5.getMD5(downurl), 1);
								if (num < 21) {
									editor.putInt(
											"spf_downnums"
													+ MD5.getMD5(downurl),
											num + 1).commit();
									postDelayed(
											new Runnable() {
												@Override
												public void run() {
													if (CConstants.mMulThread != null) {
														CConstants.mMulThread
																.postRequest(bo);
													}
												}
											}, 10000L);
								} else {
									// Past the limit the request is dropped from the request map
									// and the row shows "continue", so the user must restart it.
									CConstants.listThreadBeansRequest
											.remove(bo.getDownurl());
									mBar.setText_label("继续");
									if (mDownBtn != null) {
										mDownBtn.setDownBtnStatus(2);
									}
								}
							}
						}
					} else {
						// No stored requests at all: the row goes straight back to the "continue"
						// state.
						mBar.setText_label("继续");
						if (mDownBtn != null) {
							mDownBtn.setDownBtnStatus(2);
						}
					}
				}
			}
		}
	};

	/**
	 * Receives download broadcasts, keeps only those whose packname equals this app's package
	 * name, and sends each matching visible row's data to mmHandler.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			if (action.equals("com.zb.SDK.action.DOWNLOAD")) {
				if (bund == null) {
					return;
				}
				int msgwhat = bund
						.getInt("msgwhat");
				String packname = bund
						.getString("packname");
				String downurl = bund
						.getString("downurl");
				int downsize = bund
						.getInt("downsize");
				int filesize = bund
						.getInt("filesize");
				String error = bund
						.getString("error");
				if (listView != null
						&& packname.equals(common
								.getThisAppPackageName(context))) {
					// Only children that are on screen are checked; rows scrolled away get their
					// state from the adapter when they are bound again.
					for (int i = 0; i < listView.getChildCount(); i++) {
						View listview = listView.getChildAt(i);
						listview.setWillNotCacheDrawing(true);
						ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(
								context, "zb_mBar", listview);
						if (mBar != null && mBar.getTag() != null) {
							String url = (String) mBar.getTag();
							// A row matches when its progress bar's tag equals the broadcast URL
							// and isPause() reports true; any other row is skipped.
							if (url.equals(downurl) && mBar.isPause()) {
								Message msg = new Message();
								msg.obj = listview;
								msg.what = msgwhat;
								msg.getData().putString(
										"downurl", downurl);
								msg.getData().putInt(
										"downsize", downsize);
								msg.getData().putInt(
										"filesize", filesize);
								msg.getData().putString(
										"error", error);
								// Sent through mmHandler rather than applied here, so each update
								// runs as its own message on the handler's thread.
								mmHandler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}

	// dialog
	private Dialog typeChooseDialog = null;

	/**
	 * 兑换窗口代理
	 */
	private ZBExchangeDialog.OnActionListener exchangeListener = new ZBExchangeDialog.OnActionListener() {
		// Callbacks from the exchange dialog: a coin change rereads "xcoin_num" from preferences,
		// and the earn-coins action opens that screen before closing the shared dialog.
		@Override
		public void OnXcoinUpdate() {
			xcoinTextView.setText("信币：" + sp.getString("xcoin_num", ""));
		}

		@Override
		public void OnVideoExchange(String downloadlink,
				boolean isAutoDownload) {

		}
		
		@Override
		public void OnJumpEarnCoin() {
			ZBMainActivity.jumpEarnXcoinActivity();
			ZBXCoinMall.exchangeDialog.dismiss();
		}
	};

	/**
	 * 注册广播
	 */
	private BroadcastReceiver updateReceiver;

	/**
	 * Only when Change.type is 1, registers a receiver on the activity that refreshes the coin
	 * count from common.getXinBi; onDestroy unregisters it only if it was created.
	 */
	private void registerUpdateReceiver() {
		if (Change.type == 1) {
			updateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					xcoinTextView.setText("信币：" + common.getXinBi(context));
				}
			};
			IntentFilter intent = new IntentFilter();
			intent.addAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
			registerReceiver(updateReceiver, intent);
		}
	}

	/*** 锁屏 */
	private void lockCheckSet() {
		// When Change.type is 1, hides the head title layout and registers a listener for code 5,
		// which opens the category drop-down by clicking titleLayout, but only once data has
		// loaded; both callbacks return false.
		if (Change.type == 1) {
			common.getViewWithID(this, "zb_head_title_layout", layoutView)
					.setVisibility(View.GONE);
			Change.registerListener(ZBXCoinMall.class, new OnChangeListener() {
				@Override
				public boolean onClick(Context context, int what) {
					if (bean != null) {
						switch (what) {
						case 5:
							titleLayout.performClick();
							break;
						}
					}
					return false;
				}

				@Override
				public boolean onChange(Context context, int what, Object data) {
					return false;
				}
			}, new int[] { 5 });
		}
	}
}

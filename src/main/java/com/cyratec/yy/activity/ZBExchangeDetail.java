/*
 * Shows the detail page for one exchangeable goods item whose GoodsBean arrives in the "goodsbean"
 * intent extra. getExchangeFromService loads the server data on a thread pool and hands the result
 * to myHandler, which either fills the views through setView or shows a no-network or no-data
 * panel that retries when tapped. When the returned bean has an app link, setButton swaps the
 * exchange button for a download button. Download status broadcasts are matched to the progress
 * bar by URL and forwarded to mmHandler, which redraws the bar and button and reposts interrupted
 * downloads up to a per-URL count. findView must run before init, because init writes into the
 * views that findView looks up.
 */
package com.cyratec.yy.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.HDBigImgBaseAdapter;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBExchangeDialog;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.ImageLoader;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZBExchangeDetail extends Activity {

	/**
	 * Result codes that getExchangeFromService puts in msg.what and myHandler reads; 0 means the
	 * detail loaded and 1 means it failed.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;
	public final int SEND_DATA_TO_SERVICE_SUCCESS = 2;
	public final int SEND_DATA_TO_SERVICE_FAIL = 3;
	private View layoutView;

	private ImageView goodsIcon; // 商品图标
	private TextView goodsName; // 商品名称

	private TextView marketPrice; // 市场价

	private TextView downSize;

	private ImageView flowImageView;// 流程说明
	private TextView xcoinPrice;// xcoin价格
	private TextView desTitle; // 详情中描述的title
	private TextView des; // 详情中的描述
	private Button exchangeButton; // 兑换

	private LinearLayout loadingLayout;
	private LinearLayout nonetLayout;
	private LinearLayout nodataLayout;

	private RelativeLayout flowLayout;
	private GridView imageUrlsGrid;

	private View transparentBg;

	private TextView titleTextView; // 头部title文字

	private SharedPreferences sp;
	private TextView xcoinTextView; // 头部xcoin信币
	/**
	 * Set from the intent in init; its id selects what to fetch, and its name and icon are shown
	 * directly.
	 */
	private GoodsBean goodsbean;// 第一个界面传递过了的bean

	/**
	 * Cleared and replaced on the worker thread by each fetch, so it stays null after a failed
	 * request; setView, setButton and the exchange dialog all read it.
	 */
	private GoodsBean bean;// 后台返回的bean

	private CCommon common = new CCommon();

	private ZBProgressBar mBar;
	private ZBDownBtn mDownBtn;

	// 图片加载类
	private ImageLoader imageLoader;
	private HDBigImgBaseAdapter baseAdapter;
	/**
	 * Width of one detail image before px2dip_width converts it; the grid width is this converted
	 * value times the image count.
	 */
	private float detailImageUrlsWdith = 200f;

	private DBAccesser _dbAccesser;

	private ZBExchangeDialog exchangeDialog = null;

	/**
	 * Marks messages built by the broadcast receiver; for these, mmHandler keeps the current mBar
	 * instead of taking a bar from msg.obj.
	 */
	private static final int HANDLER_TYPE_MBAR = 1;

	/**
	 * handler 用于界面UI更新数据
	 */
	private Handler myHandler = new Handler() {
		// getExchangeFromService calls this method directly on its pool thread rather than through
		// sendMessage, so the post is what moves the view updates onto this handler's thread.
		public void handleMessage(final Message msg) {

			// 下面的方法都得放到主线程
			myHandler.post(new Runnable() {
				@Override
				public void run() {

					// On success, if the bean has no app link, common.getVideoDownlinkMsg supplies
					// one before setView runs, so setButton can already show the download button.
					if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
						loadingLayout.setVisibility(View.GONE);
						xcoinTextView.setText("信币："
								+ sp.getString("xcoin_num", ""));
						if (bean != null) {
							if (!CCheckForm.isExistString(bean.getApplink())) {
								bean.setApplink(common.getVideoDownlinkMsg(
										getBaseContext(), bean));
							}
						}
						setView();
					}

					else if (GET_DATA_FROM_SERVICE_FAIL == msg.what) {
						loadingLayout.setVisibility(View.GONE);
						String networkState = common.checkNetworkInfo(ZBExchangeDetail.this);
						if (networkState.equals("_NO_NETWORK")) {
							nonetLayout.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						} else {
							nonetLayout.setVisibility(View.GONE);
							nodataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		};
	};

	/**
	 * apk下载过程 更新进度条和下载按钮
	 */
	private Handler mmHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Creates the shared download manager and the static tracking maps on first use, so
			// the removals further down and the later postRequest never meet a null.
			if (msg != null && msg.getData() != null && common != null) {
				super.handleMessage(msg);

				if (CConstants.mMulThread == null) {
					CConstants.mMulThread = new apkDownload(
							ZBExchangeDetail.this, 3, false);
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

				// 非广播转来的消息，进度条由msg.obj传入
				if (HANDLER_TYPE_MBAR != msg.getData().getInt("type")) {

					mBar = (ZBProgressBar) msg.obj;

				}

				// Branches on msg.what; messages with codes not handled below leave the bar and
				// button as they are.
				if (mBar != null) {
					final String downurl = msg.getData().getString("downurl");
					final int downsize = msg.getData().getInt("downsize");
					final int filesize = msg.getData().getInt("filesize");
					final String error = msg.getData().getString("error");
					// Code 1 reports progress. With downsize 500 and filesize 1000 the bar shows
					// 500 of 1000 and the pause label; with 1000 of 1000 it counts as finished;
					// with 0 of 0 neither branch matches and nothing changes.
					if (msg.what == 1) {
						if (downsize < filesize) {
							if (mDownBtn != null) {
								mDownBtn.setDownBtnStatus(1);
								// The button's progress is set only for a positive total, so it
								// never receives a zero total.
								if (filesize > 0) {
									mDownBtn.setProgress(downsize, filesize);
								}

							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("暂停");
						} else if (downsize >= filesize && downsize != 0) { // 文件已存在

							// A finished APK gets the install state and leaves the shared active
							// and timestamp maps; any other finished file only gets the open
							// state.
							if (common.isApkFile(downurl)) {
								if (mDownBtn != null) {
									mDownBtn.setDownBtnStatus(3);
									mDownBtn.setProgress(100, 100);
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
									CConstants.mTimestampMap.remove(downurl);
								}
							} else {
								if (mDownBtn != null) {
									mDownBtn.setProgress(100, 100);
									mDownBtn.setDownBtnStatus(4);
								}
								mBar.setMax(filesize);
								mBar.setProgress(downsize);
								mBar.setText_percent("");
								mBar.setText_percentSize("");
								mBar.setText_label("打开");
							}
						}

					} else if (msg.what == 2) {

						// Code 2 always moves the bar and button to the open state.
						if (mDownBtn != null) {
							mDownBtn.setProgress(100, 100);
							mDownBtn.setDownBtnStatus(4);
						}
						mBar.setMax(filesize);
						mBar.setProgress(downsize);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("打开");

					} else if (msg.what == 3) {

						// Same install-or-open split as a finished code 1, but the URL stays in
						// the shared maps.
						if (common.isApkFile(downurl)) {
							if (mDownBtn != null) {
								mDownBtn.setDownBtnStatus(3);
								mDownBtn.setProgress(100, 100);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("安装");
						} else {
							if (mDownBtn != null) {
								mDownBtn.setProgress(100, 100);
								mDownBtn.setDownBtnStatus(4);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("打开");
						}

					} else if (msg.what == -1 || msg.what == -4) {
						// Codes -1 and -4 show the error text, zero the bar, offer to continue,
						// and drop the URL from the shared maps so the download no longer counts
						// as active.
						Toast.makeText(ZBExchangeDetail.this, error,
								Toast.LENGTH_LONG).show();
						mBar.setMax(0);
						mBar.setProgress(0);
						mBar.setText_percent("");
						mBar.setText_percentSize("");
						mBar.setText_label("继续");

						if (mDownBtn != null) {
							mDownBtn.setDownBtnStatus(2);
							if (filesize > 0) {
								mDownBtn.setProgress(downsize, filesize);
							}

						}

						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap.remove(downurl);
						}
					} else if (msg.what == -2) {
						// For an APK, the bar's max and progress are left untouched and only the
						// labels and button change.
						if (common.isApkFile(downurl)) {
							if (mDownBtn != null) {
								mDownBtn.setDownBtnStatus(3);
								mDownBtn.setProgress(100, 100);
							}
							Toast.makeText(ZBExchangeDetail.this, error,
									Toast.LENGTH_LONG).show();
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("安装");
						} else {
							if (mDownBtn != null) {
								mDownBtn.setProgress(100, 100);
								mDownBtn.setDownBtnStatus(4);
							}
							mBar.setMax(filesize);
							mBar.setProgress(downsize);
							mBar.setText_percent("");
							mBar.setText_percentSize("");
							mBar.setText_label("打开");

						}
					} else if (msg.what == -3) {
						// Code -3 puts the button in state 5, labels the bar as waiting and
						// removes the URL from the shared maps.
						if (mDownBtn != null) {
							mDownBtn.setDownBtnStatus(5);
							if (filesize > 0) {
								mDownBtn.setProgress(downsize, filesize);
							}

						}
						mBar.setText_label("等待中");

						if (CConstants.listThreadBeansActive != null) {
							CConstants.listThreadBeansActive.remove(downurl);
						}
						if (CConstants.mTimestampMap != null) {
							CConstants.mTimestampMap.remove(downurl);
						}
					}

					// 中断或等待时，在次数限制内延迟重新发起下载请求
					if (msg.what == -1 || msg.what == -3) {

						// Retries need the stored request for this URL from the database. The
						// attempt count is kept in preferences under "spf_downnums" plus the MD5
						// of the URL and defaults to 1. While it is below 21 it goes up by one and
						// the request is posted again after 10 seconds, so stored values 1 to 20
						// allow at most twenty reposts; after that the bar only offers to
						// continue.
						if (_dbAccesser != null) {
							ArrayList<ThreadBean> listBO = _dbAccesser
									.get_downrequest();
							if (listBO != null && listBO.size() > 0) {

								for (final ThreadBean bo : listBO) {
									if (bo.getDownurl().equals(downurl)) {

										// A waiting request is marked as not new before it is
										// posted again.
										if (msg.what == -3) {
											bo.setNewDown(false);
										}

										bo.setmActivity(ZBExchangeDetail.this);

										// This local sp hides the field of the same name but opens
										// the same "zb_userLogin" file.
										SharedPreferences sp = ZBExchangeDetail.this
												.getSharedPreferences(
														"zb_userLogin",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										final int num = sp
												.getInt("spf_downnums"
														+ (MD5.getMD5(downurl)),
														1);

										if (num < 21) {
											editor.putInt(
													"spf_downnums"
															+ (MD5.getMD5(downurl)),
													(num + 1)).commit();
											// The runnable checks the shared manager again when it
											// runs, ten seconds after this message.
											postDelayed(
													new Runnable() {

														@Override
														public void run() {
															if (CConstants.mMulThread != null) {
																CConstants.mMulThread
																		.postRequest(bo);
															}
														}
													},
													10000L);
										} else {
											mBar.setText_label("继续");
										}
									}
								}
							} else {
								// With no stored requests there is nothing to repost, so the user
								// must continue by hand.
								mBar.setText_label("继续");
							}
						}
					}
				}
			}
		}
	};

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes for the keyboard and starts with it hidden, which leaves room for the
		// exchange dialog's input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The layout and every view below are looked up by resource name through common, not
		// through generated ids.
		layoutView = common.getViewWithLayout(this, "zb_exchange");
		setContentView(layoutView);

		findView();
		init();
		// Created after init has already started the fetch; mmHandler's retry path and
		// OnVideoExchange both use it.
		_dbAccesser = new DBAccesser(getBaseContext());
		registerReceiver();
		setOnclickListener();

		CVar.getInstance().isClick = true;

		// 图片加载类
		imageLoader = new ImageLoader(getBaseContext());

	}

	/**
	 * findview
	 */
	private void findView() {
		mBar = (ZBProgressBar) common.getViewWithID(this, "mBar", layoutView);

		// The bar is set to show only its text label, such as pause, install or open, with no
		// percentage.
		mBar.setShowlabel(true);

		mBar.setShowPercent(false);

		mBar.setShowPercentSize(false);

		mBar.setLabel_text_size(common.px2dip_width(this, 30));
		mDownBtn = (ZBDownBtn) common.getViewWithID(this, "zb_mDownBtn",
				layoutView);

		imageUrlsGrid = (GridView) common.getViewWithID(this, "imageUrls",
				layoutView);

		// The grid's selector is transparent normally and highlighted when pressed or focused.
		StateListDrawable sd = common.getSelectorSelectPressFocus(this,
				common.getResidWithDrawable(this, "zb_transparent"),
				common.getResidWithDrawable(this, "zb_item_highlight"));
		imageUrlsGrid.setSelector(sd);

		exchangeDialog = (ZBExchangeDialog) common.getViewWithID(this,
				"exchange_dialog_layout", layoutView);

		titleTextView = (TextView) common.getViewWithID(this,
				"zb_head_title", layoutView);

		loadingLayout = (LinearLayout) common.getViewWithID(this,
				"zb_loading_view", layoutView);

		nonetLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_net_view", layoutView);

		nodataLayout = (LinearLayout) common.getViewWithID(this,
				"zb_no_data_view", layoutView);

		xcoinTextView = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", layoutView);

		goodsIcon = (ImageView) common.getViewWithID(this, "goods_icon",
				layoutView);
		goodsName = (TextView) common.getViewWithID(this, "goods_name",
				layoutView);

		marketPrice = (TextView) common.getViewWithID(this, "market_price",
				layoutView);

		downSize = (TextView) common.getViewWithID(this, "down_size", layoutView);

		xcoinPrice = (TextView) common.getViewWithID(this, "xcoin_price",
				layoutView);

		flowImageView = (ImageView) common.getViewWithID(this, "exchange_flow",
				layoutView);

		exchangeButton = (Button) common.getViewWithID(this, "exchange_button",
				layoutView);

		desTitle = (TextView) common.getViewWithID(this, "goods_des_title",
				layoutView);

		des = (TextView) common.getViewWithID(this, "goods_des", layoutView);

		flowLayout = (RelativeLayout) common.getViewWithID(this, "flow_layout",
				layoutView);
		transparentBg = common.getViewWithID(this, "transparent_background",
				layoutView);

	}

	/**
	 * 注册下载状态广播
	 */
	private void registerReceiver() {

		// Listens only for the download action and only from senders holding
		// CConstants.RECEIVER_PERMISSION; onDestroy removes it.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
	}

	/**
	 * init
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves the title unset, and the fetch that follows then reports
			// failure.
			goodsbean = (GoodsBean) intent.getSerializableExtra("goodsbean");
			if (goodsbean != null) {
				titleTextView.setText(goodsbean.getName());
			}
		}
		sp = getSharedPreferences("zb_userLogin",
				Context.MODE_PRIVATE);
		// The loading panel and its animation show, and both retry panels hide, until myHandler
		// reports the fetch result.
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common.getViewWithID(this,
				"zb_loading_imageview", layoutView);
		int id = common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		getExchangeFromService();
	}

	/**
	 * setOnclickListener
	 */
	private void setOnclickListener() {
		common.getViewWithID(this, "zb_head_back_layout",
				layoutView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible transparent background means the exchange dialog is open, so back
				// closes the keyboard and the dialog instead of leaving the page.
				if (transparentBg.getVisibility() == View.VISIBLE) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

					exchangeDialog.dismiss();
				} else {
					finish();
					int id = common.getResidWithAnim(ZBExchangeDetail.this,
							"zb_exit_push_right_out");
					overridePendingTransition(0, id);
				}

			}
		});
		nodataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);

				getExchangeFromService();
			}
		});
		nonetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String networkState = common.checkNetworkInfo(ZBExchangeDetail.this);
				// While there is still no network, the tap opens system settings, the general
				// screen above API 10 and the wireless one otherwise; once there is a network it
				// fetches again.
				if (networkState.equals("_NO_NETWORK")) {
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
					getExchangeFromService();
				}
			}
		});
		exchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog opens only when Change.isClick returns false for this activity.
				if (!Change.isClick(ZBExchangeDetail.this, Change.class, 2)) {

					ZBExchangeDialog.OnActionListener listener = new ZBExchangeDialog.OnActionListener() {

						@Override
						public void OnXcoinUpdate() {
							xcoinTextView.setText("信币："
									+ sp.getString("xcoin_num", ""));
						}

						@Override
						public void OnJumpEarnCoin() {
							// Result code 628 tells the calling activity to take the user to
							// earning coins after this page closes.
							setResult(628);
							finish();
							int id = common.getResidWithAnim(
									ZBExchangeDetail.this,
									"zb_exit_push_right_out");
							overridePendingTransition(0, id);

						}

						@Override
						public void OnVideoExchange(String downloadlink,
								boolean isAutoDownload) {

							// Runs only when the bean already has a non-empty app link. The new
							// link is saved through common and the goods through the database, and
							// setButton then switches to the download button; isAutoDownload
							// presses it at once.
							if (CCheckForm.isExistString(bean.getApplink())) {
								bean.setApplink(downloadlink);
								common.saveVideoDownlinkMsg(
										ZBExchangeDetail.this, bean);
								// 将商品保存到DB
								_dbAccesser.saveMyGoods(bean);
								setButton();
								if (isAutoDownload) {
									mDownBtn.performClick();
								}
							}

						}

					};
					exchangeDialog.show(ZBExchangeDetail.this, bean,
							transparentBg, listener);
				}
			}
		});

	}

	/**
	 * 判断字符串中是否含有数字
	 */
	private boolean checkForDigit(String s) {
		// Stops at the first digit, so "ab3c" returns true and an empty string returns false.
		boolean flag = false;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				flag = true;
				break;
			}
		}
		return flag;

	}

	/**
	 * 取得商品兑换的数据
	 */
	private void getExchangeFromService() {
		// The request runs off the main thread; the bean is cleared first so that a failed call
		// leaves it null rather than stale.
		CVar.getInstance().threadPool.submit(new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				if (goodsbean == null) {
					msg.what = GET_DATA_FROM_SERVICE_FAIL;
				} else {
					// An empty goods id fails without a request; otherwise only a response whose
					// code is "0" counts as success.
					if (CCheckForm.isExistString(goodsbean.getId())) {
						if (bean != null) {
							bean = null;
						}
						CRemoteService remoteService = new CRemoteService(
								ZBExchangeDetail.this);
						bean = remoteService.getExchangeData(
								ZBExchangeDetail.this, goodsbean.getId());

						if (bean != null) {
							if (bean.getCode().equals("0")) {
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
				}
				myHandler.handleMessage(msg);

			}
		});
	}

	/**
	 * set view
	 */
	private void setView() {

		// The icon comes from the bean passed in by the previous screen; the other fields come
		// from the server bean.
		if (CCheckForm.isExistString(goodsbean.getGoodsIcon())) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(goodsbean.getGoodsIcon(), goodsIcon);
		}

		goodsName.setText(bean.getName());

		// Sizes one character long or shorter are hidden, so "5" hides the size line and "12" is
		// shown after common.dealAppsize.
		if (CCheckForm.isExistString(bean.getAppsize())
				&& bean.getAppsize().length() > 1) {

			downSize.setVisibility(View.VISIBLE);

			downSize.setText(common.dealAppsize((bean.getAppsize())));
		} else {
			downSize.setVisibility(View.GONE);
		}
		
		xcoinPrice.setText("信币" + bean.getCoinPrice());
		if (CCheckForm.isExistString(bean.getDesTitle())) {
			desTitle.setText(bean.getDesTitle());
		} else {
			// Without a server title, the description heading falls back to the goods name
			// followed by "详情".
			desTitle.setText(goodsbean.getName() + "详情");
		}

		des.setText(bean.getDes());

		setImageExplain(bean.getFlowImage());
		
		setImageUrlsGrid(bean.getImageurl());
		
		setButton();

	}

	/**
	 * 设置兑换提交的按钮
	 */
	private void setButton() {

		// Both the download button and the bar are tagged with the app link, which lets the
		// broadcast receiver match status broadcasts to this page by URL.
		if (CCheckForm.isExistString(bean.getApplink())) {
			exchangeButton.setVisibility(View.GONE);

			mDownBtn.setVisibility(View.VISIBLE);

			mDownBtn.resetStatus();

			mDownBtn.setTag(bean.getApplink());
			mBar.setTag(bean.getApplink());

			HDPBarClickListener pbarlistener = new HDPBarClickListener(
					ZBExchangeDetail.this, mBar, bean, "20",
					"10002", null, null, null, mDownBtn);
			mDownBtn.setOnClickListener(pbarlistener);

		} else {
			exchangeButton.setVisibility(View.VISIBLE);
			mDownBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建改变view高度的动画
	 */
	public static ValueAnimator createHeightAnimator(final View view,
			int start, int end) {
		// Returns an animator that has not been started; on each frame it writes the current value
		// into the view's layout height, going from start to end over 500 ms.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		animator.setDuration(500);
		return animator;
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the dialog when it is open, or else finishes with the exit
		// animation; repeated back events are consumed, and other keys go to the default handling.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			if (transparentBg.getVisibility() == View.VISIBLE) {
				exchangeDialog.dismiss();
			} else {
				finish();
				int id = common.getResidWithAnim(ZBExchangeDetail.this,
						"zb_exit_push_right_out");
				overridePendingTransition(0, id);
				return super.onKeyDown(keyCode, event);
			}
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getBaseContext().unregisterReceiver(myBroadcastReciver);
	}

	/**
	 * 设置流程图的图片
	 */
	private void setImageExplain(String imageurl) {
		// The caller passes bean.getFlowImage(), so the URL that is displayed is the same one that
		// was checked.
		if (CCheckForm.isExistString(imageurl)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(bean.getFlowImage(), flowImageView);
			flowLayout.setVisibility(View.VISIBLE);
		} else {
			flowLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载详细的图片
	 */
	private void setImageUrlsGrid(String imageurl) {
		// The URL list is split on "§"; "a§b§c" gives three images, three columns and a grid three
		// image widths wide, while "a§" gives one image because split drops trailing empty
		// strings.
		if (imageurl != null && imageurl.length() != 0) {
			common.getViewWithID(ZBExchangeDetail.this,
					"zb_scrollview", layoutView).setVisibility(View.VISIBLE);
			String[] imageurls = imageurl.split("§");

			List<ResponseAD> adList = new ArrayList<ResponseAD>();

			for (String st : imageurls) {
				ResponseAD rad = new ResponseAD();
				rad.setBigIcon(st);
				rad.setIsRecomTag("bigimgOFdetailClick");
				adList.add(rad);
			}

			imageUrlsGrid.setNumColumns(adList.size());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					adList.size()
							* common.px2dip_width(this, detailImageUrlsWdith),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageUrlsGrid.setLayoutParams(layoutParams);

			baseAdapter = new HDBigImgBaseAdapter(this, adList,
					"bigimgOFdetail", imageUrlsGrid,
					null, imageLoader, false);
			imageUrlsGrid.setAdapter(baseAdapter);
			// The click listener is an inner class of the adapter, so it is built from this
			// adapter instance.
			HDBigImgBaseAdapter.ItemClickEvent itemClickEvent = baseAdapter.new ItemClickEvent();
			imageUrlsGrid.setOnItemClickListener(itemClickEvent);
		} else {
			common.getViewWithID(ZBExchangeDetail.this,
					"zb_scrollview", layoutView).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The coin count is shown or hidden from the global flag on every resume, so changes made
		// elsewhere appear when the user returns.
		xcoinTextView
				.setVisibility(CVar.getInstance().isShowXinBi ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * broadcast
	 */
	private MyBroadcastReciver myBroadcastReciver;

	/**
	 * Turns download broadcasts into messages for mmHandler, filled with the same bundle keys that
	 * mmHandler reads.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			// 下载状态广播：只有当前进度条对应的下载地址才转交给mmHandler处理
			if (action.equals("com.zb.SDK.action.DOWNLOAD")
					&& bund != null) {

				final int msgwhat = bund
						.getInt("msgwhat");
				bund.getString("packname");
				final String downurl = bund
						.getString("downurl");
				final int downsize = bund
						.getInt("downsize");
				final int filesize = bund
						.getInt("filesize");
				final String error = bund.getString("error");

				if (mBar != null && mBar.getTag() != null) {
					final String url = (String) mBar.getTag();
					// A broadcast is forwarded only when its URL equals the bar's tag and
					// mBar.isPause() returns true; type 1 keeps mmHandler on this bar rather than
					// on one from msg.obj.
					if (url.equals(downurl) && mBar.isPause()) {
						final Message msg = new Message();
						msg.what = msgwhat;
						msg.getData().putString(
								"downurl", downurl);
						msg.getData().putInt("downsize",
								downsize);
						msg.getData().putInt(
								"filesize", filesize);
						msg.getData().putString("error",
								error);
						msg.getData().putInt("type",
								HANDLER_TYPE_MBAR);
						mmHandler.sendMessage(msg);
					}
				}
			}
		}
	}
}

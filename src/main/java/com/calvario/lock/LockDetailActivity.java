/*
 * Shows the detail page for one ad entry passed in the launching Intent, and keeps it in step with
 * download broadcasts, a local database copy and a remote fetch. onCreate inflates the layout by
 * resource name. loadDetail then reads the "bean" extra, wires the listeners, registers the
 * download receiver, shows the loading state and schedules LockDetailLoadRunnable 50 ms later.
 * refreshDetail binds any cached copy from DBAccesser first and then submits AdFetchThread to the
 * shared thread pool. The public static methods at the end expose private fields and methods to
 * code outside the class, including the handlers and runnables created here.
 */
package com.calvario.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvario.core.AdFetchThread;
import com.calvario.core.DownloadStatusReceiver;
import com.calvario.core.LockDetailButtonListener;
import com.calvario.core.LockDetailDownloadHandler;
import com.calvario.core.LockDetailExitListener;
import com.calvario.core.LockDetailImageCallback;
import com.calvario.core.LockDetailLoadRunnable;
import com.calvario.core.LockDetailMessageCallback;
import com.calvario.core.LockDetailShowRunnable;
import com.calvario.core.NetworkCheckClickListener;
import com.calvario.core.ProgressBarClickListener;
import com.calvario.core.ResourceHelper;
import com.calvario.core.TypeCodes;
import com.cyratec.yy.adapter.HDBigImgBaseAdapter;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.cyratec.yy.defines.CConstants;

public class LockDetailActivity extends Activity {

	/**
	 * Stays null when loadDetail finds no "bean" extra, because it returns before
	 * registerDownloadReceiver; onDestroy checks for that.
	 */
	private DownloadStatusReceiver receiver;

	private ImageLoader imageLoader;

	private TextView appNameView;
	private TextView appSizeView;
	private TextView downNumView;
	private TextView xinbiView;
	private TextView detailView;

	private ImageView hotIcon;

	private LinearLayout lightSpotLayout;

	private CCommon common = new CCommon();

	/**
	 * Like imageLoader, this is created only after a "bean" extra was found. On the no-data path
	 * detailBean exists but holds no ad, so updateFromDb and bindDetailViews return before they
	 * touch these null fields.
	 */
	private DBAccesser dbAccesser;

	private GridView imageGrid;

	/**
	 * Holds the ad being shown. loadDetail creates it, updateFromDb swaps in the cached ad, and
	 * setDetailBean lets outside code replace it entirely.
	 */
	private CBean detailBean;

	private HDBigImgBaseAdapter adapter;

	private ZBDownBtn downBtn;

	private ZBProgressBar progressBar;

	private ImageView bigImageView;

	/**
	 * Width of one screenshot cell before px2dip_width conversion; showBigImages multiplies the
	 * converted value by the number of images to size the grid.
	 */
	private float imageWidth = 200.0f;

	private View rootView;

	/**
	 * Messages sent here are handled by LockDetailMessageCallback. syncBroadcasts sends 101 on
	 * failure, and updateFromDb posts LockDetailShowRunnable through it.
	 */
	private Handler handler = new Handler(new LockDetailMessageCallback(this));

	/**
	 * A separate handler backed by LockDetailDownloadHandler, reachable from outside only through
	 * getUiHandler.
	 */
	private Handler uiHandler = new LockDetailDownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		
		loadDetail();
		
		// Runs after loadDetail, so even the no-data path sets the shared click flag and, for
		// lock-screen launches, passes the "id" extra to ResourceHelper.startTask.
		CVar.getInstance().isClick = true;
		boolean isFromLockScreen = getIntent().getBooleanExtra(
				"isFromLockScreen", false);
		if (isFromLockScreen) {
			ResourceHelper.getInstance().startTask(this,
					getIntent().getStringExtra("id"), 1, TypeCodes.second);
		}
	}

	private void initViews() {
		// The layout and every view below are looked up by resource name through CCommon, so a
		// misspelled name is not caught when compiling.
		rootView = common.getViewWithLayout(this, "zb_detail");
		setContentView(rootView);

		// 找控件
		appNameView = (TextView) common.getViewWithID(this, "zb_app_name",
				rootView);
		appSizeView = (TextView) common.getViewWithID(this, "zb_app_size",
				rootView);
		downNumView = (TextView) common.getViewWithID(this, "zb_app_down_num",
				rootView);
		xinbiView = (TextView) common.getViewWithID(this, "zb_add_xinbi",
				rootView);
		hotIcon = (ImageView) common.getViewWithID(this, "zb_app_hot", rootView);
		detailView = (TextView) common.getViewWithID(this, "zb_detail",
				rootView);
		lightSpotLayout = (LinearLayout) common.getViewWithID(this,
				"zb_lin_lightspot", rootView);
		imageGrid = (GridView) common.getViewWithID(this, "imageUrls", rootView);
		bigImageView = (ImageView) common.getViewWithID(this, "zb_image",
				rootView);
		progressBar = (ZBProgressBar) common.getViewWithID(this, "mBar",
				rootView);
		downBtn = (ZBDownBtn) common.getViewWithID(this, "zb_mDownBtn",
				rootView);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the receiver is only registered once a detail bean was passed in
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 加载详情界面
	 * */
	private void loadDetail() {
		Intent intent = getIntent();
		// 加上对api接口的处理
		if (intent.getBooleanExtra("isAPI", false)) {
			ResponseAD adDetail = new ResponseAD();
			adDetail.setAdid(intent.getStringExtra("adid"));
			adDetail.setId(intent.getStringExtra("adid"));
			CVar.getInstance().adDetail = adDetail;
			CVar.getInstance().fromClickToDetail = "19";
		}
		// Created before the null check, so detailBean is never null afterwards, even on the
		// no-data path.
		detailBean = new CBean();
		ResponseAD adBean = (ResponseAD) getIntent().getSerializableExtra(
				"bean");
		// Without a "bean" extra the no-data view (state 2) is shown and none of the setup below
		// runs.
		if (adBean == null) {
			updateViewState(2);
			return;
		} else {
			int type = getIntent().getIntExtra("type", 0);
			if (type == 1) {
				adBean.setId(adBean.getId());
				adBean.setAdid(adBean.getAdid());
			}

			// A null or empty id falls back to the adid, because updateFromDb looks the ad up by
			// id; for example, id "" with adid "42" becomes id "42".
			if (adBean.getId() == null || adBean.getId().length() == 0) {
				adBean.setId(adBean.getAdid());
			}

			detailBean.setAdDetail(adBean);
		}

		imageLoader = new ImageLoader(this);
		dbAccesser = new DBAccesser(this);

		StateListDrawable sl = common.getSelectorSelectPressFocus(this,
				common.getResidWithDrawable(this, "zb_transparent"),
				common.getResidWithDrawable(this, "zb_item_highlight"));
		imageGrid.setSelector(sl);

		// The progress bar shows only its label, with no percentage, at a text size converted from
		// 30.
		progressBar.setShowlabel(true);
		progressBar.setShowPercent(false);
		progressBar.setShowPercentSize(false);
		progressBar.setLabel_text_size(common.px2dip_width(this, 30.0f));

		// 注册接收下载状态广播的接收者
		registerDownloadReceiver();
		common.getViewWithID(this, "zb_no_net_view", rootView)
				.setOnClickListener(new NetworkCheckClickListener(this));
		common.getViewWithID(this, "zb_no_data_view", rootView)
				.setOnClickListener(new LockDetailButtonListener(this));
		common.getViewWithID(this, "zb_head_back_layout", rootView)
				.setOnClickListener(new LockDetailExitListener(this));
		TextView headTitle = (TextView) common.getViewWithID(this,
				"zb_head_title", rootView);
		headTitle.setText(common.getResidWithString(this, "zb_detail"));

		// State 1 starts the loading animation. The load itself runs in LockDetailLoadRunnable 50
		// ms later on a main-thread Handler, so it starts only after onCreate has returned.
		updateViewState(1);

		new Handler().postDelayed(new LockDetailLoadRunnable(this), 50);
	}

	private void registerDownloadReceiver() {
		receiver = new DownloadStatusReceiver(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zb.SDK.action.DOWNLOAD");
		// Only broadcasts with the "com.zb.SDK.action.DOWNLOAD" action, from senders holding
		// CConstants.RECEIVER_PERMISSION, reach the receiver.
		registerReceiver(receiver, filter, CConstants.RECEIVER_PERMISSION, null);
	}

	/**
	 * 刷新详情界面
	 * */
	private void refreshDetail() {
		// Binds the database copy first so cached content shows before the remote fetch is queued.
		updateFromDb();
		loadRemoteData();
	}

	private void updateFromDb() {
		if (detailBean == null || detailBean.getAdDetail() == null)
			return;
		ResponseAD adDetail = detailBean.getAdDetail();
		// The cached ad is looked up by id. With no cached row nothing changes here, and the
		// current view state stays.
		ResponseAD temAd = dbAccesser.getADDetailByAdid(adDetail.getId());
		if (temAd != null) {
			detailBean.setCode("0");
			detailBean.setAdDetail(temAd);
			// Only the setup status is taken from compareSingle's result; a null result leaves the
			// cached value.
			ResponseAD comparedAd = common.compareSingle(this,
					detailBean.getAdDetail());
			if (comparedAd != null) {
				temAd.setSetupstatus(comparedAd.getSetupstatus());
			}
			bindDetailViews();
			// Views are bound before LockDetailShowRunnable runs 10 ms later on the callback
			// handler.
			handler.postDelayed(new LockDetailShowRunnable(this), 10);
		}
	}

	private void loadRemoteData() {
		// AdFetchThread runs on the CVar shared pool instead of the calling thread.
		CVar.getInstance().threadPool.submit(new AdFetchThread(this));
	}

	/**
	 * Returns false only when the remote reply has a code other than "0" or the call throws, and
	 * in both cases it also sends message 101; a null reply counts as success. It fetches only
	 * when Change.type is 1 and either no broadcasts are stored or the zbID is empty or "0";
	 * otherwise it returns true at once.
	 */
	private boolean syncBroadcasts() {
		boolean loadSuccess = true;
		if (Change.type == 1) {
			String zbID = common.getZBid(this);
			List<BroadcastBean> list = dbAccesser.getBroadcastBean();
			if (list == null || list.size() == 0 || zbID.length() == 0
					|| zbID.equals("0")) {
				// 本地不存在广播数据，到服务器取数据
				CRemoteService remote = new CRemoteService(this);
				try {
					ZBBean zbBean = remote.getXcoinMallData(this);
					if (zbBean != null) {
						if (zbBean.getCode().equals("0")) {
							DBAccesser dbAccesser = new DBAccesser(this);
							// A reply with code "0" replaces the stored broadcast list through a
							// fresh DBAccesser that shadows the field.
							dbAccesser.deleteAndSaveBroadcastBean(this,
									zbBean.getBroadcastBeans());
						} else {
							loadSuccess = false;
							handler.sendEmptyMessage(101);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					loadSuccess = false;
					handler.sendEmptyMessage(101);
				}
			}
		}
		return loadSuccess;
	}

	private void bindDetailViews() {
		if (detailBean == null || detailBean.getAdDetail() == null)
			return;
		final ResponseAD adDetail = detailBean.getAdDetail();
		appNameView.setText(adDetail.getAppname());
		// The size label is the zb_app_size string followed by the formatted size, and the
		// download count fills the zb_app_down format string.
		appSizeView.setText(getString(common.getResidWithString(this,
				"zb_app_size"))
				+ common.dealAppsize(adDetail.getAppsize()));
		downNumView.setText(String.format(
				getString(common.getResidWithString(this, "zb_app_down")),
				common.dealDownloadnum(adDetail.getAppdownloadnum())));
		// 判断新币是否为null
		if (!"null".equals(adDetail.getScore()))
			xinbiView.setText(adDetail.getScore());

		// The type icon goes to LockDetailImageCallback instead of being set directly, while the
		// app icon below goes straight into bigImageView.
		imageLoader.loadBitmap(adDetail.getTypeIcon(), adDetail.getTypeIcon(),
				new LockDetailImageCallback(this));
		detailView.setText(adDetail.getContent());

		imageLoader.displayImage(adDetail.getAppicon(), bigImageView,
				adDetail.getAppicon());

		downBtn.resetStatus();
		downBtn.setTag(adDetail.getApplink());
		progressBar.setTag(adDetail.getApplink());
		ProgressBarClickListener OnClickListener = new ProgressBarClickListener(
				this);

		// The launching "id" extra is copied onto the ad as inid before the listener receives that
		// same ad object.
		detailBean.getAdDetail().setInid(getIntent().getStringExtra("id"));

		// Download button clicks go to HDPBarClickListener with the ad, "20" and the "clickType"
		// extra. ProgressBarClickListener is handed to it and is not set on the bar here.
		HDPBarClickListener listener = new HDPBarClickListener(
				this,
				progressBar,
				detailBean.getAdDetail(),
				"20",
				getIntent().getStringExtra("clickType"), null, null,
				OnClickListener, downBtn);

		downBtn.setOnClickListener(listener);

		showLightSpots(adDetail.getLightSpot());
		showBigImages(adDetail.getImageurl());

		// The header coin count comes from the "xcoin_num" key in the zb_userLogin preferences, or
		// "0" if the key is absent. onResume writes the same view from CCommon.getXinBi instead.
		TextView xinbiNum = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", rootView);
		SharedPreferences sp = getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);
		xinbiNum.setText(getString(common.getResidWithString(this,
				"zb_xin_bi"))
				+ sp.getString("xcoin_num", "0"));
	}

	private void showLightSpots(List<String> lightSpots) {
		// A null or empty list hides the whole section; otherwise the rows are rebuilt from
		// scratch.
		if (lightSpots == null || lightSpots.size() == 0) {
			common.getViewWithID(this, "zb_lin_lightspot_layout", rootView)
					.setVisibility(View.GONE);
			return;
		}

		common.getViewWithID(this, "zb_lin_lightspot_layout", rootView)
				.setVisibility(View.VISIBLE);
		lightSpotLayout.removeAllViews();
		for (int i = 0; i < lightSpots.size(); i++) {
			String lightSpot = lightSpots.get(i);
			// Null or empty entries are skipped, so a list holding only empty strings leaves a
			// visible but empty section.
			if (lightSpot == null || lightSpot.length() == 0)
				continue;
			View view = common.getViewWithLayout(this,
					"zb_detail_lightspot_item");
			TextView content = (TextView) common.getViewWithID(this,
					"zb_ligthspot_content", view);
			// Each entry is rendered as HTML.
			content.setText(Html.fromHtml(lightSpot));
			lightSpotLayout.addView(view);
		}
	}

	private void showBigImages(String value) {
		if (value == null || value.length() == 0) {
			common.getViewWithID(this, "zb_scrollview", rootView).setVisibility(
					View.GONE);
			return;
		}

		common.getViewWithID(this, "zb_scrollview", rootView).setVisibility(
				View.VISIBLE);
		// URLs are separated by "§". String.split drops trailing empty pieces, so "a§b§" gives two
		// images while "a§§b" gives three with an empty middle one.
		String[] imageURLs = value.split("§");
		List<ResponseAD> imageUrlBeans = new ArrayList<ResponseAD>();
		for (String string : imageURLs) {
			ResponseAD bean = new ResponseAD();
			bean.setBigIcon(string);
			bean.setIsRecomTag("bigimgOFdetailClick");
			imageUrlBeans.add(bean);
		}
		// One column per image, with a width of count times the converted imageWidth, makes a
		// single horizontal row; for example, 3 URLs give 3 columns and three cell widths.
		imageGrid.setNumColumns(imageUrlBeans.size());
		imageGrid.setLayoutParams(new LinearLayout.LayoutParams(
				imageUrlBeans.size() * common.px2dip_width(this, imageWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 初始化自定义适配器
		adapter = new HDBigImgBaseAdapter(this, imageUrlBeans,
				"bigimgOFdetail", imageGrid, null,
				imageLoader, false);

		// 将自定义适配器挂接到gridview
		imageGrid.setAdapter(adapter);
		// ItemClickEvent is an inner class of the adapter, so it must be created through this
		// adapter instance.
		HDBigImgBaseAdapter.ItemClickEvent listener = adapter.new ItemClickEvent();
		// 给控件添加点击事件
		imageGrid.setOnItemClickListener(listener);
	}

	/**
	 * 0 hides every overlay, 1 shows the animated loading view, 2 the no-data view and 3 the
	 * no-network view; any other code changes nothing.
	 */
	private void updateViewState(int code) {
		switch (code) {
		case 2:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.VISIBLE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			break;
		case 1:
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_loading_imageview", rootView)
					.startAnimation(AnimationUtils.loadAnimation(this,
							common.getResidWithAnim(this,
									"zb_loading_animation")));
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.VISIBLE);
			break;
		case 0:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			break;
		case 3:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press finishes with the slide-out animation; back repeats are consumed
		// by returning true, and every other key gets the default handling.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回键返回，退出当前的activity
			finish();
			// Called right after finish() so that zb_exit_push_right_out replaces the default exit
			// animation.
			overridePendingTransition(
					0,
					common.getResidWithAnim(this,
							"zb_exit_push_right_out"));
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This local hides the xinbiView field. It is the header coin view, shown only while
		// CVar's isShowXinBi is set.
		TextView xinbiView = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", rootView);
		xinbiView.setVisibility(CVar.getInstance().isShowXinBi ? View.VISIBLE
				: View.GONE);
		String coinNum = new CCommon().getXinBi(this);
		xinbiView.setText("信币:" + coinNum);
	}

	/**
	 * setDetailBean and setProgressBar return the value they have just stored.
	 */
	public static CBean setDetailBean(LockDetailActivity activity,
			CBean detailBean) {
		activity.detailBean = detailBean;
		return activity.detailBean;
	}

	public static ZBProgressBar setProgressBar(LockDetailActivity activity,
			ZBProgressBar progressBar) {
		activity.progressBar = progressBar;
		return activity.progressBar;
	}

	public static CCommon getCommon(LockDetailActivity activity) {
		return activity.common;
	}

	public static void setViewState(LockDetailActivity activity, int code) {
		activity.updateViewState(code);
	}

	public static void refreshDetailOf(LockDetailActivity activity) {
		activity.refreshDetail();
	}

	public static void loadRemoteDataOf(LockDetailActivity activity) {
		activity.loadRemoteData();
	}

	public static CBean getDetailBean(LockDetailActivity activity) {
		return activity.detailBean;
	}

	public static Handler getHandler(LockDetailActivity activity) {
		return activity.handler;
	}

	public static boolean checkBroadcastOf(LockDetailActivity activity) {
		return activity.syncBroadcasts();
	}

	public static DBAccesser getDbAccesser(LockDetailActivity activity) {
		return activity.dbAccesser;
	}

	public static ImageView getIconView(LockDetailActivity activity) {
		return activity.hotIcon;
	}

	public static void bindDetailViewsOf(LockDetailActivity activity) {
		activity.bindDetailViews();
	}

	public static ZBProgressBar getProgressBar(LockDetailActivity activity) {
		return activity.progressBar;
	}

	public static ZBDownBtn getDownBtn(LockDetailActivity activity) {
		return activity.downBtn;
	}

	public static Handler getUiHandler(LockDetailActivity activity) {
		return activity.uiHandler;
	}

}

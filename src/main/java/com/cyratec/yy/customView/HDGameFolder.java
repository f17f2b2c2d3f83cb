/*
 * Builds a pop-up panel that lists the user's task apps in a horizontally paged grid, up to four
 * more takeable tasks, and rotating reward notices, and it drives their downloads. The
 * constructors call init, which inflates the layout, wires every listener, registers the download
 * receiver, fills the hot grid from a cache and shows this view inside a Dialog. exec then fetches
 * the data on a pool thread and hands it to ppHandler, which fills the lists and rebuilds both
 * grids on the UI thread. Download broadcasts reach MyBroadcastReciver, which forwards matching
 * grid rows to mmHandler to update buttons and schedule retries. State is shared through static
 * fields here, CConstants download maps and HDGameFolderAdapter.mNeedShake, and dismissing the
 * dialog unregisters the receiver and finishes the Activity.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.R;
import com.cyratec.yy.bean.DetailTask;
import com.cyratec.yy.bean.EarnBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be built with an Activity, because the code calls finish(), startActivity and
 * registerReceiver on it and uses it as the dialog's context.
 */
public class HDGameFolder extends RelativeLayout {
	/**
	 * Message codes for ppHandler: the fetch has ended, or it is time to show the next exchange
	 * notice.
	 */
	private static final int MSG_GET_DATA_END = 0;
	private static final int MSG_UPDATE_EXCHANGE_INFO = 1;
	private LinearLayout indicator;// 指示器组
	private HorizontalScrollView hScrollView;
	private GridView pGridView;
	private GridView pHotGameGrid;
	private Activity mContext;
	private DBAccesser _dbAccesser;
	private CCommon common = new CCommon();
	private Dialog dialog = null ; 

	/**
	 * Registered in init and unregistered only by recycle, which the dialog's dismiss listener
	 * calls.
	 */
	public MyBroadcastReciver myBroadcastReciver;

	private String menuid="0";
	private boolean ifOnceShow=false;//为true时不显示热门任务

	/**
	 * mX holds the x position of the first MOVE event of a swipe. isFirstTouch is set back to true
	 * on DOWN and UP, so each new swipe records its own starting point.
	 */
	private float mX=0;
	private boolean isFirstTouch = true;
	/**
	 * Static, so every instance shares them. setMyGameView sets totalPage, and the swipe handler
	 * keeps currPage clamped to at most totalPage - 1 and at least 0.
	 */
	public static int currPage = 0;// 当前页位置
	public static int totalPage = 1;// 总页
	private boolean haveGetWidth =false;
	/**
	 * Starts as a size in dp and is turned into pixels once in init. After that every width and
	 * scroll offset in this class reads it as pixels.
	 */
	private int itemWidth = 74;//每格的宽度

	/**
	 * One ImageView per page. setIndicator rebuilds the list whenever its size differs from
	 * totalPage.
	 */
	private List<ImageView> indicatorImages = new ArrayList<ImageView>();
	/**
	 * Set only when the system uninstall screen is opened for an ad. refreshUninstall checks it
	 * once window focus comes back.
	 */
	private ResponseAD unInstallAd = null;
	/**
	 * Edit mode, toggled by a long press. While it is true, a tap uninstalls the app or deletes
	 * its download instead of pressing the item's download button.
	 */
	public static boolean isLongClick = false;
	public static boolean isGameEnter = false;
	
	/**
	 * The full list of takeable tasks. adHotGameSubList is either the same list or a subList view
	 * of its first four entries, so it depends on the state of adHotGameList.
	 */
	private List<ResponseAD> adHotGameList;
	private List<ResponseAD> adHotGameSubList;
	private List<ResponseAD> adMyGameList;
	/**
	 * Written by the exec worker thread and read on the UI thread only after ppHandler receives
	 * MSG_GET_DATA_END.
	 */
	private ZBBean bean;
	private EarnBean zbInfo;
	private TextView todayTitle;
	private TextView hotgameTitle;
	private TextView myGameCount;
	private TextView tipsTitle;
	private TextView tipsInfo;
	private TextView tipsBtn;
	private View tipsGroup;
	private View tipsGroupBg;
	private TextView zbInfoTextView;
	private TextView exchangeInfo;
	/**
	 * Non-"0" earn entries from the fetch. exchangeInfoListIndex points at the one on screen and
	 * is advanced by setExchangeInfo.
	 */
	private List<EarnBean> exchangeInfoList = new ArrayList<EarnBean>();
	private int exchangeInfoListIndex = 0;

	/**
	 * init also shows the dialog, so constructing the view puts it on screen right away.
	 */
	public HDGameFolder(Activity context) {
		super(context);
		this.mContext = context;
		_dbAccesser=new DBAccesser(context);
		init();
	}

	public HDGameFolder(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		_dbAccesser=new DBAccesser(context);
		init();

	}

	/**
	 * Always restarts at page 0. If the Activity is already finishing, it stores an empty
	 * spf_showTodayRecomendDate in zb_downloadTips instead of opening a dialog on a dying window.
	 */
	private void show() {
		currPage=0;
		if (mContext.isFinishing()) {
			SharedPreferences spf = mContext.getSharedPreferences("zb_downloadTips", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("spf_showTodayRecomendDate","");
			editor.commit();
		} else {
			dialog = new Dialog(mContext, common.getResidWithStyle(mContext, "zb_today_recommend"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// The view itself becomes the dialog's content, so its window and focus events are the
			// dialog's.
			dialog.setContentView(this,params);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// recycle runs before finish, so the receiver registered on the Activity is released
			// before the Activity goes away.
			dialog.setOnDismissListener(new Dialog.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 对话框消失的时候执行的动作
					recycle();
					mContext.finish();
				}
			});
			dialog.show();
			
			setIndicator();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		common.printLog("appInfo", "w", "havePackageNameInstall--HDGameFolder--onWindowFocusChanged");
		if(hasWindowFocus){
			refreshUninstall();
		}else{
			HDGameFolderAdapter.mNeedShake = false;
		}
	}

	//延迟100毫秒后再检查卸载结果并刷新
	private synchronized void refreshUninstall(){
		HDGameFolderAdapter.mNeedShake = false;
		mmHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The removal path needs three things: an ad was chosen, its package is no longer
				// installed, and it has a download link. Otherwise the grid is just redrawn so the
				// shake restarts.
				if(unInstallAd!=null&&!common.havePackageNameInstall(mContext,unInstallAd)&&CCheckForm.isExistString(unInstallAd.getApplink())){
					//卸载成功的也停止后台下载吧
					if (CConstants.listThreadBeansActive != null && CConstants.listThreadBeansActive.containsKey(unInstallAd.getApplink())) {
						ThreadBean bo = CConstants.listThreadBeansActive.get(unInstallAd.getApplink());
						if (bo != null) {
							bo.setPause(false);
						}
						CConstants.listThreadBeansActive.remove(unInstallAd.getApplink());
					}
					if (CConstants.mTimestampMap != null
							&& CConstants.mTimestampMap.containsKey(unInstallAd.getApplink())) {
						CConstants.mTimestampMap.remove(unInstallAd.getApplink());
					}
					if (CConstants.listThreadBeansRequest != null&&CConstants.listThreadBeansRequest.containsKey(unInstallAd.getApplink())) {
						CConstants.listThreadBeansRequest.remove(unInstallAd.getApplink());
					}
					_dbAccesser.delete_downData_request_over(unInstallAd.getApplink());
					_dbAccesser.deleteDownItem(unInstallAd.getAdid());
					adMyGameList.remove(unInstallAd);
					HDGameFolderAdapter.mNeedShake = true;
					// Rebuilding recomputes the page count, so removing the last item on a page
					// can shrink totalPage.
					setMyGameView();
				}else{
					//正常刷新
					common.printLog("", "w", "555555555555itemWidth="+itemWidth);
					HDGameFolderAdapter.mNeedShake = true;
					// Focus can change before any data has given the grid an adapter.
					if(pGridView != null && pGridView.getAdapter() != null){
						((HDGameFolderAdapter) pGridView.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		}, 100);
	}

	private void init() {
		isLongClick = false;
		// Converted in place, which is why init must run only once per instance.
		itemWidth=common.dip2px(mContext,itemWidth);
		common.printLog("", "w", "itemWidth="+itemWidth);
		//====================================下载初始化
		if (CConstants.mMulThread == null) {
			CConstants.mMulThread = new apkDownload(mContext, 3, false);
		}
		if(CConstants.listThreadBeansActive==null){
			CConstants.listThreadBeansActive = new HashMap<String, ThreadBean>();
		}
		if(CConstants.listThreadBeansRequest==null){
			CConstants.listThreadBeansRequest = new HashMap<>();
		}
		if(CConstants.mTimestampMap==null){
			CConstants.mTimestampMap = new HashMap<>();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layoutInflater.inflate(common.getResidWithLayout(mContext, "zb_game_folder"), this,
				true);

		todayTitle = (TextView) findViewById(R.id.today_task);
		hotgameTitle = (TextView) findViewById(R.id.hotgame_title);
		tipsTitle = (TextView) findViewById(R.id.tips_title);
		tipsInfo = (TextView) findViewById(R.id.tips_info);
		tipsBtn = (TextView) findViewById(R.id.tips_btn);
		tipsGroup = findViewById(R.id.tips_group);
		tipsGroupBg = findViewById(R.id.tips_group_bg);
		// The tips panel stays hidden until setTipsStatus fills it.
		tipsGroup.setVisibility(View.GONE);

		// Launches this app's own launch intent. getLaunchIntentForPackage returns null when there
		// is no launcher entry, and startActivity then throws, which the catch absorbs. The panel
		// is hidden either way.
		tipsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String apppackagename = common.getThisAppPackageName(mContext);
					PackageManager packageManager = mContext.getPackageManager();
					Intent intent = packageManager
							.getLaunchIntentForPackage(apppackagename);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tipsGroup.setVisibility(View.GONE);
			}
		});
		
		tipsGroupBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsGroup.setVisibility(View.GONE);
			}
		});
		
		zbInfoTextView = (TextView) findViewById(R.id.today_finish);
		// Does nothing until ppHandler has found an earn entry of type "0".
		zbInfoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(zbInfo != null){
					setTipsStatus(zbInfo);
				}
			}
		});
		exchangeInfo = (TextView) findViewById(R.id.exchange_info);
		exchangeInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the notice that is on screen now, since the index is the one
				// setExchangeInfo last showed.
				if(exchangeInfoList != null && exchangeInfoList.size() > 0){
				setTipsStatus(exchangeInfoList.get(exchangeInfoListIndex));
				}
			}
		});
		myGameCount = (TextView) findViewById(R.id.mygame_count);
		
		indicator = (LinearLayout) findViewById(R.id.page_indicator);
		pHotGameGrid = (GridView)findViewById(R.id.hotgame_grid);
		// Clicking a takeable task presses its download button and moves it from the hot list to
		// the user's list. For example, with hot list [A,B,C,D,E], tapping position 1 starts B,
		// the hot grid shows [A,C,D,E], and B is appended to the user's grid.
		pHotGameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				if(pos<adHotGameSubList.size()){
					ResponseAD ad = adHotGameSubList.get(pos);
					View objView = view.findViewById(R.id.calvario_mDownBtn);
					objView.performClick();
					// adHotGameSubList may be a view over adHotGameList, so ad is read before the
					// removal and setHotGameView rebuilds the view right after.
					adHotGameList.remove(ad);
					setHotGameView();
					adMyGameList.add(ad);
					setMyGameView();
				}

			}
		});
		pGridView = (GridView) common.getViewWithID(mContext,"calvario_grid", this);
		hScrollView = (HorizontalScrollView) findViewById(R.id.calvario_scrollview);
		// Snaps the scroll view to whole pages. On UP, an end x smaller than the start x means the
		// finger moved left, so the next page is shown. Returning true on UP stops the scroll
		// view's own fling; other events return false so it can still follow the drag.
		hScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					isFirstTouch=true;
					if(mX > event.getX()){
						currPage++;
					}else{
						currPage--;
					}
					if(currPage<0){
						currPage=0;
					} else if(currPage>=(totalPage-1)){
						currPage=(totalPage-1);
					}
					// A page is four item widths plus 4 px. With itemWidth 148 px, page 2 scrolls
					// to 2*148*4 + 2*4 = 1192.
					hScrollView.smoothScrollTo(currPage*itemWidth*4+currPage*4, 0);
					// In edit mode the shake is paused and restarted 100 ms later with a full
					// redraw, so the animation starts again after the scroll.
					if(isLongClick){
						HDGameFolderAdapter.mNeedShake=false;
						mmHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								HDGameFolderAdapter.mNeedShake=true;
								((HDGameFolderAdapter)pGridView.getAdapter()).notifyDataSetChanged();
							}
						}, 100);
					}
					setIndicator();
					return true;
				case MotionEvent.ACTION_MOVE:
					if(isFirstTouch){
						mX = event.getX();
						isFirstTouch=false;
					}
					break;
				case MotionEvent.ACTION_DOWN:
				default:
					isFirstTouch=true;
					break;
				}
				return false;
			}
		});
		// Only items that have a download link switch edit mode on or off. Returning true consumes
		// the press, so no click follows it.
		pGridView
		.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				ResponseAD ad = (ResponseAD) pGridView.getAdapter()
				.getItem(position);
				if(CCheckForm.isExistString(ad.getApplink())){
					isLongClick = !isLongClick;
					if (isLongClick) {
						HDGameFolderAdapter.mNeedShake = true;
					} else {
						HDGameFolderAdapter.mNeedShake = false;
					}
					((HDGameFolderAdapter) pGridView.getAdapter())
					.notifyDataSetChanged();
				}
				return true;
			}
		});
		pGridView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				common.printLog("appInfo", "w", "havePackageNameInstall--HDGameFolder--pGridView.setOnItemClickListener");
				// In edit mode: an installed app opens the system uninstall screen and is
				// remembered for refreshUninstall, while a downloaded but uninstalled app asks
				// whether to delete its record.
				if (isLongClick) {
					HDGameFolderAdapter.mNeedShake = false;
					unInstallAd = null;
					ResponseAD ad1 = (ResponseAD) pGridView
							.getAdapter().getItem(position);
					if(common.havePackageNameInstall(mContext, ad1)){
						unInstallAd = ad1;
						Uri packageURI = Uri.parse("package:"
								+ ad1.getApppackagename());
						Intent uninstallIntent = new Intent(
								Intent.ACTION_DELETE, packageURI);
						mContext.startActivity(uninstallIntent);
					}else if(CCheckForm.isExistString(ad1.getApplink())){
						//未安装时确认是否删除下载记录
						showDeleteConfirm(ad1);
					}
				} else {
					View objView = view.findViewById(R.id.calvario_mDownBtn);
					objView.performClick();
				}
			}
		});
			myBroadcastReciver = new MyBroadcastReciver();

			// 下载service发来的消息
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
			// The export flag exists only from API 33. RECEIVER_NOT_EXPORTED, or below it the
			// signature permission, limits delivery to broadcasts sent from inside this app.
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(myBroadcastReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
			}
			
			// Must exist before getCacheHotGame, which clears it and adds to it.
			adHotGameList = new ArrayList<ResponseAD>();
			getCacheHotGame();
			setHotGameView();
			// Shown last, after every view and listener is in place.
			show();
			common.printLog("", "w", "init-finish-show");
	}

	/**
	 * The button text comes from the entry's url field. ebean must not be null.
	 */
	public void setTipsStatus(EarnBean ebean){
		tipsTitle.setText(ebean.getTitle());
		tipsInfo.setText(ebean.getSubhead());
		tipsBtn.setText(ebean.getUrl());
		tipsGroup.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Static and shared across instances: semicolon-joined adids of takeable tasks already shown.
	 * It is searched with String.contains, so it matches substrings.
	 */
	private static String showIds = "";
	/**
	 * Asks before deleting a task whose app is not installed. Cancel restarts the shake. Confirm
	 * runs the same cleanup as refreshUninstall and rebuilds the grid.
	 */
	public void showDeleteConfirm(final ResponseAD ad) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View initview = factory.inflate(R.layout.zb_game_folder_delete_confirm, null);
		TextView context = (TextView)initview.findViewById(R.id.calvario_content);
		context.setText("是否删除应用：" + ad.getAppname());
		initview.findViewById(R.id.calvario_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// deleteConfirm is assigned below before show(), so it is set by the time
						// any button can be clicked.
						deleteConfirm.dismiss();
						HDGameFolderAdapter.mNeedShake = true;
						((HDGameFolderAdapter) pGridView.getAdapter())
						.notifyDataSetChanged();
					}
				});
		initview.findViewById(R.id.calvario_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (CConstants.listThreadBeansActive != null
								&& CConstants.listThreadBeansActive
								.containsKey(ad.getApplink())) {
							ThreadBean bo = CConstants.listThreadBeansActive
							.get(ad.getApplink());
							if (bo != null) {
								bo.setPause(false);
							}
							CConstants.listThreadBeansActive.remove(ad.getApplink());
						}
						if (CConstants.mTimestampMap != null
								&& CConstants.mTimestampMap
								.containsKey(ad.getApplink())) {
							CConstants.mTimestampMap.remove(ad.getApplink());
						}
						if (CConstants.listThreadBeansRequest != null
								&& CConstants.listThreadBeansRequest
								.containsKey(ad.getApplink())) {
							CConstants.listThreadBeansRequest.remove(ad.getApplink());
						}
						_dbAccesser.delete_downData_request_over(ad.getApplink());
						_dbAccesser.deleteDownItem(ad.getAdid());
						HDGameFolderAdapter.mNeedShake = true;
						adMyGameList.remove(ad);
						setMyGameView();
						deleteConfirm.dismiss();
					}
				});
		deleteConfirm = new Dialog(mContext,
				R.style.zb_Transparent);
		deleteConfirm.setContentView(initview);
		deleteConfirm.setCanceledOnTouchOutside(false);// 是否点击空白处关闭
		Window dialogWindow = deleteConfirm.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		// FILL_PARENT is the older name for MATCH_PARENT, so the transparent dialog covers the
		// whole screen.
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
		deleteConfirm.show();
	}

	/**
	 * Holds only the most recent confirm dialog. The button listeners read it when they are
	 * clicked.
	 */
	private Dialog deleteConfirm = null;
	/**
	 * Must run once per registration, because unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered.
	 */
	public void recycle() {
		// 释放资源

		if(myBroadcastReciver!=null)
			mContext.unregisterReceiver(myBroadcastReciver);
	}

	//启动线程获取数据
	public void exec() {
		common.printLog("", "w", "exec-start");
		CVar.getInstance().threadPool.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				common.printLog("", "w", "getdata-start");
				// The message is sent from finally, so ppHandler runs even if the request throws,
				// and bean may then be null.
				Message message = ppHandler.obtainMessage();
				message.what = MSG_GET_DATA_END;
				CRemoteService cRemoteService = new CRemoteService(mContext);
				try {
					bean = cRemoteService
					.getDeskTaskCenterData(mContext);
					if (bean == null) {

					} else if (!bean.getCode().equals("0")&&!bean.getCode().equals("101001")&&!bean.getCode().equals("201001")) {

					} else {

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ppHandler.sendMessage(message);
				}
			}
		}));
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * built the view. All view changes in handleMessage therefore run on that thread.
	 */
	private Handler ppHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_GET_DATA_END) {
				adHotGameList = bean != null ? bean.getBannerBean() : null;
				if(adHotGameList!=null&&adHotGameList.size()>0){
				}
				// Each takeable task gets keyid "1", and the adids of the first four at most go
				// into showIds. With 6 ads, 4 ids are added; with 2, both are.
				if(adHotGameList!=null&&adHotGameList.size()>0){
					for(ResponseAD ad:adHotGameList){
						ad.setKeyid("1");
					}
					int adds = 4;
					if(adHotGameList.size()<4){
						adds=adHotGameList.size();
					}
					for(int i=0;i<adds;i++){
						showIds += adHotGameList.get(i).getAdid() + ";";
					}
					setHotGameView();
				}
				
				//加载用户任务
				adMyGameList = separateTaskList(bean != null ? bean.getAdList() : null);
				if(adMyGameList != null && adMyGameList.size() > 0){
					for(ResponseAD ad:adMyGameList){
						ad.setKeyid("1");
					}
				}
				setMyGameView();

				// An entry of type "0" becomes zbInfo, and if there are several the last one wins.
				// All other entries are appended to the exchange list.
				if(bean != null){
					if(bean.getEarnBeans() != null && bean.getEarnBeans().size() > 0){
						for(EarnBean ebean:bean.getEarnBeans()){
							if("0".equals(ebean.getType())){
								zbInfo = ebean;
								zbInfoTextView.setText(Html.fromHtml("<u>"
										+ zbInfo.getTitle() + "</u>"));
							}else{
								exchangeInfoList.add(ebean);
							}
						}
					}
					// Starts the self-rescheduling rotation that MSG_UPDATE_EXCHANGE_INFO keeps
					// going.
					setExchangeInfo();
				}
			}else if(msg.what == MSG_UPDATE_EXCHANGE_INFO){
				setExchangeInfo();
			}
		}
	};

	/**
	 * 分离获取列表的任务列表
	 * */
	private List<ResponseAD> separateTaskList(List<ResponseAD> list){
		// An empty or null input comes back as the same object, so the caller still sees null.
		if(list == null || list.size() == 0){
			return list;
		}
		List<ResponseAD> todayTasks = new ArrayList<ResponseAD>();
		ArrayList<String> adids = common.getDeleteTaskAdids(mContext);
		for(ResponseAD ad:list){

			if(adids != null && adids.contains(ad.getAdid())){
				continue;
			}

			ArrayList<DetailTask> tasks = ad.getTaskList();
			if(tasks != null && tasks.size() != 0){
				boolean isAdd = false;
				for(DetailTask task:tasks){
					int status = Integer.parseInt(task.getStatus());
					if(status == 0){
						isAdd = true;
						break;
					}
				}
				if(isAdd){
					todayTasks.add(ad);
				}
			}else{
				todayTasks.add(ad);
			}
		}
		return todayTasks;
	};
	
	/**
	 * The index moves forward before it is shown, wrapping with modulo. With 3 entries it goes
	 * 0→1, 1→2, 2→0; with one entry it stays 0. removeMessages keeps only one pending rotation,
	 * which fires every 5 seconds.
	 */
	private void setExchangeInfo(){
		if(exchangeInfoList == null || exchangeInfoList.size() == 0){
			return;
		}
		int infoLength = exchangeInfoList.size();
		exchangeInfoListIndex = (++exchangeInfoListIndex) % infoLength;
		exchangeInfo.setText(Html.fromHtml("<u>"
				+ exchangeInfoList.get(exchangeInfoListIndex).getTitle() + "</u>"));
		ppHandler.removeMessages(MSG_UPDATE_EXCHANGE_INFO);
		ppHandler.sendEmptyMessageDelayed(MSG_UPDATE_EXCHANGE_INFO, 5*1000);
	}

	/**
	 * Shows one dot per page and highlights the dot at currPage. It hides the dots when there is
	 * only one page or none. Dots are rebuilt only when their count differs from totalPage;
	 * otherwise only their images change.
	 */
	private void setIndicator(){
		if (totalPage > 1) {
			if(indicatorImages.size()==0||indicatorImages.size()!=totalPage){
				if(indicatorImages.size()!=totalPage){
					indicator.removeAllViews();
					indicatorImages.clear();
				}

				for (int i = 0; i < totalPage; i++) {
					ImageView iv = new ImageView(mContext);
					iv.setPadding(5, 5, 5, 5);
					indicator.addView(iv);
					indicatorImages.add(iv);
				}
			}

			for (ImageView iv : indicatorImages) {
				iv.setImageResource(R.drawable.zb_icon_page_indicator);
				if (indicatorImages.indexOf(iv) == currPage) {
					iv.setImageResource(R.drawable.zb_icon_page_indicator_focused);
				}
			}

			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * 任务列表填充加载
	 * */
	private void setMyGameView(){
		if(adMyGameList == null){
			todayTitle.setText("今日暂无任务");
			adMyGameList = new ArrayList<ResponseAD>();
		}else{
			todayTitle.setText("今日任务");
		}
			if (bean != null && bean.getXcoin() != null) {
				myGameCount.setText("信币:" + bean.getXcoin());
			}
		pGridView.setVisibility(View.VISIBLE);

		int pageSize;
		boolean itemShake = true;
		// Ceiling division. 10 items give 2 pages and 8 columns, while 0 items give 0 pages and
		// the column count is raised to 4.
		pageSize = adMyGameList.size() / 8+(adMyGameList.size()%8==0?0:1);
		int numColumns = pageSize * 4;
		totalPage = pageSize;
		setIndicator();
		int pageStart = 0;
		int pageBeforeEnd = 0;
		// When the last page holds 1 to 3 items, a range is passed to the adapter. With 10 items,
		// resSize is 2, pageStart is 2*4 - 2 = 6 and pageBeforeEnd is 7. Otherwise both stay 0.
		int resSize = adMyGameList.size() % 8;
		if (resSize > 0 && resSize < 4) {
			pageStart =  totalPage * 4 - (4 - resSize);
			pageBeforeEnd = pageStart+(4 - resSize)-1;
		}

		if(numColumns < 4){
			numColumns = 4;
		}

		pGridView.setNumColumns(numColumns);
		// The grid width is every column plus 5 px per page. With 8 columns and itemWidth 148,
		// that is 8*148 + 2*5 = 1194.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(numColumns*itemWidth+totalPage*5, LinearLayout.LayoutParams.WRAP_CONTENT);
		common.printLog("", "w", "111 itemWidth="+itemWidth+"  params.width="+params.width);

		pGridView.setLayoutParams(params);
		ViewGroup.LayoutParams paramsR = hScrollView.getLayoutParams();
		paramsR.width = itemWidth * 4;
		common.printLog("", "w", "222 itemWidth="+itemWidth);
		hScrollView.setLayoutParams(paramsR);

		HDGameFolderAdapter baseAdapter = new HDGameFolderAdapter(mContext,
				adMyGameList, pageStart, pageBeforeEnd,itemShake);
		pGridView.setAdapter(baseAdapter);
		
		 common.printLog("", "w", "33333333333itemWidth="+itemWidth);
		 // Keeps the page that was on screen before the rebuild.
		 hScrollView.smoothScrollTo(currPage*itemWidth*4+currPage*4, 0);
	}

	//获取缓存的热门任务数据
	private void getCacheHotGame(){
		List<ResponseAD> listDb = new ArrayList<ResponseAD>();
		List<ResponseAD> list = new ArrayList<ResponseAD>();
		if(adMyGameList!=null&&adMyGameList.size()>0&&listDb!=null&&listDb.size()>0){
			String myGamePs = "";
			for(ResponseAD ad:adMyGameList){
				myGamePs+=ad.getApppackagename()+";";
			}
			for(ResponseAD ad:listDb){
				if(!myGamePs.contains(ad.getApppackagename())){
					list.add(ad);
				}
			}
		}else{
			list=listDb;
		}

		// With more than four candidates, it keeps those whose adid is not yet in showIds,
		// recording their ids. If fewer than four remain, it clears showIds and tops the list up
		// from the start to four, recording those ids instead.
		if(list!=null&&list.size()>4){
			adHotGameList.clear();
			for(ResponseAD ad:list){
				if(!showIds.contains(ad.getAdid())){
					adHotGameList.add(ad);
					if(adHotGameList.size()<=4){
						showIds+=ad.getAdid()+";";
					}
				}
			}
			if(adHotGameList.size()<4){
				showIds="";
				for(ResponseAD ad:list){
					if(!adHotGameList.contains(ad)){
						adHotGameList.add(ad);
						showIds+=ad.getAdid()+";";
					}
					if(adHotGameList.size()>=4){
						break;
					}
				}
			}
		}else{
			adHotGameList=list;
		}
	}

	/**
	 * ifOnceShow hides the section even when tasks exist. At most the first four tasks are shown,
	 * in a grid four items wide.
	 */
	private void setHotGameView() {
		if (adHotGameList == null||adHotGameList.size()==0||ifOnceShow) {
			pHotGameGrid.setVisibility(View.GONE);
			hotgameTitle.setText("今日暂无可接任务");
		} else {
			hotgameTitle.setText("今日可接任务");
			pHotGameGrid.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams paramsGame = (RelativeLayout.LayoutParams)pHotGameGrid
					.getLayoutParams();
			paramsGame.width = itemWidth * 4;
			common.printLog("", "w", "444 itemWidth="+itemWidth);
			pHotGameGrid.setLayoutParams(paramsGame);
			adHotGameSubList=new ArrayList<ResponseAD>();
			// subList returns a view backed by adHotGameList, so any later structural change to
			// adHotGameList makes it unusable until this method runs again.
			if(adHotGameList.size()>4)
				adHotGameSubList=adHotGameList.subList(0, 4);
			else
				adHotGameSubList=adHotGameList;

			if(adHotGameSubList!=null&&adHotGameSubList.size()>0){
				int index=0;
				//拼接展示的广告id
				StringBuffer idBuilder = new StringBuffer(100);
				for(ResponseAD ad:adHotGameSubList){
					if (index == 0) {
				        idBuilder.append(ad.getAdid());
				    } else {
				        idBuilder.append(";" + ad.getAdid());
				    }
					index++;
				}

			}
			// The takeable grid gets an empty range and shake turned off.
			HDGameFolderAdapter gameAdapter = new HDGameFolderAdapter(
					mContext, adHotGameSubList, 0, 0,false);
			pHotGameGrid.setAdapter(gameAdapter);
		}
	}

	/**
	 * 监听下载服务发来的广播
	 * 
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			if (action.equals("com.zb.SDK.action.DOWNLOAD") && bund != null) {
				int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");
				if (pGridView != null
						&& packname.equals(common.getThisAppPackageName(context))) {
					for (int i = 0; i < pGridView.getChildCount(); i++) {
						RelativeLayout listview = (RelativeLayout) pGridView
						.getChildAt(i);
						listview.setWillNotCacheDrawing(true);
						ZBProgressBar pBar = (ZBProgressBar) common.getViewWithID(context,
								"calvario_mBar", listview);
						if (pBar != null && pBar.getTag() != null) {
							String url = (String) pBar.getTag();
							if (url.equals(downurl)) {
								if (pBar.isPause()) {
									Message msg = mmHandler.obtainMessage();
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

	/**
	 * Updates one grid row from a download event. Runnables posted to this handler go to their own
	 * run method and never reach handleMessage, so msg.obj here is always a row sent by the
	 * receiver.
	 */
	private Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RelativeLayout listview = (RelativeLayout) msg.obj;
			ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(mContext,"calvario_mBar", listview);
			ZBDownBtnCircle mDownBtn = (ZBDownBtnCircle) common.getViewWithID(mContext,"calvario_mDownBtn", listview);
			TextView appStatus = (TextView) common.getViewWithID(mContext,"calvario_status", listview);
			String downurl = msg.getData().getString("downurl");
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize");

			String error = msg.getData().getString("error");
			// Code 1 is progress. Below the full size, the button shows status 1 with its
			// progress; at or above the full size, with a nonzero size, it becomes status 3 and
			// the URL leaves the active and timestamp maps. When both sizes are 0, neither branch
			// runs.
			if (msg.what == 1) {
				if (downsize < filesize) {
					if (mDownBtn != null) {
						mDownBtn
						.setDownBtnStatus(1);
						mDownBtn.setProgress(downsize, filesize);
						appStatus.setText(mDownBtn.getAppStatus());
					}
					mBar.setVisibility(View.GONE);
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_label("暂停");
				} else if (downsize >= filesize&&downsize!=0) {
					if (mDownBtn != null) {
						mDownBtn
						.setDownBtnStatus(3);
						mDownBtn.setProgress(100, 100);
						mDownBtn.setVisibility(GONE);
						appStatus.setText(mDownBtn.getAppStatus());
					}
					mBar.setVisibility(View.GONE);
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_label("安装");
					// 下载完成，移除暂停或是等待状态的item
					CConstants.listThreadBeansActive.remove(downurl);
					CConstants.mTimestampMap.remove(downurl);
				}
			} else if (msg.what == 2) {
				if (mDownBtn != null) {
					mDownBtn
					.setDownBtnStatus(4);
					mDownBtn.setProgress(100, 100);
					appStatus.setText(mDownBtn.getAppStatus());
				}
				mBar.setVisibility(View.GONE);
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_label("打开");
			}else if (msg.what == 3) {
				if (mDownBtn != null) {
						mDownBtn
						.setDownBtnStatus(3);
						mDownBtn.setProgress(100, 100);
						mDownBtn.setVisibility(GONE);
						appStatus.setText(mDownBtn.getAppStatus());
				}
				mBar.setVisibility(View.GONE);
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_label("安装");
			} else if (msg.what == -1 || msg.what == -4) {
				Toast.makeText(mContext, error, Toast.LENGTH_LONG)
				.show();
				mBar.setVisibility(View.GONE);
				mBar.setMax(0);
				mBar.setProgress(0);
				mBar.setText_label("继续");
				if (mDownBtn != null) {
					mDownBtn
					.setDownBtnStatus(2);
					mDownBtn.setProgress(downsize, filesize);
					appStatus.setText(mDownBtn.getAppStatus());
				}
				// 移除暂停或是等待状态的item
				CConstants.listThreadBeansActive.remove(downurl);
				CConstants.mTimestampMap.remove(downurl);
			} else if(msg.what == -2){
				if (mDownBtn != null) {
					mDownBtn
					.setDownBtnStatus(3);
					mDownBtn.setProgress(100, 100);
					mDownBtn.setVisibility(GONE);
					appStatus.setText(mDownBtn.getAppStatus());
				}
				Toast.makeText(mContext, error, Toast.LENGTH_LONG)
				.show();
				mBar.setVisibility(View.GONE);
				mBar.setText_label("安装");
			} else if (msg.what == -3) {
				if (mDownBtn != null) {
					mDownBtn
					.setDownBtnStatus(5);
					mDownBtn.setProgress(downsize, filesize);
					appStatus.setText(mDownBtn.getAppStatus());
				}
				mBar.setVisibility(View.GONE);
				mBar.setText_label("等待中");
				// 移除暂停或是等待状态的item
				CConstants.listThreadBeansActive.remove(downurl);
				CConstants.mTimestampMap.remove(downurl);
			}

			// Codes -1 and -3 look for the queued request with this URL in the database and send
			// it again after 10 seconds. A counter in zb_userLogin, keyed by spf_downnums plus the
			// URL's MD5, starts at 1. When it reads 20 it is written as 21 and one last retry
			// runs; when it reads 21 the label shows "继续" instead.
			if (msg.what == -1 || msg.what == -3) {
				// 放请求队列
				ArrayList<ThreadBean> listBO = _dbAccesser.get_downrequest();
				if (listBO != null && listBO.size() > 0) {
					for (final ThreadBean bo : listBO) {
						if (bo.getDownurl().equals(downurl)) {
							bo.setmActivity(mContext);
							SharedPreferences userInfo = mContext
							.getSharedPreferences("zb_userLogin",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = userInfo.edit();
							int num = userInfo.getInt(
									"spf_downnums"+ MD5.getMD5(downurl), 1);
							// 延迟后重新请求下载，最多重试20次
							if (num < 21) {
								editor.putInt(
										"spf_downnums"
										+ MD5.getMD5(downurl), num + 1)
										.commit();
								Runnable dRunnable = new Runnable() {
									public void run() {
										if (CConstants.mMulThread != null) {
											CConstants.mMulThread.postRequest(bo);
										}
									}
								};
								// This is the handler's own postDelayed, so the retry runs on this
								// handler's thread 10 seconds later.
								postDelayed(dRunnable, 10000L);
							} else {
								mBar.setText_label("继续");
							}
						}
					}
				} else {
					// No queued request exists for any URL, so the user must resume by hand.
					mBar.setText_label("继续");
				}
			}
		}
	};
}

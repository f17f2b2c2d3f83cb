/*
 * Shows the detail screen for one ad's app: name, size, download count, score, lightspots and
 * preview images, all taken from a ResponseAD passed in the intent. onCreate looks up the views,
 * then initData wires the click handlers and the download broadcast receiver, and after 50 ms
 * getData shows any cached copy from DBAccesser before a thread-pool request to CRemoteService
 * replaces it. Network results reach the main thread through handler, which calls setData and
 * showTip. Download broadcasts become messages for mmHandler, which updates the ZBDownBtn and
 * ZBProgressBar and may re-queue a waiting download. The field bean is written both by the worker
 * thread in getDetail and by main-thread code.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.HDBigImgBaseAdapter;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.ImageLoader;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 封装的广告详情界面。
 */
public class ZBDetailActivity extends Activity{
	
	/**
	 * Message codes that getDetail sends to handler; handler's default branch treats every code
	 * other than GET_DETAIL_COMPLETE as an error.
	 */
	private final static int GET_DETAIL_COMPLETE = 100;
	private final static int GET_DETAIL_ERROR = 101;
	/**
	 * Value of the "type" bundle key on messages built by MyBroadcastReciver; with it, mmHandler
	 * keeps the current mBar instead of taking one from msg.obj.
	 */
	private final static int HANDLER_TYPE_MBAR = 1;
	
	private CCommon common = new CCommon();//工具类对象
	private View rootView;//根View
	
	private TextView appName;//app的名称
	private TextView appSize;//app的大小
	private TextView appDownNum;//app的下载量
	private TextView addXinbi;//赠送的信币
	private ImageView appHot;//热门图标
	private TextView appDetail;//app详情
		
	private LinearLayout lightSpotLayout;//亮点布局对象
	/**
	 * Width of one preview image before px2dip_width scaling; setImageUrlsGrid multiplies the
	 * scaled value by the image count to size the grid.
	 */
	private float detailImageUrlsWdith = 200;//详情预览图适配到的默认宽度值。
	private GridView imageUrlsGrid;//详情预览图
	private HDBigImgBaseAdapter baseAdapter;//详情预览图的adapter
	private ImageLoader imageLoader;//图片下载工具类
	private ImageView appImage;//logo图片
	/**
	 * Detail currently shown. getDetailFromDB and getDetail replace it, and handler reads its code
	 * "0" to decide whether any content is already on screen.
	 */
	private CBean bean;//存储广告详情
	/**
	 * setData tags this bar with the ad's applink, and MyBroadcastReciver compares that tag with
	 * each broadcast's downurl to keep only this ad's progress.
	 */
	private ZBProgressBar mBar;
	private ZBDownBtn mDownBtn;
	private MyBroadcastReciver myBroadcastReciver;//自定义广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before initData, which dereferences rootView, imageUrlsGrid and
		// mBar; checkZbid only submits background work.
		checkZbid();
		initView();
		initData();
		CVar.getInstance().isClick = true;
		
	}
	

	/**
	 * Finds the layout and every widget by resource name through CCommon rather than by generated
	 * ids, and caches them in fields used by all later methods.
	 */
	private void initView() {
		rootView = common.getViewWithLayout(this, "zb_detail");
		setContentView(rootView);
		appName = (TextView) common.getViewWithID(this, "zb_app_name", rootView);
		appSize = (TextView) common.getViewWithID(this, "zb_app_size", rootView);
		appDownNum = (TextView) common.getViewWithID(this, "zb_app_down_num", rootView);
		addXinbi = (TextView) common.getViewWithID(this, "zb_add_xinbi", rootView);
		appHot = (ImageView) common.getViewWithID(this, "zb_app_hot", rootView);
		appDetail = (TextView) common.getViewWithID(this, "zb_detail", rootView);
		lightSpotLayout = (LinearLayout) common.getViewWithID(this, "zb_lin_lightspot", rootView);
		imageUrlsGrid = (GridView) common.getViewWithID(this, "imageUrls", rootView);
		appImage = (ImageView) common.getViewWithID(this, "zb_image", rootView);
		mBar = (ZBProgressBar) common.getViewWithID(this, "mBar", rootView);
		mDownBtn = (ZBDownBtn) common.getViewWithID(this, "zb_mDownBtn", rootView);
	}
	
	/**
	 * Only for API launches where common.getZBid returns "0": fetches the hall data on the shared
	 * thread pool and, if the result is non-null, reloads the screen through getData on the main
	 * thread.
	 */
	private void checkZbid() {
		boolean isApi = this.getIntent().getBooleanExtra("isAPI", false);//是否从Api来的
		//走API进来且没有赚吧id时，先获取赚吧id
		if (isApi && "0".equals(common.getZBid(this))) {
			//用线程池管理任务
			CVar.getInstance().threadPool.submit(new Thread() {
				public void run() {
					CRemoteService cRemoteService = new CRemoteService(ZBDetailActivity.this);
					ZBBean bean = cRemoteService.getXcoinMallData(ZBDetailActivity.this);
					//获取进入详情界面必要的赚吧大厅数据
					if (bean != null) {
						// getData fills the views, so it runs on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								getData();
							}
						});
					}
				}
			});
		}
	}


	/**
	 * For API launches it also stores a minimal ResponseAD in CVar.adDetail, with both adid and id
	 * taken from the "adid" extra, plus the source code "19". With no serialized "bean" extra it
	 * shows the no-data tip and stops there, so no loaders, listeners or receiver are set up.
	 */
	private void initData() {
		//传进来的参数
		Intent intent = this.getIntent();
		boolean isApi = intent.getBooleanExtra("isAPI", false);//是否从Api来的
		//通过api进入详情页面所需要数据封装成CVar详情对象
		if (isApi) {
			ResponseAD ad = new ResponseAD();//广告详情对象
			ad.setAdid(intent.getStringExtra("adid"));//广告id
			ad.setId(intent.getStringExtra("adid"));//广告id
			CVar.getInstance().adDetail = ad;
			CVar.getInstance().fromClickToDetail = "19";
		}
		bean = new CBean();//存储广告详情的对象
		ResponseAD res = (ResponseAD) getIntent().getSerializableExtra("bean");
		if (null == res) {
			this.showTip(2);
		}else{
			int type = getIntent().getIntExtra("type", 0);
			//任务下载，打开是要触发悬赏的.但是悬赏的id是下载任务的id。需要转换一下
			if (type == 1) {
				res.setId(res.getId());//应用条件id
				res.setId(res.getAdid());//广告id
			}
			bean.setAdDetail(res);
			
			
			imageLoader = new ImageLoader(this);
			// The DB accessor exists only on this path; getDetailFromDB calls it on the main
			// thread, and getDetail calls it from the worker thread.
			_dbAccesser = new DBAccesser(this);
			StateListDrawable sd = common.getSelectorSelectPressFocus(this, common.getResidWithDrawable(this, "zb_transparent"), common.getResidWithDrawable(this, "zb_item_highlight"));
			imageUrlsGrid.setSelector(sd);
			
			mBar.setShowlabel(true);//默认是显示下载状态的文本
			mBar.setShowPercent(false);//默认是下载状态，不显示下载百分比和额度。只有在打开下载界面的时候才显示。
			mBar.setShowPercentSize(false);
			mBar.setLabel_text_size(common.px2dip_width(this, 30));//下载状态文本字体大小
			
			registerReceiver();
			
			//无网络状态点击屏幕
			common.getViewWithID(this, "zb_no_net_view", rootView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// checkNetworkInfo returns "_NO_NETWORK" when offline; in that case the system
					// settings open instead of a retry.
					String code = common.checkNetworkInfo(ZBDetailActivity.this);
					if(code.equals("_NO_NETWORK")){
						// 设置网络
						if (Build.VERSION.SDK_INT > 10) {
							ZBDetailActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						} else {
							ZBDetailActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}else {
						// Online: shows the loading tip and reloads both the cached copy and the
						// network data.
						showTip(1);
						getData();
					}
					
				}
			});
			
			//无数据状态点击屏幕
			common.getViewWithID(this, "zb_no_data_view", rootView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retries only the network request; the cached copy has already been tried.
					showTip(1);
					getDetail();
				}
			});
			
			//返回
			common.getViewWithID(this, "zb_head_back_layout", rootView).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ZBDetailActivity.this.finish();
					// The exit animation is looked up by name and applied to the transition
					// started by finish.
					int anim = common.getResidWithAnim(ZBDetailActivity.this, "zb_exit_push_right_out");
					ZBDetailActivity.this.overridePendingTransition(0, anim);
				}
			});
			//头部标题
			TextView headTitle = (TextView) common.getViewWithID(this, "zb_head_title", rootView);
			headTitle.setText(common.getResidWithString(this, "zb_detail"));	
			
			
			// Shows the loading tip, then posts getData 50 ms later on the main looper, so
			// onCreate returns before the DB read runs.
			showTip(1);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					getData();
				}
			},50);
		}
	}
	
	/**
	 * 注册广播
	 */
	private void registerReceiver(){
		//注册广播
		myBroadcastReciver = new MyBroadcastReciver();
		// The filter holds this single action, which matches the action checked again in
		// MyBroadcastReciver.onReceive.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		// RECEIVER_NOT_EXPORTED exists from API 33; below it the signature permission does the
		// same. With it, the receiver only gets broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(myBroadcastReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
		}
	}
	
	
	/**
	 * 获取数据：先从数据库加载，再从网络获取。
	 */
	private void getData(){
		//第一步肯定是加载数据库数据
		getDetailFromDB();
		// getDetailFromDB runs synchronously first, so cached content can fill the screen;
		// getDetail then runs on the thread pool and may replace it.
		getDetail();
	}
	
	private DBAccesser _dbAccesser;
	/**
	 * 从本地数据库获取广告详情数据
	 */
	private void getDetailFromDB(){
		//先加载本地数据
		if (null != bean && null != bean.getAdDetail()) {
			ResponseAD res = bean.getAdDetail();
			ResponseAD res2 = _dbAccesser.getADDetailByAdid(res.getId());
			if (null != res2) {
				// With code "0" set, handler's error branch skips the no-data and no-network tips
				// if the network request later fails, so the cached content stays visible.
				bean.setCode("0");//这一步是很关键的
				bean.setAdDetail(res2);
				//赋值下载进度
				ResponseAD voAd_new = common.compareSingle(ZBDetailActivity.this, bean.getAdDetail());
				if (null != voAd_new) {
					res2.setSetupstatus(voAd_new.getSetupstatus());
				}
				setData();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showTip(0);
					}
				}, 10);
				
			}
		}
	}
	/**
	 * 从网络获取广告详情数据
	 */
	private void getDetail(){
		//获取详情
		CVar.getInstance().threadPool.submit(new Thread() {//用线程池管理任务
			public void run() {
				if (null != bean && null != bean.getAdDetail()) {
					ResponseAD res = bean.getAdDetail();
					Message msg = new Message();
					CRemoteService cRemoteService = new CRemoteService(ZBDetailActivity.this);
					// This local bean shadows the field; the field is assigned only at the end of
					// the success branch.
					CBean bean = cRemoteService.getADDetail(ZBDetailActivity.this, res);
					//如果网络有数据
					if (null != bean) {
						String code = bean.getCode();
						if (code.equals("0")) {
							msg.what = GET_DETAIL_COMPLETE;
							//保存下载状态
							ResponseAD voAd_new = common.compareSingle(ZBDetailActivity.this, bean.getAdDetail());
							if (null != voAd_new) {
								bean.getAdDetail().setSetupstatus(voAd_new.getSetupstatus());
							}
							//存储
							_dbAccesser.deleteADDetailAndSave(bean.getAdDetail().getId(),bean);
							ZBDetailActivity.this.bean = bean;
						}else{
							msg.what = GET_DETAIL_ERROR;
						}
					}else{
						msg.what = GET_DETAIL_ERROR;
					}
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(GET_DETAIL_ERROR);
				}
			};
		});
	}
	
	/**
	 * Main-thread receiver of getDetail results. On success it fills the views and hides the tips
	 * 10 ms later. On error it hides the tips, then shows a state only when no detail with code
	 * "0" is held: the no-network tip if checkNetworkInfo reports "_NO_NETWORK", otherwise the
	 * no-data tip. Returning false also lets Handler.handleMessage run.
	 */
	private Handler handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
			case GET_DETAIL_COMPLETE:
				ZBDetailActivity.this.setData();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ZBDetailActivity.this.showTip(0);
					}
				}, 10);
				break;
			default :
				ZBDetailActivity.this.showTip(0);
				//没有可显示的详情数据
				if (null == ZBDetailActivity.this.bean || null == ZBDetailActivity.this.bean.getAdDetail() || !"0".equals(ZBDetailActivity.this.bean.getCode())) {
					String code = common.checkNetworkInfo(ZBDetailActivity.this);
					if(code.equals("_NO_NETWORK")){
						ZBDetailActivity.this.showTip(3);
					}else{
						//没数据
						ZBDetailActivity.this.showTip(2);
					}
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * Applies one download-state message to the ring button and the bar. msg.what selects the ring
	 * status: 1 gives 1 while downloading or 3 when finished, 2 gives 4, 3 and -2 give 3, -1 and
	 * -4 give 2, -3 gives 5. Each branch sets its own label, and -2, -1 and -4 also toast the
	 * error text.
	 */
	private Handler mmHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg == null) {
				return;
			}
			if (msg.getData() == null) {
				return;
			}
			if (common == null) {
				return;
			}
			super.handleMessage(msg);
			//动态申明多线程下载管理的全局变量处理
			if(null == CConstants.mMulThread)
			{
				CConstants.mMulThread = new apkDownload(ZBDetailActivity.this, 3, false);
			}
			if(null == CConstants.listThreadBeansActive)
			{
				CConstants.listThreadBeansActive = new HashMap<>();
			}
			if(null == CConstants.listThreadBeansRequest)
			{
				CConstants.listThreadBeansRequest = new HashMap<>();
			}
			if(null == CConstants.mTimestampMap)
			{
				CConstants.mTimestampMap = new HashMap<>();
			}
			if(null == CConstants.ListTimeTaskBeanActive)
			{
				CConstants.ListTimeTaskBeanActive = new HashMap<>();
			}
			int type = msg.getData().getInt("type");
			//不是来自广播的消息时，进度条由消息带入
			if(HANDLER_TYPE_MBAR != type)
			{
				mBar = (ZBProgressBar) msg.obj;
			}
			
			// A message that is not from a broadcast and carries no bar in obj stops here.
			if(null == mBar)
			{
				return;
			}
			String downurl = msg.getData().getString("downurl");
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize");
			String error = msg.getData().getString("error");
			//下载中...
			if(msg.what == 1)
			{
				
				//判断是否被锁屏的状态
				boolean isLock = msg.getData().getBoolean("isLock");
				//锁屏的更新事件
				if(isLock)
				{
					int lockState = msg.getData().getInt("lockState");
					handleLockState(lockState, mDownBtn, mBar);
					return;
				}
				// Example: downsize 400 and filesize 1000 give ring status 1 and progress
				// 400/1000; downsize 1000 gives status 3 plus cleanup; 0 and 0 match neither
				// branch, so nothing changes.
				if(downsize < filesize)
				{
					//下载圈
					if(null != mDownBtn)
					{
						mDownBtn.setDownBtnStatus(1);
						// A zero filesize means the total is unknown, so the ring's fraction is
						// not updated.
						if(filesize > 0)
						{
							mDownBtn.setProgress(downsize, filesize);
						}
					}
					//progress更新
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("\u6682\u505c");

				}else if(downsize >= filesize && downsize != 0)
				{
					//进度界面的更新
					if(null != mDownBtn)
					{
						mDownBtn.setDownBtnStatus(3);
						mDownBtn.setProgress(100, 100);
					}
					//progress
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("\u5b89\u88c5");
					
					//下载结束后的线程清理工作
					if(null != CConstants.listThreadBeansActive)
					{
						CConstants.listThreadBeansActive.remove(downurl);
					}
					if(null != CConstants.mTimestampMap)
					{
						CConstants.mTimestampMap.remove(downurl);
					}
				}
			}else if(msg.what == 2)
			{
				if(null != mDownBtn)
				{
					mDownBtn.setProgress(100, 100);
					mDownBtn.setDownBtnStatus(4);
				}
				//progress
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("\u6253\u5f00");
				
				
			}else if(msg.what == 3)
			{
				if(null != mDownBtn)
				{
					mDownBtn.setDownBtnStatus(3);
					mDownBtn.setProgress(100, 100);
				}
				//progress
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("\u5b89\u88c5");
				
			}else if(msg.what == -2){
				if(null != mDownBtn)
				{
					mDownBtn.setDownBtnStatus(3);
					mDownBtn.setProgress(100, 100);
				}
				Toast.makeText(ZBDetailActivity.this, error, Toast.LENGTH_LONG).show();
				//progress
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("\u5b89\u88c5");
				
			}
			else if(msg.what == -1 || msg.what == -4)
			{
				Toast.makeText(ZBDetailActivity.this, error, Toast.LENGTH_LONG).show();
				//progress
				mBar.setMax(0);
				mBar.setProgress(0);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("\u7ee7\u7eed");
				if(null != mDownBtn)
				{
					mDownBtn.setDownBtnStatus(2);
					if(filesize > 0)
					{
						mDownBtn.setProgress(downsize, filesize);
					}
				}
				
				// A failed url also leaves the active and timestamp maps.
				if(null != CConstants.listThreadBeansActive)
				{
					CConstants.listThreadBeansActive.remove(downurl);
				}
				if(null != CConstants.mTimestampMap)
				{
					CConstants.mTimestampMap.remove(downurl);
				}
			}else if(msg.what == -3)
			{
				if(null != mDownBtn)
				{
					mDownBtn.setDownBtnStatus(5);
					if(filesize > 0)
					{
						mDownBtn.setProgress(downsize, filesize);
					}
				}
				mBar.setText_label("\u7b49\u5f85\u4e2d");
				
				if(null != CConstants.listThreadBeansActive)
				{
					CConstants.listThreadBeansActive.remove(downurl);
				}
				if(null != CConstants.mTimestampMap)
				{
					CConstants.mTimestampMap.remove(downurl);
				}
			}
			
			//等待区更新
			if(msg.what == -3 || msg.what == -1)
			{
				if(_dbAccesser != null)
				{
					ArrayList<ThreadBean> listBO = _dbAccesser.get_downrequest();
					if(null != listBO && listBO.size() > 0)
					{
						for(final ThreadBean bo:listBO)
						{
							if(bo.getDownurl().equals(downurl))
							{
								if(msg.what == -3)
								{
									// A waiting request is marked as not new before it is
									// re-posted.
									bo.setNewDown(false);
								}
								bo.setmActivity(ZBDetailActivity.this);
								SharedPreferences sp = ZBDetailActivity.this.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// The count defaults to 1 and a re-post happens only while it is
								// below 21, so one url is re-posted at most 20 times; after that
								// the bar gets the same label as the -1 branch.
								int num = sp.getInt("spf_downnums" + MD5.getMD5(downurl), 1);
								//没有达到超时次数
								if(num < 21)
								{
									editor.putInt("spf_downnums" + MD5.getMD5(downurl), num+1).commit();
									// Posted on this handler, so the re-post runs on the main
									// thread 10 s later if mMulThread still exists.
									postDelayed(new Runnable() {
										@Override
										public void run() {
											// 10秒钟的等待
											if (null != CConstants.mMulThread) {
												CConstants.mMulThread.postRequest(bo);
											}
										}
									}, 10000);
								}else{
									mBar.setText_label("\u7ee7\u7eed");
								}
							}
						}
					}else{
						// With no queued requests at all, the bar gets the same label as in the -1
						// branch.
						mBar.setText_label("\u7ee7\u7eed");
					}
				}
			}
		};
	};

	/**
	 * 设置已下载参数，刷新界面用
	 */
	private void setData() {
		// Fills every view from bean's ResponseAD. Both the cache path and the network path call
		// it, so it resets mDownBtn and rebuilds the listener, lightspots and grid each time
		// instead of appending.
		if (null == bean || null == bean.getAdDetail()) {
			return;
		}
		ResponseAD res = bean.getAdDetail();
		
		//设置app名称
		appName.setText(res.getAppname());
		//设置appSize
		appSize.setText(getString(common.getResidWithString(this, "zb_app_size")) + common.dealAppsize(res.getAppsize()));
		//设置下载量
		appDownNum.setText(String.format(getString(common.getResidWithString(this, "zb_app_down")), common.dealDownloadnum(res.getAppdownloadnum())));
		String score = res.getScore();
		// A score equal to the string "null" is skipped, leaving the previous text.
		if(!"null".equals(score))
		{
			addXinbi.setText(res.getScore());
		}
		// The type icon URL is used both as cache key and as source, and the callback puts the
		// bitmap into appHot.
		imageLoader.loadBitmap(res.getTypeIcon(), res.getTypeIcon(), new ImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				appHot.setImageBitmap(imageBitmap);
			}
		});
		appDetail.setText(res.getContent());
		//图片
		imageLoader.displayImage(res.getAppicon(), appImage, res.getAppicon());
		//赚吧的下载按钮以及mBar设置
		mDownBtn.resetStatus();
		// Both widgets carry the applink so that MyBroadcastReciver can drop broadcasts for other
		// downloads.
		mDownBtn.setTag(res.getApplink());
		mBar.setTag(res.getApplink());
		
		//点击进度条的提示
		HDPBarClickListener.clickPBarListener listener = new HDPBarClickListener.clickPBarListener(){

			@Override
			public void onclickPBarListener(ZBProgressBar mBar) {
				// Change.type 1 selects the first toast text, any other value the second; both add
				// the app name.
				if(Change.type == 1)
				{
					Toast.makeText(ZBDetailActivity.this, "\u9501\u5c4f\u79c0\u5185\u6253\u5f00" +  bean.getAdDetail().getAppname() + "\u9886\u53d6\u4fe1\u5e01", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(ZBDetailActivity.this, "\u8d5a\u5427\u5185\u6253\u5f00" +  bean.getAdDetail().getAppname() + "\u9886\u53d6\u4fe1\u5e01", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onclickOpenListener(ZBProgressBar mBar, ResponseAD ad) {
				
			}
			
		};
		
		ZBProgressBar mBar_Tag = mBar;
		// The listener goes on mDownBtn only; mBar is passed in but gets no click listener here.
		HDPBarClickListener mBarClickListener = new HDPBarClickListener(
				ZBDetailActivity.this,
				mBar_Tag,
				bean.getAdDetail(),
				"20",
				"10002",
				null, null,
				listener, mDownBtn);
		//下载按钮的监听
		mDownBtn.setOnClickListener(mBarClickListener);
		//亮点展示
		this.setLightspot(res.getLightSpot());
		//详情图显示
		this.setImageUrlsGrid(res.getImageurl());

		//设置title
		TextView xinBi = (TextView) common.getViewWithID(this, "zb_head_yxcoin_num", rootView);
		// Shows the stored "xcoin_num", or "0" if unset, after the string resource prefix.
		SharedPreferences sp = getSharedPreferences("zb_userLogin",Context.MODE_PRIVATE);
		xinBi.setText(getString(common.getResidWithString(this, "zb_xin_bi")) + sp.getString("xcoin_num", "0"));
	}
	
	/**
	 * 亮点展示设置。
	 * @param lightspots
	 */
	private void setLightspot(List<String> lightspots){
		if (null == lightspots || 0 == lightspots.size()) {
			common.getViewWithID(this, "zb_lin_lightspot_layout", rootView).setVisibility(View.GONE);
		}else{
			common.getViewWithID(this, "zb_lin_lightspot_layout", rootView).setVisibility(View.VISIBLE);
			//重复用的View，同一个view添加进去多次将只能用一个View显示。
			lightSpotLayout.removeAllViews();
			for(String lightspot:lightspots){
				if (null == lightspot || 0 == lightspot.length()) {
					continue;
				}
				View view = common.getViewWithLayout(this, "zb_detail_lightspot_item");
				TextView content = (TextView) common.getViewWithID(this, "zb_ligthspot_content", view);
				content.setText(Html.fromHtml(lightspot));
				lightSpotLayout.addView(view);
			}
		}
	}
	
	/**
	 * 详情图片显示。
	 * @param imageurl
	 */
	private void setImageUrlsGrid(String imageurl){
		if (null == imageurl || 0 == imageurl.length()) {
			common.getViewWithID(this, "zb_scrollview", rootView).setVisibility(View.GONE);
		}else{
			common.getViewWithID(this, "zb_scrollview", rootView).setVisibility(View.VISIBLE);
			String[] imageurls = imageurl.split("\u00a7");
			List<ResponseAD> adList= new ArrayList<ResponseAD>();
			for(String st : imageurls){
				ResponseAD rad = new ResponseAD();
				rad.setBigIcon(st);
				rad.setIsRecomTag("bigimgOFdetailClick");//设置详情大图的点击标记
				adList.add(rad);
			}
			this.imageUrlsGrid.setNumColumns(adList.size());
			this.imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(adList.size()* common.px2dip_width(this, detailImageUrlsWdith),LinearLayout.LayoutParams.WRAP_CONTENT));
			this.baseAdapter = new HDBigImgBaseAdapter(this, adList, "bigimgOFdetail", this.imageUrlsGrid ,null, imageLoader, false);
			this.imageUrlsGrid.setAdapter(this.baseAdapter);
			//设置监听
			HDBigImgBaseAdapter.ItemClickEvent itemClickEvent = baseAdapter.new ItemClickEvent();
			this.imageUrlsGrid.setOnItemClickListener(itemClickEvent);
		}
	}
	
	/**
	 * 状态显示。0 正常，1 加载中，2 没数据，3 没网
	 * @param msgcode
	 */
	private void showTip(int msgcode){
		switch (msgcode) {
		case 0:
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			break;
		case 1:
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			View loadingView = common.getViewWithID(this, "zb_loading_imageview", rootView);
			int id = common.getResidWithAnim(ZBDetailActivity.this, "zb_loading_animation");
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, id);
			loadingView.startAnimation(hyperspaceJumpAnimation);
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.VISIBLE);
			break;
		case 2:
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.VISIBLE);
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			break;
		case 3:
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//没有详情数据时广播不会被注册
		if (null != myBroadcastReciver) {
			unregisterReceiver(myBroadcastReciver);
		}
	}
	
	//下载状态
	private class MyBroadcastReciver extends BroadcastReceiver {
		public void onReceive(Context context,Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			if(action.equals("com.zb.SDK.action.DOWNLOAD") && null != bund){
				//下载状态的message.what
				int msgwhat = bund.getInt("msgwhat");
				bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");

				//只处理当前广告的下载消息
				if(null != mBar && mBar.getTag() != null)
				{
					// The tag is cast to String; setData stores the applink there.
					String appurl = (String) mBar.getTag();//保存的是applink
					//是否处于锁屏下载或者解锁下载状态
					boolean isLock = bund.getBoolean("isLock");
					if((appurl.equals(downurl) && mBar.isPause()) || isLock && appurl.equals(downurl))
					{
						Message msg = new Message();
						msg.what = msgwhat;
						msg.getData().putString("downurl", downurl);
						msg.getData().putInt("downsize", downsize);
						msg.getData().putInt("filesize", filesize);
						msg.getData().putString("error", error);
						msg.getData().putInt("type", HANDLER_TYPE_MBAR);
						//添加锁屏状态
						if(isLock)
						{
							msg.getData().putBoolean("isLock", bund.getBoolean("isLock"));
							msg.getData().putInt("lockState", bund.getInt("lockState"));
						}
						mmHandler.sendMessage(msg);
					}
				}
			}
		}
	}
	
	/**
	 * 根据锁屏的状态在下载圈和PBar进行相应的设置
	 * @param lockState 锁屏的监听
	 * @param mDownBtn
	 * @param mBar
	 */
	private void handleLockState(int lockState, ZBDownBtn mDownBtn,ZBProgressBar mBar) {
		switch (lockState) {
		case 0:
			if(null != mDownBtn)
			{
				mDownBtn.setDownBtnStatus(1);
			}
			//mDownBtn设置暂停效果
			mBar.setPause(true);
			mBar.setText_label("\u6682\u505c");
			break;
		case 1:
			//下载圈动态设置为等待状态
			if(null != mDownBtn)
			{
				mDownBtn.setDownBtnStatus(5);
			}
			mBar.setPause(true);
			mBar.setText_label("\u7b49\u5f85\u4e2d");
			break;
		case 2:
			//下载圈和pbar在详情界面均设置为暂停状态的绘制
			if(null != mDownBtn)
			{
				mDownBtn.setDownBtnStatus(2);
				mDownBtn.resetStatus();
			}
			mBar.setPause(false);
			mBar.setText_label("\u7ee7\u7eed");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean b = true;
		//返回键
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			ZBDetailActivity.this.finish();
			int anim = common.getResidWithAnim(ZBDetailActivity.this, "zb_exit_push_right_out");
			ZBDetailActivity.this.overridePendingTransition(0, anim);
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the CVar isShowXinBi flag on every resume to show or hide the coin count in the
		// header.
		common.getViewWithID(this, "zb_head_yxcoin_num", rootView).setVisibility(CVar.getInstance().isShowXinBi ? View.VISIBLE : View.GONE);
	}
}

/*
 * Shows the user's earnings screen. It has a rotating system broadcast line from the local
 * database, header details read from the zb_userLogin preferences, and income and record lists
 * loaded from the server. onCreate binds the views. init then starts the broadcast rotation, shows
 * the loading view and calls getMyZBFromService. That runs the request on the shared thread pool
 * and passes a success or failure Message to myHandler. On the main thread, myHandler either fills
 * the header, grid and list, or shows a retryable no-network or no-data view. The bean field is
 * written by the worker and read by these UI methods.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.yy.adapter.ZBMyZBGridViewAdapter;
import com.cyratec.yy.adapter.ZBMyZBListViewAdapter;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.AutoTextView;
import com.cyratec.yy.customView.ZBMyGridView;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBMyZB extends Activity{
	private ZBMyListView listView;
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;//网络请求成功
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;//网络请求失败
	private View layoutView;
	private CCommon common = new CCommon();
	private ZBMyGridView gridView;
	private ZBMyZBGridViewAdapter gridViewAdapter;
	public static ZBMyZBListViewAdapter listViewAdapter;
	private LinearLayout loadingLayout,nonetLayout,nodataLayout;
	private List<BroadcastBean> broadcastBeans;
	private AutoTextView broadcastTextView;
	private int broadcastIndex = 0;
	private LinearLayout zbInfo;
	private BroadcastReceiver updateReceiver;
	private TextView xcoinTextView;
	private SharedPreferences sp;
	private TextView userName,tip;
	private ImageView userIconImageView;
	private MyZBBean bean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// listViewAdapter is static and outlives any one instance, so it is cleared here to make
		// setListView build a fresh adapter bound to this activity.
		listViewAdapter = null;
		layoutView = common.getViewWithLayout(this, "zb_my_zb");
		setContentView(layoutView);
		findView();
		init();
		setOnclickListener();
		registerUpdateReceiver();
	}
	
	/**
	 * Looks up every view through CCommon by resource name. It must run before init, which uses
	 * these fields right away.
	 */
	private void findView(){
		TextView titleTextView = (TextView) common.getViewWithID(this, "zb_head_title",layoutView);
		titleTextView.setText("我的赚吧");
		// 连续点击标题超过 15 次后打开测试模式
		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sp is assigned later in init, but this runs only on a click, after onCreate has
				// finished. Trace: the counter climbs 0 to 16 over sixteen clicks, so the
				// seventeenth click is the first to see num > 15 and set spf_isTest.
				int num = sp.getInt("click_num", 0);
				if (num > 15)
					sp.edit().putBoolean("spf_isTest", true).commit();
				else {
					num++;
					sp.edit().putInt("click_num", num).commit();
				}
			}
		});
		// When Change.type is 1 the title bar is hidden; the same condition decides whether
		// registerUpdateReceiver listens for refresh broadcasts.
		if (Change.type == 1) {
			common.getViewWithID(this, "zb_head_title_layout",layoutView).setVisibility(View.GONE);	
		}
		listView = (ZBMyListView) common.getViewWithID(this, "my_zb_listview",layoutView);
		gridView = (ZBMyGridView) common.getViewWithID(this, "my_zb_gridview",layoutView);
		loadingLayout = (LinearLayout) common.getViewWithID(this, "zb_loading_view",layoutView);
		nonetLayout = (LinearLayout) common.getViewWithID(this, "zb_no_net_view",layoutView);
		nodataLayout = (LinearLayout) common.getViewWithID(this, "zb_no_data_view",layoutView);
		xcoinTextView = (TextView) common.getViewWithID(this, "zb_head_yxcoin_num",layoutView);
		broadcastTextView =  (AutoTextView) common.getViewWithID(this, "zb_broadcast_info",layoutView);
		userName = (TextView) common.getViewWithID(this, "user_name",layoutView);
		tip = (TextView) common.getViewWithID(this, "tip",layoutView);
		userIconImageView = (ImageView) common.getViewWithID(this, "sex",layoutView);
		zbInfo = (LinearLayout) common.getViewWithID(this, "zb_info",layoutView);
	}
	
	/**
	 * Shows the first stored broadcast at once and schedules rotation. It resets the tip and
	 * isRecord preferences, then starts the spinner animation and the first server fetch.
	 */
	private void init(){
		DBAccesser db = new DBAccesser(this);
		broadcastBeans = db.getBroadcastBean();
		
		if (broadcastBeans != null && broadcastBeans.size() > 0)
			broadcastTextView.setText(Html.fromHtml(broadcastBeans.get(broadcastIndex).getBroadcastText()));
    	changeBroadCastInfo();
    	
		sp = getSharedPreferences("zb_userLogin", MODE_PRIVATE);
		// Clearing alern_tip and isRecord here means updataUserInfo keeps the tip visible and
		// onResume does not trigger a second fetch right after this one.
		sp.edit().putString("alern_tip", "").commit();
		sp.edit().putBoolean("isRecord", false).commit();
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common.getViewWithID(this, "zb_loading_imageview",layoutView);
		int id = common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		getMyZBFromService();
	}
	private void setOnclickListener(){
		 common.getViewWithID(this, "zb_head_back_layout",layoutView).setOnClickListener(new View.OnClickListener() {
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
				getMyZBFromService();
			}
		});
		 
		 nonetLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no connection, this view opens system settings: the general settings
					// screen above API level 10, the wireless settings screen otherwise. With a
					// connection it retries like the no-data view.
					if (common.checkNetworkInfo(ZBMyZB.this).equals("_NO_NETWORK")) {
						if (Build.VERSION.SDK_INT > 10) {
							ZBMyZB.this.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						} else {
							ZBMyZB.this.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}else {
						loadingLayout.setVisibility(View.VISIBLE);
						nonetLayout.setVisibility(View.GONE);
						nodataLayout.setVisibility(View.GONE);
						getMyZBFromService();
					}
				}
			});		
		 common.getViewWithID(this, "zb_info",layoutView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZBMyZB.this,ZBInfoActivity.class);
				intent.putExtra("bean", bean);
				// The detail screen is started from the parent activity, and the slide transition
				// is applied there as well, with the current bean passed along.
				getParent().startActivity(intent);
				int anim1 = common.getResidWithAnim(ZBMyZB.this, "zb_push_left_in");
				int anim2 = common.getResidWithAnim(ZBMyZB.this, "zb_push_left_out");
				getParent().overridePendingTransition(anim1, anim2);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Submits two independent tasks to the shared pool: one that loads the screen data and one
	 * that only reports a click to the server. Their results are not connected.
	 */
	private void getMyZBFromService(){
		CVar.getInstance().threadPool.submit(new Thread(){
			public void run() {
				final Message msg = new Message();
				CRemoteService cRemoteService = new CRemoteService(ZBMyZB.this);
				bean = cRemoteService.getMyZBData(ZBMyZB.this);
				if (bean != null) {
					// Only a non-null bean with code "0" counts as success, and only then is the
					// user info written to the database. Any other code or a null bean becomes
					// what = 1.
					if (bean.getCode().equals("0")){
						msg.what = 0;
						saveUserInfo();
					}else {
						msg.what = 1;
					}
				}else {
					msg.what = 1;
				}
				// handleMessage is called directly on the worker thread rather than sent, so
				// myHandler must post the UI work to its own thread.
				myHandler.handleMessage(msg);
			};
		});
		CVar.getInstance().threadPool.submit(new Thread(){
			public void run() {
				CRemoteService cRemoteService = new CRemoteService(ZBMyZB.this);
				cRemoteService.sendClick(ZBMyZB.this, "2", "300", "0", "1"); 
			};
		});
		
		
	}
	
	/**
	 * Replaces the stored user info with the freshly fetched bean; this runs on the worker thread
	 * before the success message is handled.
	 */
	private void saveUserInfo(){
		if(bean != null) {
			final DBAccesser db = new DBAccesser(this);
			db.deleteAndSaveUserInfo(this, bean);
		}
	}
	
	/**
	 * Removing any pending rotation before posting keeps exactly one 2-second timer alive, even
	 * when both init and onResume call this. With no broadcasts a fixed placeholder text is shown
	 * instead.
	 */
	private void changeBroadCastInfo(){
		if (broadcastBeans != null && broadcastBeans.size() > 0) {
    		myHandler.removeCallbacks(runnable);
    		myHandler.postDelayed(runnable, 2000L);
    	}else {
    		broadcastTextView.setText("暂无系统广播");
		}
	}
	
	 /**
	  * Runs only when Change.isChange returns false and a bean exists. The nickname comes from the
	  * bean, falling back to CCommon's username when it is empty. The tip comes from zb_user_tip
	  * and is hidden when that is empty.
	  */
	 private void setUserInfo(){
    	if (!Change.isChange(this, Change.class, 7, zbInfo) && bean != null) {
    		if (CCheckForm.isExistString(bean.getNickName())) {
				userName.setText(bean.getNickName());
			}else {
				userName.setText(common.getUsername(this));
			}
        	if (CCheckForm.isExistString(sp.getString("zb_user_tip", ""))) {
				tip.setText(sp.getString("zb_user_tip", ""));
				tip.setVisibility(View.VISIBLE);
			}else {
				tip.setVisibility(View.GONE);
				}
        	
    		// A user_icon of "0", or a missing value, selects the boy drawable; any other value
    		// selects the girl drawable.
    		String sex = sp.getString("user_icon", "0");
        	if("0".equals(sex))
    		 sex = "zb_boy";
    	else
    		sex = "zb_girl";
        userIconImageView.setImageResource(common.getResidWithDrawable(this, sex));
		}
    }
	 
	 /**
	  * Splits the screen width evenly across one column per income item. Example: a 1080-pixel
	  * screen and 4 items give 270-pixel columns and a 1080-pixel grid. With 7 items the columns
	  * are 154 pixels and the grid is 1078 pixels wide, since integer division drops the
	  * remainder.
	  */
	 private void setGridView(){
		if (bean.getIncomes() != null&& bean.getIncomes().size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			if (gridViewAdapter == null) {
				gridViewAdapter = new ZBMyZBGridViewAdapter(bean.getIncomes(), this);
				int itemValue = gridViewAdapter.getCount();// item个数
				int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemValue * (screenWidth / itemValue),android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				gridView.setLayoutParams(params);// 重置 GridView 的宽度为 列数 * 列宽
				gridView.setColumnWidth(screenWidth / itemValue);// 设置每列宽度
				gridView.setHorizontalSpacing(0);// 设置每列的间隔
				gridView.setNumColumns(itemValue);// 设置列数为items个数
				gridView.setAdapter(gridViewAdapter);
				common.setViewAnim(gridView);
			}else {
				gridViewAdapter.setData(bean.getIncomes());
				gridViewAdapter.notifyDataSetChanged();
			}
			}else {
			gridView.setVisibility(View.GONE);
			}
	 }
	 
	 private void setListView(){
			if (bean.getRecordBeans() != null && bean.getRecordBeans().size() > 0) {
				listView.setVisibility(View.VISIBLE);
				// Reusing the static adapter keeps a single adapter across fetches; it is
				// recreated only after onCreate or onDestroy sets it to null.
				if (listViewAdapter == null) {
					listViewAdapter = new ZBMyZBListViewAdapter(bean, this);
					listView.setAdapter(listViewAdapter);
					common.setViewAnim(listView);
				}else {
					listViewAdapter.setData(bean.getRecordBeans());
					listViewAdapter.notifyDataSetChanged();
				}
			}else {
				listView.setVisibility(View.GONE);
			}
	 }
	// 轮播下一条系统广播
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// onDestroy clears the list rather than nulling it, so this null check only matters
			// before init has loaded it.
			if (broadcastBeans == null) {
				return;
			}
			// Wraps to the first broadcast after the last one: with 3 entries the index goes 0, 1,
			// 2, 0. Calling changeBroadCastInfo afterwards schedules the next step, forming a
			// 2-second loop.
			if (broadcastIndex == broadcastBeans.size()-1) 
				broadcastIndex = 0;
			else 
				broadcastIndex++;
			
			if (broadcastBeans != null
					&& broadcastBeans.size() >= broadcastIndex) {
				broadcastTextView.setText(Html.fromHtml(broadcastBeans.get(broadcastIndex).getBroadcastText()));
			}
			changeBroadCastInfo();
		}
	};

	/**
	 * Refreshes the coin balance and header from preferences on every return to the screen. It
	 * reloads broadcasts if none were available at creation. When isRecord is true it fetches
	 * again and resets the flag so the fetch happens once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		xcoinTextView.setText("信币："+sp.getString("xcoin_num", ""));
		if (broadcastBeans == null || broadcastBeans.size() == 0) {
			DBAccesser db = new DBAccesser(this);
			broadcastBeans = db.getBroadcastBean();
			changeBroadCastInfo();
		}
		updataUserInfo();
		boolean isRecord = sp.getBoolean("isRecord", false);
		if (isRecord) {
			getMyZBFromService();
			sp.edit().putBoolean("isRecord", false).commit();
		}
		if (listView != null) {
			listView.setClickable(true);
		}
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}
		if (gridViewAdapter != null) {
			gridViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Releases the bean and the adapters and nulls the static list adapter for the next instance.
	 * It stops the broadcast loop, and unregisters the receiver, which exists only when
	 * Change.type was 1.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bean != null) {
			bean.recycle();
		}
		
		if (gridViewAdapter != null) 
			gridViewAdapter.recycle();
		if (listViewAdapter != null) {
			listViewAdapter.recycle();
			listViewAdapter = null;
		}
		if (broadcastBeans != null) {
			broadcastBeans.clear();
		}
		if (myHandler != null) {
			myHandler.removeCallbacks(runnable);
		}

		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}
	
	 /**
	  * Unlike setUserInfo, the nickname here comes from the zb_nickname preference. A non-empty
	  * alern_tip only hides the tip; nothing in this method shows it again.
	  */
	 private void updataUserInfo(){
			if (CCheckForm.isExistString(sp.getString("zb_nickname", ""))){
				userName.setText(sp.getString("zb_nickname", ""));
			}else {
				userName.setText(common.getUsername(this));
			}
        	String tipStr = sp.getString("alern_tip", "");
        	if (CCheckForm.isExistString(tipStr)) {
        		tip.setVisibility(View.GONE);
			}
			String sex = sp.getString("user_icon", "0");
	    	if("0".equals(sex))
        		 sex = "zb_boy";
        	else
        		sex = "zb_girl";
	    	userIconImageView.setImageResource(common.getResidWithDrawable(this, sex));
	}
	 
	/**
	 * Registered only when Change.type is 1; each matching broadcast triggers a full refetch on
	 * the thread pool.
	 */
	private void registerUpdateReceiver() {
		if (Change.type == 1) {
			updateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					getMyZBFromService();
				}
			};
			IntentFilter intent = new IntentFilter();
			intent.addAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
			registerReceiver(updateReceiver, intent);
		}
	}
	/**
	 * Created on the main thread, so posted runnables run there. Because handleMessage is also
	 * called from worker threads, all view changes are wrapped in a post.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
						loadingLayout.setVisibility(View.GONE);
						xcoinTextView.setText("信币："+sp.getString("xcoin_num", ""));
						setUserInfo();
						setGridView();
						setListView();
					} else {
						// On failure the current connectivity decides which view to show: the
						// no-network view when CCommon reports _NO_NETWORK, otherwise the no-data
						// view. Each of these views retries when tapped.
						loadingLayout.setVisibility(View.GONE);
						if (common.checkNetworkInfo(ZBMyZB.this).equals(
								"_NO_NETWORK")) {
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
}

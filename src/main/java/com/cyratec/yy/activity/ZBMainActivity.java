/*
 * Hosts a tabbed shell: a bottom grid of menu entries whose menu ids pick one of four child
 * activities, each started through the local activity manager and shown as the only view in a
 * flipper. onCreate first seeds three default menu entries. It then fetches the real menu on a
 * pool thread and rebuilds the grid on the main looper when the server answers. A splash image,
 * taken from the disk cache or a bundled drawable, covers the screen for a stored delay before the
 * first tab appears. Static fields (grid, adapter, menu list, handler, task count, refresh flag)
 * are shared with other screens, and a daily repeating alarm is scheduled.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.adapter.ZBBottomMenuAdapter;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.service.TaskWarnReceiver;
import com.cyratec.yy.util.CCheckForm;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ZBMainActivity extends ActivityGroup {
	 
	/**
	 * Static so the static jumpEarnXcoinActivity can click a tab without an instance; assigned in
	 * findViews.
	 */
	private static GridView menuGridView; 
	/**
	 * Reset in onCreate and replaced each time setMenuGridTab runs, including after the server
	 * menu arrives.
	 */
	private static ZBBottomMenuAdapter bottomMenuAdapter = null; 
	private View mainView; 
	private CCommon common = new CCommon();
	/**
	 * Previous and current tab positions. Both start at 0, matching the initial switchActivity(0),
	 * so a first click on tab 0 is treated as a repeat and ignored.
	 */
	private int lastClickPosition, clickPosition;
	private ViewFlipper viewFilpper;
	/**
	 * Bound to the main looper so pool-thread work can post UI updates through it.
	 */
	public static Handler myHandler = new Handler(android.os.Looper.getMainLooper()); 
	/**
	 * Set by the task-delete worker after it submits deletes; onResume or the delayed check after
	 * a tab click clears it and refetches the count.
	 */
	public static boolean doRefreshTaskSize = false;
	/**
	 * Menu id of the tab last switched to; onKeyDown reads it to decide whether back only closes
	 * the mall dialog.
	 */
	private int menuId;
	/**
	 * Parsed from the server's ad number; adapters read it when notified.
	 */
	public static int taskSize = 0;
	private long splash_time;
	private LinearLayout splashLayout;
	private ImageView splashImageView;
	private SharedPreferences sp; 
	private Activity context; 
	/**
	 * Replaced wholesale by getMenuData, first with defaults and then possibly with the server
	 * list.
	 */
	private static List<ResponseAD> menuList = new ArrayList<ResponseAD>();    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		common.initImageLoaderConfig(context);
		sp = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		bottomMenuAdapter = null;
		mainView = common.getViewWithLayout(this, "zb_main");
		setContentView(mainView);

		// Must run before init, because init calls setMenuGridTab, which sizes the grid from this
		// list.
		getMenuData();
		
		findViews();
		init();
		setTaskAlarm();
	}

	private void findViews() {
		viewFilpper = (ViewFlipper) common.getViewWithID(this,"activity_content", mainView);
		menuGridView = (GridView) common.getViewWithID(this, "tab_gridview",mainView);
		splashLayout = (LinearLayout) common.getViewWithID(this, "splash_layout",mainView);
		splashImageView = (ImageView) common.getViewWithID(this, "splash_image",mainView);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		String splashurl = sp.getString("splash_url2", "");//splash url
		// Delay in milliseconds: a missing value gives "2000", and an unparsable one falls back to
		// 2000 in the catch.
		String temp_time = sp.getString("splash_time", "2000");
		try {
			splash_time = Long.parseLong(temp_time);
		} catch (Exception e) {
			splash_time = 2000;
		}
		if (CCheckForm.isExistString(splashurl)) {
			File file = ImageLoader.getInstance().getDiscCache().get(splashurl);
			// Not cached yet: start a background load so a later launch finds the file, and show
			// the bundled splash for now.
			if (file == null) {
				ImageLoader.getInstance().loadImage(splashurl, null);
				splashImageView.setImageResource(common.getResidWithDrawable(this,"zb_splash"));
			} else {
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(file
							.getAbsolutePath());
					splashImageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					splashImageView.setImageResource(common.getResidWithDrawable(this,"zb_splash"));
				}
			}

		} else {
			splashImageView.setImageResource(common.getResidWithDrawable(this,"zb_splash"));

		}
		String ver = sp.getString("version", "earnsdk_V1.1.0R20140905");
		// z is true unless first_setup is false and the stored version equals that exact string.
		// When z is true, showOperate runs and the first tab appears 2000 ms later; otherwise it
		// appears as soon as the splash delay ends.
		boolean x = (sp.getBoolean("first_setup", true) == false && "earnsdk_V1.3.1R20141215"
				.equals(ver));
		final boolean z = (!x);
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (z) {
					showOperate();
					mainView.postDelayed(new Runnable() {
						@Override
						public void run() {
							switchActivity(0);
							splashLayout.setVisibility(View.GONE);
						}
					}, 2000);
				} else {
					switchActivity(0);
					splashLayout.setVisibility(View.GONE);
				}
			}
		},  splash_time);


		// Builds the grid right away with the current list, the three defaults unless the server
		// has already answered.
		setMenuGridTab();
	}

	@SuppressWarnings("deprecation")
	private void setMenuGridTab() {
		bottomMenuAdapter = new ZBBottomMenuAdapter(this,menuList);
		menuGridView.setAdapter(bottomMenuAdapter);
		// One column per menu entry keeps every tab in a single row; with the defaults, that is 3
		// columns.
		menuGridView.setNumColumns(menuList.size());
		menuGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuGridView.setGravity(Gravity.CENTER);
		menuGridView.setBackgroundColor(getResources().getColor(common.getResidWithColor(this,"zb_head_title_bg_color")));
		menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lastClickPosition = clickPosition;
				clickPosition = position;
				// Clicking the tab that is already current does nothing.
				if (lastClickPosition != clickPosition) {
					if (bottomMenuAdapter != null)
						bottomMenuAdapter.setCurrPosition(position);

					switchActivity(position);
					// After one second, refetches the count only if the delete worker has flagged
					// a change by then.
					myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (doRefreshTaskSize) {
								doRefreshTaskSize = false;
								getTaskCenterCount(ZBMainActivity.this);
							}
						}
					}, 1000);
				}
			}
		});
	}

	/**
	 * Clicks the first entry whose menu id parses to 1, going through the grid's click listener;
	 * position stays 0 if none matches. A non-numeric menu id throws NumberFormatException from
	 * Integer.valueOf.
	 */
	public static void jumpEarnXcoinActivity(){
		if(menuList!=null&&menuList.size()!=0){			
			int position=0;
			for(ResponseAD ad:menuList){
				if(1 == Integer.valueOf(ad.getMenuId())){
					int i= menuList.indexOf(ad);
					position = i;
					break;
				}
			}
			menuGridView.performItemClick(menuGridView, position, 0);
		}
	}
	
	/**
	 * The index must be below the list size. Menu ids 0 to 3 map to a child activity and its id
	 * string, and any other id leaves intent null so nothing changes. Example: with the defaults,
	 * index 2 gives menu id 2 and opens ZBMyZB.
	 */
	private void switchActivity(int index) {
		if(menuList!=null&&menuList.size()>=index+1){
			Intent intent = null;
			String activityid = "";
			menuId = Integer.valueOf(menuList.get(index).getMenuId());
			
			
			if (0 == menuId) {
				intent = new Intent(this, ZBXCoinMall.class);
				activityid = "yxcoin_mall_activity";
			} else if (1 == menuId) {
				intent = new Intent(this, ZBEarnXCoin.class);
				activityid = "earn_yxcoin_activity";
			} else if (2 == menuId) {
				intent = new Intent(this, ZBMyZB.class);
				activityid = "my_zb_activity";
			} else if (3 == menuId) {
				intent = new Intent(this, ZBTaskCenter.class);
				activityid = "task_center_activity";
			} 
			if (intent != null)
				goActivity(activityid, intent);
		}
	}

	private void goActivity(String activityid, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Window w = getLocalActivityManager().startActivity(activityid,intent);
		final View view = w.getDecorView();

		// The flipper holds only the new child's decor view, so showNext displays it.
		viewFilpper.removeAllViews();
		viewFilpper.addView(view);
		viewFilpper.showNext();
	}

	
	private synchronized void submitTaskDelete() {

		// This first read only decides whether to start the worker. The worker reads the ids
		// again, so it uses the pending list as it stands when it runs.
		final ArrayList<String> adids = common.getDeleteTaskAdids(context);
		if (adids != null && !adids.isEmpty()) {

			CVar.getInstance().threadPool
					.submit(new Thread(new Runnable() {
						@Override
						public void run() {
							ArrayList<String> adidsNew = common
									.getDeleteTaskAdids(context);
							if (adidsNew != null && !adidsNew.isEmpty()) {
								CRemoteService cRemoteService = new CRemoteService(context);
								for (String adid : adidsNew) {
									CBean loBean = cRemoteService.deleteTask(context, adid);
									// Code "0" removes the id from the pending store; any other
									// code keeps it so a later onResume retries it.
									if ("0".equals(loBean.getCode())) {
										common.delDeleteTaskAdid(context, adid);
									} else {
										common.printLog("taskAdapter", "w", "delete task submit error."
												+ "keep adid for next try. adid="
												+ adid + " msg="
												+ loBean.getMsg());
									}
								}
								// Set once all ids have been tried, whether or not each delete
								// succeeded.
								doRefreshTaskSize = true;
							}
						}
					}));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		submitTaskDelete();

		// The worker just submitted runs asynchronously, so this check reads the value left by
		// earlier work.
		if (doRefreshTaskSize) {
			notifyListRefreshTaskSize();

			doRefreshTaskSize = false;

			getTaskCenterCount(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		common.DestroyForDeal(this);

		// Each active timed task has its timer killed and is destroyed before the shared map is
		// cleared.
		if (CConstants.ListTimeTaskBeanActive != null
				&& !CConstants.ListTimeTaskBeanActive.isEmpty()) {
			for (Map.Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive
					.entrySet()) {
				TimeTaskLBBean loBean = ent.getValue();
				if (loBean != null && loBean.getmTimeTaskLB() != null) {
					loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
					loBean.getmTimeTaskLB().destroy();
					loBean.recycle();
				}
			}
			CConstants.ListTimeTaskBeanActive.clear();
		}
		// These statics outlive the activity, so they are emptied and released here.
		if (menuList != null)
			menuList.clear();
		if (bottomMenuAdapter != null)
			bottomMenuAdapter.recycle();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        boolean b = false;
        SharedPreferences sp = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
        boolean isTest = sp.getBoolean("spf_isTest", false);
		// Returning false hides the options menu, so the single item appears only when the stored
		// test flag or the CVar test flag is set.
		if(isTest||CVar.getInstance().isTest){
			menu.add(0, 0, 0, "\u4f17\u795e\u4e4b\u5893");
			b = true;
		}

        return b;
    }  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Every item opens ZBSetting, using a slide-left transition.
		Intent intent = new Intent(this, ZBSetting.class);
		startActivity(intent);
   	    int enter_anim = common.getResidWithAnim(this, "zb_push_left_in");
        int exit_anim = common.getResidWithAnim(this, "zb_push_left_out");
        overridePendingTransition(enter_anim, exit_anim);	
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the mall tab with its overlay visible, back closes the overlay and dialog instead
			// of leaving.
			if (0 == menuId
					&& ZBXCoinMall.transparentBg != null
					&& ZBXCoinMall.transparentBg.getVisibility() == View.VISIBLE) {
				ZBXCoinMall.transparentBg.setVisibility(View.GONE);
				ZBXCoinMall.exchangeDialog.dismiss();
			} else {
				// Otherwise, cancels notification 292, records an "end" user operation and
				// finishes.
				NotificationManager nm = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
				nm.cancel(292);
				DBAccesser dba = new DBAccesser(this);
				dba.save_userOP("end");
				ZBMainActivity.this.finish();
			}
		}else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks for menu id "1" by string comparison, defaulting to position 1 when none is found.
		// Both positions are set equal, so a later click on that tab counts as a repeat.
		if (resultCode == 628) {
			if(menuList!=null){				
				int position=1;
				for(ResponseAD ad:menuList){
					if(ad.getMenuId().equals(1+"")){
						position = menuList.indexOf(ad);
						break;
					}
				}
				lastClickPosition = position;
				clickPosition = position;
				if (bottomMenuAdapter != null)
					bottomMenuAdapter.setCurrPosition(position);
				switchActivity(position);
			}
		}
	}

	private void showOperate() {
		if (getSharedPreferences("zb_userLogin", MODE_PRIVATE)
				.getBoolean("first_setup", true)) {
			Intent intentOper = new Intent(this, ZBOperateActivity.class);
			intentOper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentOper);
		}
	}

	private void setTaskAlarm() {
		// Starts from today at 09:00:00 local time. If that has already passed, the alarm moves to
		// the next day; for example, at 10:30 it becomes tomorrow at 09:00.
		Date date = new Date();
		date.setHours(9);
		date.setMinutes(0);
		date.setSeconds(0);
		long firstTime = date.getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (firstTime < new Date().getTime())
			cal.add(Calendar.DATE, 1);
		cal.set(Calendar.SECOND, 0);
		firstTime = cal.getTimeInMillis();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, TaskWarnReceiver.class);
		intent.setAction("com.cyratec.yy.service.TaskWarnReceiver");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		// Both calls use the same PendingIntent, so setRepeating replaces this one-shot alarm with
		// a 24-hour repeat from the same start.
		am.set(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 24 * 60 * 60
				* 1000, pendingIntent);
	}



	/**
	 * Runs the fetch on the shared pool so the caller's thread is not blocked.
	 */
	public static synchronized void getTaskCenterCount(final Context context) {
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				doGetTaskCenterCount(context);
			}
		});
	}
	private static synchronized void doGetTaskCenterCount(final Context context){
		CRemoteService cRemoteService = new CRemoteService(context);
		// Reuses the menu request but only reads its ad number. On code "0", the adapters are
		// notified through the main handler because they are UI objects.
		ZBBean loBean = cRemoteService.getMenuData(context);
		if (loBean != null) {
			if (loBean.getCode().equals("0")) {
				taskSize = Integer.valueOf(loBean.getAdNum());
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyListRefreshTaskSize();
					}
				});
			}
		}
	}

	/**
	 * Refreshes the ZBMyZB list and the bottom grid so both redraw with the current taskSize.
	 */
	private static void notifyListRefreshTaskSize() {
		if (ZBMyZB.listViewAdapter != null)
			ZBMyZB.listViewAdapter.notifyDataSetChanged();
		if (bottomMenuAdapter != null)
			bottomMenuAdapter.notifyDataSetChanged();
	}
	
	private void getMenuData(){
		// Three default entries with ids and menu ids 0 to 2, so the grid can work before the
		// server answers.
		menuList = new ArrayList<ResponseAD>();
		for(int i=0;i<3;i++){
			ResponseAD ad = new ResponseAD();
			ad.setId(""+i);
			ad.setMenuId(""+i);
			menuList.add(ad);
		}
		
		
		CVar.getInstance().threadPool.submit(new Thread(){

			@Override
			public void run() {
				CRemoteService cRemoteService = new CRemoteService(ZBMainActivity.this);
				final ZBBean loBean = cRemoteService.getMenuData(ZBMainActivity.this);
				if (loBean != null) {
					// Code "200" shows a dialog with the server message, and its positive button
					// finishes this activity.
					if("200".equals(loBean.getCode())){
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								AlertDialog dialog = new AlertDialog.Builder(context).setTitle("\u63d0\u793a").setMessage(loBean.getMsg())
								.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ZBMainActivity.this.finish();
										
									}
								}).create();
								dialog.show();
							}
						});
					}else if (loBean.getCode().equals("0")) {
						taskSize = Integer.valueOf(loBean.getAdNum());
						// On code "0", the list is replaced on this pool thread. The grid rebuild
						// is posted to the main looper, and the count refresh follows one second
						// later; an empty or null list skips both.
						menuList = loBean.getAdList();
						if(menuList!=null&&!menuList.isEmpty()){							
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									setMenuGridTab();
								}
							});
							myHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getTaskCenterCount(ZBMainActivity.this);
								}
							}, 1000);
						}
					}
				}
			}
		
	});
	}
}

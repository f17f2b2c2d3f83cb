/*
 * Shows the lock-screen shortcut settings screen: a switch stored under "SP_shortcut_onoff" that
 * shows or hides the shortcut area, and a draggable grid of shortcut entries. onCreate builds the
 * views, creates the database helper, then queues ShortcutLoadThread on the shared executor.
 * Loading code reaches this class through the public call* methods and accessors. Results go back
 * to the UI thread as handler messages, with what set to 3 for a non-empty list and 4 otherwise.
 * The shortcuts field is the state all these paths share: each load path replaces it, and
 * refreshAdapter passes it to the grid.
 */
package com.calvario.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.LOCKYY.R;
import com.calvario.lock.comp.view.DragGridView;
import com.calvario.lock.view.SlipButton;
import com.calvario.sample.MApplication;
import com.calvario.core.AppUtil;
import com.calvario.core.BaseApiRequest;
import com.calvario.core.AdDbHelper;
import com.calvario.core.DateUtil;
import com.calvario.core.LockMenuBean;
import com.calvario.core.MenuGridAdapter;
import com.calvario.core.OnItemMoveListener;
import com.calvario.core.ReporterFactory;
import com.calvario.core.ShortcutHandler;
import com.calvario.core.ShortcutItemClickListener;
import com.calvario.core.ShortcutLoadThread;
import com.calvario.core.ShortcutSwapListener;
import com.calvario.core.ShortcutSwitchListener;
import com.calvario.core.StatusCallback;
import com.cyratec.yy.defines.CCommon;

import java.util.ArrayList;
import java.util.List;

public class ShortcutActivity extends Activity {

	private LinearLayout       shortcutLayout;		//操作区
	private SlipButton         shortcutSwitch;		//上方的开关
	private DragGridView       dragGrid;					//快捷方式网格
	private MenuGridAdapter    adapter;						//GridView的适配器
	/**
	 * Holds LockMenuBean entries; the load paths replace this list object rather than editing it,
	 * so the adapter keeps its old reference until refreshAdapter hands over the new one.
	 */
	private List         				shortcuts = new ArrayList();		//快捷方式的数据源
	
	private AdDbHelper      lockManager;					//本地数据库管理者
	private SharedPreferences  prefs;								//偏好文件
	private CCommon            common = new CCommon();

	/**
	 * Parallel arrays: index i of settingKeys pairs with index i of settingLabels, so both must
	 * keep the same length and order, because buildDefaultShortcuts loops over settingKeys.length
	 * and reads both.
	 */
	private String[] settingKeys = { "save_image", "wifi", "data" };
	private String[] settingLabels = { "\u4fdd\u5b58\u56fe\u7247", "wifi", "\u6570\u636e\u5f00\u5173" };

	/**
	 * 是否启用快捷方式的开关的监听.
	 */
	private StatusCallback switchListener = new ShortcutSwitchListener(this);

	/**
	 * 选择某个快捷方式的监听.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ShortcutItemClickListener(this);

	/**
	 * 拖拽dragGrid中快捷方式时的监听
	 */
	private OnItemMoveListener dragListener = new ShortcutSwapListener(this);

	/**
	 * Order matters: initViews reads the switch state from "sp_setting" before initDataSources
	 * repoints prefs, and lockManager is set before the load is queued, since loadShortcutsLocal
	 * and the fetch path use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);

		setContentView(R.layout.lock_shortcut);
		initViews();
		initDataSources();
		
		//快捷方式数据的加载以异步的方式完成.
		startBackgroundLoad();
		//顶部的文字和返回箭头
		AppUtil.getInstance().setTitle(this,getString(R.string.lock_shortcut_onoff));
		AppUtil.getInstance().setBackClickListener(this,null);
	}

	/**
	 * 初始化快捷方式的界面开关，快捷方式列表等
	 */
	private void initViews() {

		prefs = this.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		
		//dragGrid是最下面的，选择和拖拽的快捷方式列表
		dragGrid = (DragGridView) this.findViewById(R.id.more_draggrid);
		dragGrid.setDragListener(dragListener);
		dragGrid.setOnItemClickListener(itemClickListener);

		//最上面的开关
		shortcutSwitch = (SlipButton) findViewById(R.id.shortcut_onoff);
		// The key given to the switch is the same one read below for its initial state.
		shortcutSwitch.setSwitchListener("SP_shortcut_onoff", switchListener);
		
		//快捷方式操作区域的布局容器
		shortcutLayout = (LinearLayout) findViewById(R.id.more_shortcut_ll);
		
		//显示界面时，根据偏好文件中的开关值设置开关的显示状态
		boolean onOff = prefs.getBoolean("SP_shortcut_onoff", true);
		shortcutSwitch.setChecked(onOff);

		//保证对应线性布局的隐藏
		shortcutLayout.setVisibility(onOff ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 初始化本地数据库管理者和偏好文件
	 */
	private void initDataSources() {
		this.lockManager = new AdDbHelper(this);
		// This replaces the "sp_setting" file assigned in initViews, so from here on prefs points
		// at "calvario_userLogin". The switch state has to be read in initViews before this runs.
		this.prefs = this.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
	}

	// 快捷方式数据的加载以异步的方式完成
	private void startBackgroundLoad() {
		// The load runs off the UI thread, which is why the load methods report through handler
		// messages instead of touching the grid directly.
		MApplication.executor.execute( new ShortcutLoadThread(this));
	}

	/*
	 * 构建默认的快捷方式并存入数据库
	 */
	private void buildDefaultShortcuts() {
		int i;

		//快捷方式列表里，是由LockMenuBean实例组成的
		if (shortcuts == null) {
			shortcuts = new ArrayList();
		}
		
		//内部创建了一些，特定数量的快捷方式LockMenuBean的实例
		for (i = 0; i < settingKeys.length; i++) {
			LockMenuBean menu = new LockMenuBean();
			// 为了与远程数据衔接，加了一些标志性区分
			if (settingKeys[i].equals("save_image")) {
				menu.setTitle("11");
			}else if (settingKeys[i].equals("wifi")) {
				menu.setTitle("1");
			} else if (settingKeys[i].equals("data")) {
				menu.setTitle("2");
			}
			// Type is 0, the note holds the key and the url holds the paired label; for index 1
			// both note and url are "wifi".
			menu.setType(0);
			menu.setNote(settingKeys[i]);
			menu.setUrl(settingLabels[i]);
			shortcuts.add(menu);
		}
		
		//对数据按rank的顺序重新进行排列
		shortcuts = AppUtil.getInstance().sortByRank(this, shortcuts);
		//将这些数据存入与表中
		lockManager.saveLockMenus( shortcuts);
	}

	/**
	 * The first call creates the adapter in edit mode and attaches it; later calls pass in the
	 * current list and notify. This is needed because the load paths swap in a new list object.
	 */
	private void refreshAdapter() {

		if (this.adapter == null) {

			this.adapter = new MenuGridAdapter(this.shortcuts, this);
			this.adapter.setEditMode(true);
			this.dragGrid.setAdapter(this.adapter);
		} else {

			this.adapter.setItems(this.shortcuts);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The old list is emptied and dropped before the query, so a null query result leaves
	 * shortcuts null; what is 3 for a non-empty result and 4 for null or empty.
	 */
	private void loadShortcutsLocal() {
		if (shortcuts != null) {
			shortcuts.clear();
			shortcuts = null;
		}
		Message message = handler.obtainMessage();
		shortcuts = lockManager.queryLockMenus( false, false);
		if (shortcuts != null && shortcuts.size() > 0) {
			message.what = 3;
		} else {
			message.what = 4;
		}
		handler.sendMessage(message);
	}

	/**
	 * 刷新快捷操作区域的显示内容
	 */
	public void fetchShortcutsFromServer() {

		// Fetches, sorts by rank and saves, then re-reads from the database so the list in memory
		// matches what was stored.
		Message message = handler.obtainMessage();
		BaseApiRequest apiRequest = ReporterFactory.createApi(this);
		try {

			//取得快捷方式数据
			this.shortcuts = apiRequest.fetchShortcutMenu(this);
			if (this.shortcuts != null && this.shortcuts.size() > 0) {

				// 校验栏目并且排序
				this.shortcuts = AppUtil.getInstance().sortByRank(this, this.shortcuts);
				// 持久化
				this.lockManager.saveLockMenus(this.shortcuts);
				// 重新加载
				this.shortcuts = this.lockManager.queryLockMenus(false, false);
				
				//记录本次获取的日期
				String nowDate = DateUtil.formatNow("yyyyMMdd");
			 	// The fetch date, formatted yyyyMMdd, is written under "get_lock_time" only after
			 	// a non-empty result.
			 	this.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit().putString("get_lock_time", nowDate).commit();
				message.what = 3;
			} else {
				message.what = 4;
			}
			
			//用消息把数据传给主线程的handler处理
			handler.sendMessage(message);
		} catch (Exception e) {
			// Any exception from the request, the sort or the save ends in what 4, the same as an
			// empty result, so the handler still gets a message.
			e.printStackTrace();
			message.what = 4;
			handler.sendMessage(message);
		}
	}

	/**
	 * Public accessors let the listener, handler and loader classes in the core package
	 * reach these private members.
	 */
	public List getShortcuts(){ return shortcuts; }
	
	public LinearLayout getShortcutLayout(){ return shortcutLayout; }
	
	public AdDbHelper getLockManager(){ return lockManager; }
	
	public Handler getHandler(){ return handler; }
	
	/**
	 * Appends the defaults and saves them, but does not refresh the grid itself.
	 */
	public void callBuildShortcutList() { buildDefaultShortcuts(); }
	
	public void callLoadShortcuts() { loadShortcutsLocal(); }

	public void callRefreshAdapter() { refreshAdapter(); }
	
	/**
	 * Like the listener fields, it is created at construction, so it exists before onCreate and
	 * before any background load can post to it.
	 */
	private Handler handler = new ShortcutHandler(this);
}

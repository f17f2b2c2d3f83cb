package com.cyratec.yy.defines;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.util.CDateTime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide settings of the coin part, one shared instance: server addresses, environment,
 * log switches, download folders, tab tables and button labels.
 */
public class CVar {

	private static CVar instance = null;

	public static synchronized CVar getInstance() {
		if (instance == null) {
			instance = new CVar();
		}
		return instance;
	}

	/**
	 * Applies what ZBSetting saved in the "zb_userLogin" preferences (environment, server address,
	 * log switch), so the chosen server reaches every request. A value never saved keeps the
	 * current one. CRemoteService calls this each time it is created.
	 */
	public static CVar getInstance(Context context) {
		CVar var = getInstance();
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		var.environment = sp.getString("spf_environment", var.environment);
		var.zb_serviceURL = sp.getString("spf_zb_serviceURL", var.zb_serviceURL);
		int is_open_log = sp.getInt("is_open_log", 2);// 2: never set, 1: on, -1: off
		if (is_open_log != 2) {
			var.print = var.printDESData = var.printGetData = (is_open_log == 1);
		}
		return var;
	}

	public String Encoding = "UTF-8";
	/** "http" asks the server; any other value ("test") reads assets/data/ instead. */
	public String environment = "http";
	/** Base addresses, each ending in "/". UrlUtil retries on bak2, then bak3. */
	public String zb_serviceURL = "http://earn.sdk-host.example/";
	/** Report service, used only while zb_serviceURL is one of the test hosts. */
	public String zb_serviceURL2 = "http://earn.sdk-host.example/";
	public String zb_serviceURL_bak2 = "http://earn.sdk-host.example/";
	public String zb_serviceURL_bak3 = "http://earn.sdk-host.example/";

	public ExecutorService threadPool = Executors.newCachedThreadPool();

	// 日志开关（ZBSetting）
	public boolean print = false;
	public boolean printDESData = false;
	public boolean printGetData = false;
	public boolean isTest = false;

	/** Rebuild the installed-app snapshot on the next check (CCommon.getAppsHashMap). */
	public boolean needUpdateAppInfo = true;
	/** Click guard: one tap goes through and clears it; the screen it opens sets it again. */
	public boolean isClick = true;
	/** Whether the coin count shows in the title bars (the lock app sets it). */
	public boolean isShowXinBi = true;

	/** Entry source sent with every request as "source". */
	public String enterSource = "0000";
	/** Start of this session (yyyyMMddHHmmss): the analyid of calvario_send_userOP rows. */
	public String SP_userOP = CDateTime.getCurrentTimeString_noblank();
	/** Folders under the external storage directory. */
	public String imgDownload = "/zb_sdk/image/";
	public String apkDownload = "/zb_sdk/apk/";
	/** Package names opened from a download button, appended one after another. */
	public String openAppPackagename = "";
	public String fromClickToDetail = "";
	public ResponseAD adDetail = null;

	// 底部菜单，按menu id（0..3）取值
	public String[] MENU_NAMES = { "信币商城", "赚信币", "我的赚吧", "任务中心" };
	public String[] MENU_IMAGE_NAMES = { "zb_yxcoin_mall_nor", "zb_earn_yxcoin_nor", "zb_my_zb_nor", "zb_coin_nor" };
	public String[] MENU_IMAGE_NAMES_PRESS = { "zb_yxcoin_mall_press", "zb_earn_yxcoin_press", "zb_my_zb_press", "zb_coin_press" };

	// 下载按钮文字
	public String StrDownload = "下载";
	public String StrPause = "暂停";
	public String StrContinue = "继续";
	public String StrSetup = "安装";
	public String StrOpen = "打开";
	public String StrWaiting = "等待中";
	public String StrUpdate = "升级";

	private CVar() {
	}
}

package com.calvario.center;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app settings. Its static members read and write them in the "setting_sp_name" preferences,
 * the file of the lock settings: the shop's traffic, download and update switches, and the photo
 * pattern lock (switch, nine photos, pattern).
 */
public class HDSettingActivity extends Activity {

	private static final String PREFS = "setting_sp_name";
	/** Number of photo slots of the pattern lock, one per point. */
	private static final int HEAD_IMAGE_COUNT = 9;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Whether network images may be loaded: always, unless traffic saving ("SP_save_traffic",
	 * off by default) is on and the device is not on Wi-Fi.
	 */
	public static boolean isSaveTraffic(Context context) {
		return !prefs(context).getBoolean("SP_save_traffic", false) || isWifi(context);
	}

	/** Whether to ask before downloading a large app ("SP_download_tips", on by default). */
	public static boolean isDownloadTips(Context context) {
		return prefs(context).getBoolean("SP_download_tips", true);
	}

	/** Whether a new version downloads by itself: the switch "SP_auto_update_wifi" is on and the device is on Wi-Fi. */
	public static boolean isAutoUpdateWifi(Context context) {
		return prefs(context).getBoolean("SP_auto_update_wifi", false) && isWifi(context);
	}

	/** The photo pattern lock switch of the More tab. */
	public static boolean isStartHeadLock(Context context) {
		return prefs(context).getBoolean("SP_start_head_lock", false);
	}

	public static void setStartHeadLock(Context context, boolean start) {
		prefs(context).edit().putBoolean("SP_start_head_lock", start).commit();
	}

	/** Whether a pattern has been set up ("SP_lock_code" not empty). */
	public static boolean isLockEnabled(Context context) {
		return !checkLockCode(context, "");
	}

	/** Whether the unlock slider asks for the pattern: the switch is on and a pattern is set up. */
	public static boolean isPatternRequired(Context context) {
		return isStartHeadLock(context) && isLockEnabled(context);
	}

	/** Whether the drawn point sequence is the stored pattern; "" matches while none is stored. */
	public static boolean checkLockCode(Context context, String code) {
		return prefs(context).getString("SP_lock_code", "").equals(code);
	}

	/** Stores a new pattern, confirmed in LockSettingView. */
	public static void setLockCode(Context context, String code) {
		prefs(context).edit().putString("SP_lock_code", code).commit();
	}

	/** The nine photo paths, "" for an empty slot. */
	public static ArrayList<String> getHeadLockImages(Context context) {
		ArrayList<String> images = new ArrayList<String>();
		String stored = prefs(context).getString("SP_head_lock_images", "");
		String[] paths = stored.split("\\|", -1);
		for (int i = 0; i < HEAD_IMAGE_COUNT; i++) {
			images.add(i < paths.length ? paths[i] : "");
		}
		return images;
	}

	/** Stores the photo paths in slot order, joined by "|". */
	public static void setHeadLockImage(Context context, List<String> images) {
		StringBuilder stored = new StringBuilder();
		for (int i = 0; i < images.size(); i++) {
			if (i > 0)
				stored.append('|');
			stored.append(images.get(i) == null ? "" : images.get(i));
		}
		prefs(context).edit().putString("SP_head_lock_images", stored.toString()).commit();
	}

	public static void clearHeadLockImage(Context context) {
		prefs(context).edit().remove("SP_head_lock_images").commit();
	}
}

package com.cyratec.yy.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyratec.yy.defines.CConstants;

/**
 * The coin part's identity of the current user: user id, nickname, app id and channel.
 * initData makes them current: it sets the CConstants values that CCommon hands out
 * (getUsername, getAppid, getChannelid) and saves them in the "zb_userLogin" prefs that
 * CCommon and the parsers read (zb_username, zb_nickname, zb_appid, zb_channelid).
 */
public class ZBBase {

	private String uid;
	private String name;
	private String appId;
	private String channelId;

	public ZBBase(Context context, String uid, String name, String appId, String channelId) {
		this.uid = uid;
		this.name = name;
		this.appId = appId;
		this.channelId = channelId;
	}

	/**
	 * A null value leaves the current one, as LoginManager.saveLoginInfo does with its prefs.
	 */
	public void initData(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit();
		if (uid != null) {
			CConstants.username = uid;
			editor.putString("zb_username", uid);
		}
		if (name != null) {
			editor.putString("zb_nickname", name);
		}
		if (appId != null) {
			CConstants.appid = appId;
			editor.putString("zb_appid", appId);
		}
		if (channelId != null) {
			CConstants.channelid = channelId;
			editor.putString("zb_channelid", channelId);
		}
		editor.commit();
	}
}

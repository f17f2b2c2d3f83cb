/*
 * Stores an app's identity in private SharedPreferences and opens in-app screens from an ad action
 * string. initAppid writes uid, appid, channel, package name and version name and code into one
 * preferences file. getInitBundle reads those values back into a Bundle that the launch intents
 * carry, and each value is an empty string until initAppid has run. gotoAdsJump parses the action
 * into fields, picks a target activity in the caller's own package by the type field, and starts
 * it, catching any exception startActivity throws. getInstance hands out one lazily created shared
 * instance.
 */
package com.cyratec.yy.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.cyratec.yy.bean.ResponseAD;

public class ZBSDKApi {
	private static ZBSDKApi mApi = null;

	public static ZBSDKApi getInstance(){
		if(mApi == null){
			mApi = new ZBSDKApi();
		}
		return mApi;
	}

	/**
	 * Values compared against the parsed type: 1 opens the ad detail screen, 2 the big-image
	 * viewer, 3 the in-app browser and 7 the main screen.
	 */
	private final String banner_clicktype_1 = "1";
	private final String banner_clicktype_2 = "2";
	private final String banner_clicktype_3 = "3";
	private final String banner_clicktype_4 = "4";
	private final String banner_clicktype_5 = "5";
	private final String banner_clicktype_6 = "6";
	private final String banner_clicktype_7 = "7";
	private final String banner_clicktype_8 = "8";
	private final String banner_clicktype_9 = "9";

	/**
	 * Passed as fromView when the big-image viewer is opened.
	 */
	private final String fromView_bigimg = "bigimg";
	private final String fromView_recom_banner = "32";

	/**
	 * Name of the preferences file; the SPF_ keys below name its entries.
	 */
	private final String SPF_NAME = "SPF_NAME";
	private final String SPF_appid = "SPF_appid";
	private final String SPF_package_name = "SPF_package_name";
	private final String SPF_uid = "SPF_uid";
	
	private final String SPF_channelid = "SPF_channelid";
	private final String SPF_version_name = "SPF_version_name";
	private final String SPF_version_code = "SPF_version_code";
	
	/**
	 * 初始化方法参数、appid、包名 <br/>
	 * 所有的api都必须要先初始化appid、包名、渠道、版本号、uid
	 * @param context
	 * @param appid 分配给注册应用的id
	 * @param packagename 应用的包名
	 */
	private void initAppid(Context context, String appid, String packagename, String uid, String channelid, String version_name, String version_code){
		SharedPreferences mSP = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString(SPF_uid, uid);
		editor.putString(SPF_channelid, channelid);
		editor.putString(SPF_appid, appid);
		editor.putString(SPF_package_name, packagename);
		editor.putString(SPF_version_name, version_name);
		editor.putString(SPF_version_code, version_code);
		// commit writes synchronously, so a getInitBundle call right afterwards sees the new
		// values.
		editor.commit();
	}
	
	/**
	 * 获取到bundle类型的数据<br/>
	 * uid、appid、package、channelid、versionName、versioncode
	 * @param context
	 * @return
	 */
	private Bundle getInitBundle(Context context){
		// Missing keys default to empty strings, so the bundle always holds all six entries; its
		// key names differ from the stored ones, e.g. SPF_version_code comes out as versioncode.
		SharedPreferences mSP = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
		Bundle bundle = new Bundle();
		bundle.putString("uid", mSP.getString(SPF_uid, ""));
		bundle.putString("appid", mSP.getString(SPF_appid, ""));
		bundle.putString("channelid", mSP.getString(SPF_channelid, ""));
		bundle.putString("package", mSP.getString(SPF_package_name, ""));
		bundle.putString("versionName", mSP.getString(SPF_version_name, ""));
		bundle.putString("versioncode", mSP.getString(SPF_version_code, ""));
		return bundle;
	}

	/**
	 * 调用接口，进入指定页面<br/>
	 * 		id 广告ID<br/>
	 * 		type 跳转类型，1=应用详情，2=大图，3=浏览器，7=跳转主菜单<br/>
	 *  	source 来源:32=横幅广告
	 */
	public void gotoAdsJump(Context context, String action){
		String id = "";
		String url = "";
		String type = "";
		String source = "";
		String packagename = "";
		Log.w("", "action="+action);
		// The literal text "null" is treated like a null action: every field stays empty, no type
		// matches, and the intent started below has no target.
		if(action != null && !"null".equals(action)){
			String[] actions = action.split("&");
			Log.w("", "actions="+actions);
			// action is a list of key=value pairs split on "&", e.g. "id=12&type=1&source=32"
			// gives id "12", type "1" and source "32". id must start its token; any other token goes
			// to the first key it contains, checked in this order. A url holding "&" is cut at that
			// point.
			for(int i=0;i<actions.length;i++){
				if(actions[i].startsWith("id=")){
					id = actions[i].substring("id=".length());
					Log.w("", "id="+id);
				}
				else if(actions[i].contains("url=")){
					url = actions[i].substring(actions[i].indexOf("url=") + "url=".length());
					Log.w("", "url="+url);
				}
				else if(actions[i].contains("type=")){
					type = actions[i].replace("type=", "");
					Log.w("", "type="+type);
				}
				else if(actions[i].contains("source=")){
					source = actions[i].replace("source=", "");
					Log.w("", "source="+source);
				}
				else if(actions[i].contains("packagename=")){
					packagename = actions[i].replace("packagename=", "");
					Log.w("", "packagename="+packagename);
				}
			}
		}
		// The component names below are looked up in the calling app's own package, not in a fixed
		// one.
		String package_name = context.getPackageName();
		Intent intent = new Intent();
		// Type 1 sends the id both as adid and inside a ResponseAD bean whose adid and id hold the
		// same value; CLEAR_TOP also closes activities above an existing ZBDetailActivity in that
		// task.
		if(banner_clicktype_1.equals(type)){
			intent.putExtra("isAPI", true);
			intent.putExtra("adid", id);
			ResponseAD detList = new ResponseAD();
			detList.setAdid(id);
			detList.setId(id);
			intent.putExtra("bean", detList);
			intent.putExtra("type", 1);
			ComponentName comp = new ComponentName(package_name, "com.cyratec.yy.activity.ZBDetailActivity");
			intent.setComponent(comp);
			// NEW_TASK lets the launch work when context is not an Activity; every branch sets it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = getInitBundle(context);
			intent.putExtras(bundle);
		}
		else if(banner_clicktype_2.equals(type)){
			intent.putExtra("isAPI", true);
			// url is split on '§' into the image list, e.g. "a.jpg§b.jpg" gives two images, while
			// the whole string is also passed as url.
			String[] urls = url.split("§");
			intent.putExtra("images", urls);
			Bundle bundle = getInitBundle(context);
			// fromView is added to the bundle before putExtras, so it travels with the stored
			// identity fields.
			bundle.putString("fromView", fromView_bigimg);
			intent.putExtras(bundle);
			intent.putExtra("url", url);
			ComponentName comp = new ComponentName(package_name, "com.cyratec.yy.activity.ZBBigImageActivity");
			intent.setComponent(comp);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if(banner_clicktype_3.equals(type)){
			intent.putExtra("isAPI", true);
			intent.putExtra("url", url);
			ComponentName comp = new ComponentName(package_name, "com.cyratec.yy.activity.ZBBrowserActivity");
			intent.setComponent(comp);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = getInitBundle(context);
			intent.putExtras(bundle);
		}
		else if(banner_clicktype_7.equals(type)){
			intent.putExtra("isAPI", true);
			// id must parse as a long here; a non-numeric or empty id throws NumberFormatException
			// before the try below, so it reaches the caller.
			intent.putExtra("tabindex", Long.valueOf(id));
			ComponentName comp = new ComponentName(package_name, "com.cyratec.yy.activity.ZBMainActivity");
			intent.setComponent(comp);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = getInitBundle(context);
			intent.putExtras(bundle);
		}
		// For a type other than 1, 2, 3 or 7 the intent has no component; any exception
		// startActivity throws is printed and not rethrown.
		try{
			context.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

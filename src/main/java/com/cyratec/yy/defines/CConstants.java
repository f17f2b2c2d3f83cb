/*
 * Process-wide mutable state kept in static fields: user and channel identifiers, download thread
 * handles and pools, scheduled download tasks, and bitmap caches keyed by string. Any code in the
 * app can read or replace these values directly. None of the maps are synchronized, so callers on
 * different threads have to coordinate access themselves.
 */
package com.cyratec.yy.defines;

import android.graphics.Bitmap;

import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.download.impl.apkDownload;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.HashMap;

public class CConstants {
	
	/**
	 * Identity and channel values start as "0" or empty strings until other code assigns them.
	 */
	public static String phoneNum="";
	public static String username="0";
	public static String m="2";
	public static String appid="0";
	public static String channelid="0";
	public static int isShortcut=0;
	public static String firstMenuId = "";
	public static String firstSubMenuId = "";
	public static String lastNetType = "";// 上次网络类型
	/**
	 * The signature permission that only this app holds: a receiver registered with it gets only
	 * this app's own broadcasts, as RECEIVER_NOT_EXPORTED gives from Android 13.
	 */
	public static final String RECEIVER_PERMISSION = "com.LOCKYY.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	public static String isLogin="0";// =1,已登陆
	
	/**
	 * The two download handles start null, and readers must check before use.
	 */
	public static apkDownload mMulThread=null;// 下载线程
	public static apkDownload mMulPushThread=null;
	/**
	 * Keyed by string; a put with an existing key replaces the earlier entry.
	 */
	public static HashMap<String, ThreadBean> listThreadBeansActive=new HashMap<String, ThreadBean>();// DownThreadInfo 多线程下载池
	public static HashMap<String, RequestDown> listThreadBeansRequest=new HashMap<String, RequestDown>();// 下载请求
	public static HashMap<String, Timestamp> mTimestampMap=new HashMap<String, Timestamp>();
	
	public static HashMap<String, TimeTaskLBBean> ListTimeTaskBeanActive=new HashMap<String, TimeTaskLBBean>();// 定时下载任务
	
	// 图片对象用弱引用
	public static HashMap<String, WeakReference<Bitmap>> imageSR_Logo = new HashMap<String, WeakReference<Bitmap>>();
	public static HashMap<String, WeakReference<Bitmap>> imageSR_bigImg = new HashMap<String, WeakReference<Bitmap>>();
	public static HashMap<String, WeakReference<Bitmap>> imageSR_tabLogo = new HashMap<String, WeakReference<Bitmap>>();
	public static HashMap<String, WeakReference<Bitmap>> imageSR_recomLogo = new HashMap<String, WeakReference<Bitmap>>();
	public static HashMap<String, WeakReference<Bitmap>> imageSR_uxBannerLogo = new HashMap<String, WeakReference<Bitmap>>();// 栏目banner图片
	
	public static HashMap<String, WeakReference<Bitmap>> imageSR_pushLogo = new HashMap<String, WeakReference<Bitmap>>(); // 推送应用图片
}

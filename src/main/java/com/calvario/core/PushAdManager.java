package com.calvario.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.appshop.views.HDDetailNewActivity;
import com.calvario.push.views.HDPushActivity;
import com.calvario.sample.MApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 处理推送广告的逻辑的入口类。
 *
 */

public class PushAdManager {

	private String TAG = "JZADPush";
	Context context;
	private AlarmManager alarmManager;
	NotificationManager notificationManager;
	private ImageCache imageLoader;
	ResourceHelper sdkHelper = ResourceHelper.getInstance();
	PushStorage logger = new PushStorage();
	
	
	public static String ACTION_TO_ACTIVITY = "com.calvario.hdSDK.action.PUSHAD_TOACTIVITY";
	private String ACTION_CONFIG_CLOCK = "com.calvario.hdSDK.action.PUSHAD_CONFIG_CLOCK";
	private String ACTION_GETDATA_CLOCK = "com.calvario.hdSDK.action.PUSHAD_GETDATA_CLOCK";
	private String ACTION_HEART_CLOCK = "com.calvario.hdSDK.action.PUSHAD_HEART_CLOCK";
	
	private final int TAG_CONFIG_OK = 1;
	private final int TAG_CONFIG_ERROR = -1;
	private final int TAG_DATA_OK = 2;
	private final int TAG_DATA_ERROR = -2;
	private final int TAG_HEART_OK = 3;
	private final int TAG_HEART_ERROR = 4;
	private final int HEART_CODE = 55;
	private final int HEART_CODE_ERROR = -55;
	private final int STATE_NONE = 0;
	private final int DEFAULT_HOUR = 23;
		
	Handler handler = new PushHandler(this);
	
	public PushAdManager(Context ctx){
		this.context = ctx;
		if(AppCache.headerMap==null){
			AppCache.headerMap = new HashMap<>();
		}
		if(imageLoader==null) imageLoader = new ImageCache(context);
		if(alarmManager==null) alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if(notificationManager==null) notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	PushInfo pushInfo;
	PushInfo pushStatus;
	
	public void checkFirstRun(){
		SharedPreferences sp = context.getSharedPreferences("calvario_PushGetData", Context.MODE_PRIVATE);
		if(!StringUtil.isNonEmptyString(sp.getString("isPush", ""))){
			startConfigThread();
			SharedPreferences.Editor e = sp.edit();
			e.putString("isPush", "1");
			e.commit();
		}
    }
	
	public void handleConfigResult(final int tag){
		try {
            logger.logWarning(TAG, "++++++++++来了来了，拿配置了++++++++++tag="+tag);
    		String time = DateUtil.getCurrentTime();
    		if(tag == TAG_CONFIG_OK){
    			this.scheduleRequest(time, pushInfo.getDetail().getTimestamp(), pushInfo.getDetail().getPageIndex(), pushInfo.getDetail().getPageSize(), ACTION_GETDATA_CLOCK, "====正常拿了配置-“下次”拿数据[展示]的时间是：请查看nexttime的值", "", pushInfo.getDetail().getServiceTime(), tag);
    			this.startHeartbeatThread();
    			return;
    		}
    		
    		if("_NO_NETWORK".equals(sdkHelper.getNetworkType(context))){
    			this.scheduleAdAlarm(time, 1800000L, DateUtil.addMillis(time, 1800000L), 0, DEFAULT_HOUR, ACTION_CONFIG_CLOCK, "====无网络-再次拿配置的时间是：请查看nexttime的值", "", "-1", tag);
    		}else if(!"101001".equals(pushInfo.getCode()) && !"201001".equals(pushInfo.getCode())){
				this.scheduleAdAlarm(time, 1800000L, DateUtil.addMillis(time, 1800000L), 0, DEFAULT_HOUR, ACTION_CONFIG_CLOCK, "====其他错误-再次拿配置的时间是：请查看nexttime的值", "", "-1", tag);
			}else{
				this.scheduleAdAlarm(time, 300000L, DateUtil.addMillis(time, 300000L), 0, DEFAULT_HOUR, ACTION_CONFIG_CLOCK, "====无响应-再次拿配置的时间是：请查看nexttime的值", "", "-1", tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAdById(String appCode){
		if(AppConfig.getInstance().adList != null){
			for(AdData ad : AppConfig.getInstance().adList){
				if(ad!=null  && ad.getAdCode().equals(appCode)){
					loadImageAndShow(ad);
					break;
				}
			}
		}
	}

	
	public void scheduleAdAlarm(final String nu,final long timeInterval,final Date next,final int tag,int tau,final String action,String msg, String msg2, final String msg3,int msg4){
		Intent i = new Intent(action);
		Bundle b = new Bundle();
		b.putString("packname", sdkHelper.getAppPackage(context));
		i.putExtras(b);
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, 0);
		
		alarmManager.cancel(pi);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTime(), pi);
        saveAdRecord(nu,timeInterval,next,tag,tau,action,msg,msg2,msg3);
        if(msg4==TAG_HEART_ERROR || msg4 == TAG_DATA_OK){
        	logger.updateNoDataCount(context, msg4);
        }
        if(String.valueOf(timeInterval)!= null && !String.valueOf(timeInterval).equalsIgnoreCase("null") && !String.valueOf(timeInterval).equals("")){
        	logger.logWarning(TAG, "----间隔：" + (double)(timeInterval/3600L/1000.0) + "小时");
        }
		logger.logWarning(TAG, msg + DateUtil.formatDate(next, "yyyy-MM-dd HH:mm:ss"));
	}
	
	public void scheduleDataAlarm(String nu,final long timeInterval,final Date next,String action,String msg, String msg2){
		Intent i = new Intent(action);
		Bundle b = new Bundle();
		b.putString("packname", sdkHelper.getAppPackage(context));
		i.putExtras(b);
		PendingIntent pi = PendingIntent.getBroadcast(context, 2, i, 0);
		
        alarmManager.cancel(pi);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTime(), pi);
        saveDataRecord(nu,timeInterval,next,action,msg,msg2);
        if(String.valueOf(timeInterval)!= null && !String.valueOf(timeInterval).equalsIgnoreCase("null") && !String.valueOf(timeInterval).equals("")){
        	logger.logWarning(TAG, "----间隔：" + (double)(timeInterval/3600L/1000.0) + "小时");
        }
        logger.logWarning(TAG, msg + DateUtil.formatDate(next, "yyyy-MM-dd HH:mm:ss"));
	}
	
	public void startConfigThread(){
		Thread thread = new ConfigThread(this);
        thread.start();
	}

	public void handleDataResult(int tag){
		try {
			String time = DateUtil.getCurrentTime();
	        
	        if(tag == TAG_DATA_OK){
		        /*
		         * 返回的广告先设setupstatus=-1，应用类广告补全本地信息后再保存
		         */
	        	List<AdData> adList=new ArrayList<AdData>();
	        	if(pushInfo.getMenuItems()!=null && pushInfo.getMenuItems().size()>0)
	        	{
	        		if(pushInfo.getMenuItems() != null){
		    			for (AdData item : pushInfo.getMenuItems()) {
		    				item.setSetupStatus(-1);
		    				if(item != null && item.getClickType().equals("1")){
		    					AdData tmpItem = sdkHelper.fillAppInfo(context,item);
		    					if(item.getPushStatus()==0){
		    						item.setSetupStatus(-1);
		    				    }
		    					adList.add(tmpItem);
		    				}else{
		    					adList.add(item);	
		    				}
		    			}
		    		}
	    			AdDbHelper dbHelper=new AdDbHelper(context);
	    			dbHelper.savePushItems(adList);
	        		AppConfig.getInstance().adList=adList;
	    		}
	        	
	        	 this.scheduleRequest(time, 21600000L, pushInfo.getPosition(), pushInfo.getCount(), ACTION_GETDATA_CLOCK, "====正常拿了数据-“下次”拿数据[展示]的时间是：请查看nexttime的值", "", pushInfo.getNote(), tag);
	        	return;
	        }
	        
	        if("_NO_NETWORK".equals(sdkHelper.getNetworkType(context))){
	        	 this.scheduleRequest(time, 1800000L, pushInfo.getPosition(), pushInfo.getCount(), ACTION_GETDATA_CLOCK, "====无网络-“下次”拿数据的时间是：请查看nexttime的值", "", pushInfo.getNote(), tag);
	        }else if(!"101001".equals(pushInfo.getCode()) && !"201001".equals(pushInfo.getCode())){
	        	 this.scheduleRequest(time, pushInfo.getTimestamp(), pushInfo.getPosition(), pushInfo.getCount(), ACTION_GETDATA_CLOCK, "====无数据-“下次”拿数据的时间是：请查看nexttime的值", "", pushInfo.getNote(), tag);
	        }else{
	        	 this.scheduleRequest(time, 300000L, pushInfo.getPosition(), pushInfo.getCount(), ACTION_GETDATA_CLOCK, "====无响应-“下次”拿数据的时间是：请查看nexttime的值", "", pushInfo.getNote(), tag);
	        }
	        
	        
        } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startGetDataThread(){
		Thread thread = new GetDataThread(this);
        thread.start();
	}
	public void handleHeartbeatResult(int tag){
		try {
			String time = DateUtil.getCurrentTime();
	        
	        if(tag == HEART_CODE){
	        	this.scheduleDataAlarm(time, 43200000L, DateUtil.addMillis(time, 43200000L), ACTION_HEART_CLOCK, "====正常心跳-“下次”心跳时间是：请查看nexttime的值", "");
	        	return;
	        }
	        
	        if("_NO_NETWORK".equals(sdkHelper.getNetworkType(context))){
	        	this.scheduleDataAlarm(time, 1800000L, DateUtil.addMillis(time, 1800000L), ACTION_HEART_CLOCK, "====无网络-“下次”心跳时间是：请查看nexttime的值", "");
	        }else{
	        	this.scheduleDataAlarm(time, 300000L, DateUtil.addMillis(time, 300000L), ACTION_HEART_CLOCK, "====无数据-“下次”心跳时间是：请查看nexttime的值", "");
	        }
	        
	        
        } catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void startHeartbeatThread(){
		Thread thread = new HeartbeatThread(this);
        thread.start();
	}

	public void startRecordThread(){
		Thread thread = new RecordThread(this);
        thread.start();
	}

	/**
	 * 从数据库中取状态为待展示的广告，以通知形式显示并上报
	 */
	public void showPendingAds(){
		sdkHelper.logDebug(TAG, "-------开始展示广告--广告名称如下--------");
		AdDbHelper dbHelper=new AdDbHelper(context);
		List<AdData> dbAdList = dbHelper.loadPushItems();
		List<AdData> validList = new ArrayList<AdData>();
		if(dbAdList==null || dbAdList.size()<=0){
			
		}else{
			for(AdData ad : dbAdList){
				if(ad.getPushStatus()==-1){
					validList.add(ad);
					sdkHelper.logDebug(TAG, "--------------"+ad.getTitleText());
					this.loadImageAndShow(ad);
				}
			}
		}
		
		//处理上报逻辑
		if(validList!=null&& validList.size()>0){
			List<AdReportEntity> reportList = new ArrayList<AdReportEntity>();
			StringBuffer adid=new StringBuffer(100);
			String name = "";
			int nc=0;
			for (AdData ad : validList) {
				if(nc==0){
					adid.append(ad.getAdId());
					name = ad.getName();
				}else{
					adid.append(";"+ad.getAdId());
				}
				nc++;
			}
			AdReportEntity report = new AdReportEntity();
			report.setKey("4001");
			report.setValue("1");
			report.setLabel(name);
			report.setId(String.valueOf(adid));
			report.setNote("4000");
			reportList.add(report);
			MApplication.executor.execute(new ReportTask(this,reportList));
		}
	}
	
	public void handleCachedAds(){
		int len = AppConfig.getInstance().adList.size();
		AdData itemAd;
		if(len>0){			
			AdDbHelper dbHelper=new AdDbHelper(context);
    		Boolean hasCanshow = dbHelper.allPushValid();
			List<AdData> dbAdList = new ArrayList<AdData>();
			List<AdData> errorList = new ArrayList<AdData>();
			long timestamp=1800000L;
			int tag=0;
			int tau=DEFAULT_HOUR;
			String pi="";
			for (int i = 0; i < len; i++) {
				itemAd=AppConfig.getInstance().adList.get(i);
				timestamp=itemAd.getTimestamp();
				tag=itemAd.getPageIndex();
				tau=itemAd.getPageSize();
				pi=itemAd.getServiceTime();
				if(itemAd==null||(!((itemAd.getClickType()).equals("1")))){
					dbAdList.add(itemAd);
    				if(hasCanshow){
    					this.loadImageAndShow(itemAd);
    				}
				}else if(itemAd.getPushStatus()==3 || itemAd.getPushStatus()==2 ||itemAd.getPushStatus()==22){
    				itemAd.setSetupStatus(-1);
    				errorList.add(itemAd);
    			}else{
    				dbAdList.add(itemAd);
        			if("_WIFI_NETWORK".equals(sdkHelper.getNetworkType(context)) && itemAd.getFlags()==1){
        				handleAutoDownload(itemAd);
        				continue;
        			}
        			
        			if(!"_NO_NETWORK".equals(sdkHelper.getNetworkType(context))){
        				if(!"_WIFI_NETWORK".equals(sdkHelper.getNetworkType(context)) && itemAd.getLength()==1){
        					handleAutoDownload(itemAd);
        					continue;
        				}
        			}
        			if(hasCanshow){
    					this.loadImageAndShow(itemAd);
    				}
    				
    				
    			}
			}
			
			if(dbAdList!=null&& dbAdList.size()==0){
				try {
		            String nt=DateUtil.getCurrentTime();
		            logger.logWarning(TAG, "->->->->(本次)拿数据到的数据时间time:"+nt + ",本地已经安装过,需要再次拿。");
		            logger.logWarning(TAG, "----(本次)拿数据到的数据,本地已经安装过,需要再次拿,间隔："+60000L+"毫秒");
		        	
		        	if(logger.getNoDataCount(context)<10){
		        		this.scheduleRequest(nt, 60000L, tag, tau, ACTION_GETDATA_CLOCK, "!!!!本地安装过滤掉，数据没有展示-“下次”拿数据的时间是：请查看nexttime的值", "", pi,TAG_HEART_ERROR);
		        	}else{//十次
		        		this.scheduleRequest(nt, timestamp, tag, tau, ACTION_GETDATA_CLOCK, "!!!!拿了10次，全部是本地安装过滤掉了-“下次”拿数据的时间是：请查看nexttime的值", "", pi,TAG_DATA_OK);
		        	}
		        } catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<AdReportEntity> reportList = new ArrayList<AdReportEntity>();
			if(errorList!=null&& errorList.size()>0){
				dbHelper.savePushItems(errorList);
				StringBuffer adid=new StringBuffer(100);
				String name = "";
				int nc=0;
				for (AdData ad : errorList) {
					if(nc==0){
						adid.append(ad.getAdId());
						name = ad.getName();
					}else{
						adid.append(";"+ad.getAdId());
					}
					nc++;
				}
				AdReportEntity report = new AdReportEntity();
				report.setKey("4001");
				report.setValue("0");
				report.setLabel(String.valueOf(name));
				report.setId(String.valueOf(adid));
				report.setNote("4000");
				reportList.add(report);
			}

			MApplication.executor.execute(new ReportTask2(this,reportList));
		}
		
		
	}
	
	final void showNotification(final NotificationManager mNM,AdData advertise,final Bitmap mBitmap){
		if(advertise == null || mNM == null){
			return;
		}
		AdDbHelper dbHelper=new AdDbHelper(context);
		Boolean isShown=dbHelper.allPushValid();
		int aniId = sdkHelper.getDrawableId(context, "calvario_push");

		CharSequence tickerText = advertise.getTitleText();
        long when = System.currentTimeMillis();
        Notification no = new Notification(aniId,tickerText,when);//
     
        if(advertise!=null&&advertise.getTotal()==0)
        {
            no.flags |= Notification.FLAG_ONGOING_EVENT; //常驻状态栏，不可清除
            no.flags |= Notification.FLAG_NO_CLEAR;
        }
        
        if(advertise==null||advertise.getMode()!=0)//非0时点击后自动清除
        {
        	 no.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        
        if(advertise.getKind()  == 1){//声音
        	no.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        	no.defaults |= Notification.DEFAULT_SOUND;
        }else if(advertise.getKind()  == 2){//震动
        	no.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        	no.defaults |= Notification.DEFAULT_VIBRATE;
        }else if(advertise.getKind()  == 3){//闪灯
        	no.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            no.defaults |= Notification.DEFAULT_LIGHTS;
        }
        
        RemoteViews contentView;
        
        int appNameId=0;
        int appDesId = 0;
        int appSizeId = 0;
        int layoutId;
        
        if(advertise!=null && (advertise.getStyle()).equals("1")){//---默认
        	layoutId = sdkHelper.getResourceId(context, "calvario_push", "layout");
        	appNameId = sdkHelper.getResourceId(context, "calvario_appname", "id");
        	appDesId = sdkHelper.getResourceId(context, "calvario_slogan", "id");
        	appSizeId = sdkHelper.getResourceId(context, "calvario_appsize", "id");
        }else if(advertise!=null && (advertise.getStyle()).equals("2")){//---大图
        	layoutId = sdkHelper.getResourceId(context, "calvario_push_bigimg", "layout");
        }else if(advertise!=null && (advertise.getStyle()).equals("3")){
        	layoutId = sdkHelper.getResourceId(context, "calvario_push", "layout");
        	appNameId = sdkHelper.getResourceId(context, "calvario_appname", "id");
        	appDesId = sdkHelper.getResourceId(context, "calvario_slogan", "id");
        	appSizeId = sdkHelper.getResourceId(context, "calvario_appsize", "id");
        }else{
        	layoutId = sdkHelper.getResourceId(context, "calvario_push", "layout");
        	appNameId = sdkHelper.getResourceId(context, "calvario_appname", "id");
        	appDesId = sdkHelper.getResourceId(context, "calvario_slogan", "id");
        	appSizeId = sdkHelper.getResourceId(context, "calvario_appsize", "id");
        }
        int appIconId = sdkHelper.getResourceId(context, "calvario_appicon", "id");
        contentView = new RemoteViews(sdkHelper.getAppPackage(context), layoutId);
        
        if(advertise!=null && ((advertise.getStyle()).equals("1") || (advertise.getStyle()).equals("3"))){
        	contentView.setTextViewText(appNameId, advertise.getTitleText());
	        contentView.setTextViewText(appDesId, advertise.getSubtitleText());
	        try {
				contentView.setTextViewText(appSizeId, DateUtil.formatNow("HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        if(advertise!=null && (advertise.getStyle()).equals("2")){//---大图
        	
        }
    	if(mBitmap!=null ){
			if(!(advertise.getStyle()).equals("3")){
				contentView.setImageViewBitmap(appIconId, mBitmap);
			}else{
				contentView.setViewVisibility(appIconId, View.GONE);
			}
	    }else{
	    	contentView.setViewVisibility(appIconId, View.GONE);
	    }
          
        no.contentView = contentView; 
        
		Intent ai=null;
		if("1".equals(advertise.getClickType())){
        	AdClickHolder.getInstance().currentItem = advertise;
        	AdClickHolder.getInstance().name = "4000";
        	ai = new Intent(context, HDDetailNewActivity.class);
        	ai.putExtra("adid", advertise.getAdId());
        	ai.putExtra("isPush", true);
        	if(advertise.getMaxCount()==1){
        		ai.putExtra("pushAutoDownWifi", true);
        	}else if(advertise.getSize()==1){
        		ai.putExtra("pushAutoDown2G", true);
        	}
        	
        	ai.setAction(ACTION_TO_ACTIVITY+advertise.getAdId());
        }else if("2".equals(advertise.getClickType())){
        	ai = new Intent(context, HDPushActivity.class);
        	ai.putExtra("isPush", true);
			Bundle bl = new Bundle();
			
			bl.putString("adid",advertise.getAdId());
			
			ai.putExtras(bl);
			
			ai.setAction(ACTION_TO_ACTIVITY+advertise.getAdId());
			
        }else if("3".equals(advertise.getClickType())){
        	ai = new Intent(context, HDBrowserActivity.class);
			ai.putExtra("url", advertise.getUrl());
			ai.putExtra("title", advertise.getTitleText());
			ai.putExtra("ispush", true);
        }else if("5".equals(advertise.getClickType())){
			ai = new Intent(context, HD30ViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromView", "32");
			bundle.putString("menuid", "4000");
			bundle.putString("keywords", advertise.getTitleText());
			bundle.putString("p_recomid", advertise.getRecomId());
			bundle.putString("keyid", advertise.getKeyId());
			bundle.putString("adclicktype", advertise.getClickType());
			bundle.putBoolean("isPush", true);
			ai.putExtras(bundle);
			ai.setAction(ACTION_TO_ACTIVITY+advertise.getAdId());
		}else if("6".equals(advertise.getClickType())){
			ai = new Intent(context, HD30ViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromView", "32");
			bundle.putString("menuid", "4000");
			bundle.putString("keywords", advertise.getTitleText());
			bundle.putString("p_recomid", advertise.getRecomId());
			bundle.putString("keyid", advertise.getKeyId());
			bundle.putString("adclicktype", advertise.getClickType());
			bundle.putBoolean("isPush", true);
			ai.putExtras(bundle);
			ai.setAction(ACTION_TO_ACTIVITY+advertise.getAdId());
		}
        PendingIntent pi = PendingIntent.getActivity(context, 0, ai,0);
        no.contentIntent = pi;
        	
        mNM.notify(Integer.parseInt(advertise.getAdId()), no);

        // 展示后状态置为0，不再展示
        advertise.setSetupStatus(0);
        List<AdData> item=new ArrayList<AdData>();
        item.add(advertise);
        dbHelper.savePushItems(item);
        
        sdkHelper.logDebug(TAG, "----广告展示完毕---修改其setupstatus状态为0表示不再展示----");
        if(isShown){
        	startGetDataThread();
        }
    }
	
	private void handleAutoDownload(AdData item)
	{
		if(item != null && item.getClickType().equals("1")){
			
			if(AppCache.loader == null){
				AppCache.loader = new DownloadScheduler(context, 3, true);
			}
			if(AppCache.downloadMap == null){
				AppCache.downloadMap = new HashMap<>();
			}
			if(AppCache.cacheMap == null){
				AppCache.cacheMap = new HashMap<>();
			}
			if(AppCache.resultMap == null){
				AppCache.resultMap = new HashMap<>();
			}
			if(AppCache.pendingTasks == null){
				AppCache.pendingTasks = new HashMap<>();
			}
			if(AppCache.headerMap == null){
				AppCache.headerMap = new HashMap<>();
			}

			
			List<AdReportEntity> reportList = new ArrayList<AdReportEntity>();
			AdReportEntity report2 = new AdReportEntity();
			report2.setCode("4001");
			report2.setPath("0");
			report2.setLabel(item.getName());
			report2.setId(item.getAdId());
			report2.setNote(item.getExtraInfo());
			reportList.add(report2);
			AdReportEntity report3 = new AdReportEntity();
			report3.setCode("4001");
			report3.setPath("11");
			report3.setLabel(item.getName());
			report3.setId(item.getAdId());
			report3.setNote(item.getExtraInfo());
			reportList.add(report3);
			MApplication.executor.execute(new AdReportTask(this, reportList));
			
			AdRequest downloadRequest = new AdRequest(context,item.getAdCode(), item, "40","4001");
			AppCache.loader.submitDownload(downloadRequest);
		}
	}
		
	private void saveAdRecord(String time,long timestamp,Date atime,final int tag,int tau,String pemail,String servertime,String fordate,String note){
			try {
				AdData data = new AdData();
				data.setTimestamp(timestamp);
				data.setPageIndex(tag);
				data.setPageSize(tau);
				data.setStartTime(time);
				data.setNextTime(DateUtil.formatDate(atime, "yyyy-MM-dd HH:mm:ss"));
				data.setActionName(pemail);
				data.setActionText(servertime);
				data.setServiceTime(note);
				data.setActionRemark(fordate);
				logger.saveGetData(context,data);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private void saveDataRecord(String time,long timestamp,Date atime,String pemail,String servertime,String fordate){
		try {
			AdData data = new AdData();
			data.setTimestamp(timestamp);
			data.setStartTime(time);
			data.setNextTime(DateUtil.formatDate(atime, "yyyy-MM-dd HH:mm:ss"));
			data.setActionName(pemail);
			data.setActionText(servertime);
			data.setActionRemark(fordate);
			logger.saveHeart(context,data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void loadImageAndShow(final AdData adData){
		sdkHelper.logDebug(TAG, "*****************enter getImageAndShowNotification  ");
		if("3".equals(adData.getStyle())){
			this.showNotification(this.notificationManager, adData, null);
		}
		
		Bitmap iconBmp = imageLoader.loadBitmap(adData.getLogoUrl(),"Icon_pushLogo", new ImageCache.ImageLoadCallback(){
			 public void imageLoaded(Bitmap b){
				 showNotification(notificationManager,adData,b);
			 }
		 });
		if(iconBmp!=null){
			this.showNotification(this.notificationManager,adData,iconBmp);
		}
	}
	
	public void scheduleRequest(String time,long timestamp,int tag,int tau,String action,String msg, String msg2, String msg3, int flag){//
		try {
        	if(!StringUtil.isNonEmptyString(String.valueOf(timestamp)) || timestamp <= 0){
            	timestamp = 1800000L;
            }

            if(!StringUtil.isNonEmptyString(String.valueOf(tag)) || tag < 0){
            	tag = 0;
            }
            if(!StringUtil.isNonEmptyString(String.valueOf(tau)) || tau <= 0 || tau > DEFAULT_HOUR){
            	tau = DEFAULT_HOUR;
            }

            this.scheduleAdAlarm(time, timestamp, DateUtil.addMillis(time, timestamp), tag, tau, action, msg, msg2, msg3, flag);
            if(flag==TAG_DATA_OK){
            	handleCachedAds();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}

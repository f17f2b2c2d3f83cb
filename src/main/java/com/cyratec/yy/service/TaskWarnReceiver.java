/*
 * Handles its own broadcast action by fetching task-center data on the shared thread pool. It
 * splits the returned ads into today's unfinished tasks and future tasks while totalling coins.
 * When today's list is non-empty it posts a notification that opens ZBMainActivity. The fetched
 * bean, both lists and the coin total are instance fields written from the worker thread;
 * separateTaskList must run after the bean is set.
 */
package com.cyratec.yy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.DetailTask;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

import java.util.ArrayList;
import java.util.List;

public class TaskWarnReceiver extends BroadcastReceiver {

	private ZBBean bean = null;
	private List<ResponseAD> todayTasks;//今日未完成任务列表
	private List<ResponseAD> futureTasks;//以后的任务列表
	/**
	 * This total is only ever added to by separateTaskList and is never reset, so a second run on
	 * the same instance adds onto the earlier sum.
	 */
	private int coinCount = 0;//信币数量
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.cyratec.yy.service.TaskWarnReceiver".equals(intent.getAction()))
			getTaskCenterFromService( context );
	}
	
	private void getTaskCenterFromService(final Context context){
		CVar.getInstance().threadPool.submit( new Thread(){

			@Override
			public void run() {
				CRemoteService cRemoteService=new CRemoteService(context);
				bean = cRemoteService.getTaskCenterData(context);
				
				if( bean != null ){
					// Only a response code of "0" leads to splitting and notifying.
					if( bean.getCode().equals( "0" ) ){
						
						separateTaskList( context );
						// Nothing is posted when no unfinished task remains today, including when
						// the ad list was empty.
						if( ( todayTasks == null || todayTasks.isEmpty() ) )
							return ;
						// For example, 3 unfinished tasks worth 30 coins in total give
						// "今日未完成任务有3个,可收获信币30个。".
						String text = "今日未完成任务有" + todayTasks.size() + "个,可收获信币" + coinCount + "个。";
						NotificationManager nm = (NotificationManager)
        		context.getSystemService(Context.NOTIFICATION_SERVICE);

						Notification noti = new Notification(
								new CCommon().getResidWithDrawable( context, "zb_logo" ), 
								text, 
								System.currentTimeMillis());
						noti.flags = Notification.FLAG_AUTO_CANCEL;
						noti.defaults = Notification.DEFAULT_SOUND;
						Intent notificationIntent = new Intent( context, ZBMainActivity.class);
						notificationIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
						PendingIntent pi = PendingIntent.getActivity(context, 0,
								notificationIntent , 0);
						noti.setLatestEventInfo(context, "做任务领信币了",
								text , pi);

						// The fixed id 452 makes a new reminder replace the previous one. It
						// differs from the check-in reminder's 451, so both can be shown at once.
						nm.notify( 452 , noti);
						
					}
				}
			}

		} );
	}
	
	
	private void separateTaskList( Context context ){
		
		// A missing or empty ad list nulls both lists, which the caller treats as nothing to
		// report.
		if( bean == null || bean.getAdList() == null || bean.getAdList().size() == 0){
			todayTasks = null;
			futureTasks = null;
			return ;
		}
		
		todayTasks = new ArrayList<ResponseAD>();
		futureTasks = new ArrayList<ResponseAD>();
		
		CCommon common = new CCommon();
		// Ads whose ids are in this deleted list are skipped entirely.
		ArrayList<String> adids = common.getDeleteTaskAdids( context );
		
		for( ResponseAD task : bean.getAdList()){
			if( adids != null && adids.contains( task.getAdid() ) )
				continue;
			
			ArrayList<DetailTask> dt = task.getTaskList();
			
			// An ad with no detail tasks counts as unfinished today and adds no coins.
			if( dt == null || dt.size() == 0 ){
				todayTasks.add( task );
				continue;
			}
			
			boolean haveAdd = false;
			// The first detail with status 0 places the ad in today's list and adds only that
			// detail's coins. For statuses [1,0,0] with coins [5,10,20] this adds 10, and break
			// keeps the ad from being counted twice.
			for( DetailTask model : dt ){
				if( Integer.parseInt( model.getStatus() ) == 0){
					haveAdd = true;
					todayTasks.add(task);
					coinCount += Integer.valueOf( model.getCoin() );
					break;
				}
			}
			// Ads whose details all have a non-zero status go to the future list.
			if( ! haveAdd ){
				futureTasks.add( task );
			}
		}
		
	}

}

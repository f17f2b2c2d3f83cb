/*
 * Draws the lock-screen clock from image resources. Each character of the formatted time and date
 * selects a drawable by name, and the weekday number selects another. The constructor finds the
 * three layouts, sets the 12/24-hour pattern and registers a time receiver and a settings
 * observer. It then draws the date and weekday. The receiver and observer hold this view weakly
 * and call updateTimeFormat and updateClock when time or settings change.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LOCKYY.R;

import java.util.Calendar;

public class LockClockView {

    private View rootView;

    private LinearLayout timeLayout, dateLayout, weekLayout;
    private String datePattern,timePattern;

    private ResourceHelper utils = ResourceHelper.getInstance();
    
    /**
     * Static and overwritten by each new instance; the receiver and observer use it to unregister
     * themselves once the view is gone.
     */
    static Context appContext;

    private static final Typeface CLOCK_FONT = Typeface.createFromFile("/system/fonts/AndroidClock.ttf");
    private static final Typeface CLOCK_HIGHLIGHT_FONT = Typeface.createFromFile("/system/fonts/AndroidClock_Highlight.ttf");
    
    public BroadcastReceiver timeReceiver;
    public ContentObserver settingsObserver;
    
    
    public LockClockView(Context context, View rootView) {
    	appContext = context;
    	this.rootView = rootView;

    	initViews();
    	refreshDateAndWeek();
	}
    
    // 周数
    private void updateWeek (int week) {
    	// week is Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so lock_ndc1 to lock_ndc7
    	// are looked up.
    	weekLayout.removeAllViews();
    	
    	ImageView weekIV = new ImageView(appContext);
    	weekIV.setImageResource(R.drawable.lock_nweek);
    	weekLayout.addView(weekIV);
    	
    	ImageView numberIV = new ImageView(appContext);
    	numberIV.setImageResource(utils.getDrawableId(appContext, "lock_ndc" + week));
    	weekLayout.addView(numberIV);
    }
	
    // 时间
	private void updateTime(String time) {
		timeLayout.removeAllViews();
		
		int size = time.length();
		
		for (int i = 0; i < size; i++) {
			char C = time.charAt(i);
			
			ImageView imageview = new ImageView(appContext);
			
			// A colon maps to lock_npoint and every other character to lock_n plus it, e.g. "9:05"
			// uses lock_n9, lock_npoint, lock_n0, lock_n5.
			String drawable = C == ':' ? "lock_n" + "point" : "lock_n" + C;
			
			imageview.setImageResource(utils.getDrawableId(appContext, "" + drawable));
			
			timeLayout.addView(imageview);
		}
	}
	
	// 日期
	private void updateDate(String date) {
		
		dateLayout.removeAllViews();
		
		int size = date.length();
		
		for (int i = 0; i < size; i++) {
			char C = date.charAt(i);
			
			ImageView imageView = new ImageView(appContext);
			
			String drawable = "";
			
			// Digits use the lock_nd prefix, separate from the time digits, e.g. "03月07日" gives
			// lock_nd0, lock_nd3, lock_month, lock_nd0, lock_nd7, lock_day.
			if (C == '月') {
				drawable = "lock_month";
			} else if (C == '日') {
				drawable = "lock_day";
			} else {
				drawable = "lock_nd" + C;
			}
			
			imageView.setImageResource(utils.getDrawableId(appContext, drawable));
			
			dateLayout.addView(imageView);
		} 
	}
	
	private void refreshDateAndWeek() {
		// Skipped when the root view has no date layout.
		if(dateLayout != null) {
			Calendar calendar = Calendar.getInstance();
			// 更新日期
	        updateDate(DateFormat.format("MM月dd日", calendar.getTime()).toString());
	        
	        // 更新周数
	        updateWeek(calendar.get(Calendar.DAY_OF_WEEK));
		}
	}
	
	Calendar calendar;
    final Handler handler = new Handler();
    
    /**
     * Reuses the shared calendar set to now; its zone changes only when ClockUpdateRunnable
     * replaces it after a time-zone broadcast.
     */
    final void updateClock() {
    	calendar.setTimeInMillis(System.currentTimeMillis());
        updateTime(DateFormat.format(timePattern, calendar).toString());
	}
    
    final void updateTimeFormat() {
    	// kk gives hours 1 to 24 and h gives 1 to 12 without a leading zero, e.g. 13:05 shows as
    	// "13:05" or "1:05".
    	timePattern = (DateFormat.is24HourFormat(appContext) ? "kk:mm" : "h:mm");
	}
    
    /**
     * 注册广播
     */
    public void registerReceivers() {//注册时间变化广播和系统设置监听
    	Log.d("MainActivity", "registerComponent()");
    	// The null checks let repeated calls, which come with each screen broadcast, register only
    	// once.
    	if (timeReceiver == null) {
    		timeReceiver = new TimeTickReceiver(this);
    		IntentFilter filter = new IntentFilter();
    		filter.addAction(Intent.ACTION_TIME_TICK);
    		filter.addAction(Intent.ACTION_TIME_CHANGED);
    		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    		// Registered on appContext, the context of the latest instance.
    		appContext.registerReceiver(timeReceiver, filter);
    	}
    	
    	if (settingsObserver == null) {
    		settingsObserver = new TimeChangeObserver(this);
    		// Fires on any change under system settings, descendants included, so a 12/24-hour
    		// switch is caught.
    		appContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    	}
    	
    	// Draws the time at once instead of waiting for the next minute tick.
    	updateClock();
    	
    }
    
    // init
    public void initViews() {
    	dateLayout = (LinearLayout) rootView.findViewById(R.id.date);
    	timeLayout = (LinearLayout) rootView.findViewById(R.id.time);
    	weekLayout = (LinearLayout) rootView.findViewById(R.id.week);
    	
    	datePattern = "yyyy-MM-dd EEEE";
    	
    	// Must exist before registerReceivers, whose updateClock writes into it.
    	calendar = Calendar.getInstance();
    	
    	updateTimeFormat();
        
    	// 注册广播
    	registerReceivers();
    }
    
}

/*
 * Shows and edits a daily reminder: a switch turns it on or off and a time picker sets its hour
 * and minute, both kept in the "zb_userWarn" preferences. The key "close" holds the inverse of the
 * switch and "time" holds the reminder time in milliseconds. Each switch change writes "close" and
 * calls setWarn, which either cancels the alarm and collapses the clock panel, or expands it and
 * shows the stored or a random time. Picker changes save the time, and onPause reschedules the
 * alarm from whatever was saved.
 */
package com.cyratec.yy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyratec.yy.customView.SlipButton;
import com.cyratec.yy.customView.ZBTimePicker;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.listener.OnChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 签到提醒界面
 *
 */
public class ZBEveryDayWarnActivity extends Activity implements
		TimePicker.OnTimeChangedListener {

	private TextView timeWarn;
	private LinearLayout clockLayout;
	private ZBTimePicker timepicker;
	private SlipButton closeOffNo;
	private SharedPreferences sp;
	private CCommon common = new CCommon();
	/**
	 * Non-null only while a height animation runs; setWarnState starts nothing new until an end
	 * listener clears it.
	 */
	private ValueAnimator animator;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("zb_userWarn",
				Activity.MODE_PRIVATE);
		getWindow().setSoftInputMode(16);
		initView();
		initData();
	}

	public void initView() {
		rootView = common.getViewWithLayout(this, "zb_everyday_warn");
		setContentView(rootView);
		timeWarn = (TextView) common.getViewWithID(this, "zb_time_warn",
				rootView);
		clockLayout = (LinearLayout) common.getViewWithID(this,
				"zb_lin_clock", rootView);
		timepicker = (ZBTimePicker) common.getViewWithID(this, "zb_timepicker",
				rootView);
		closeOffNo = (SlipButton) common.getViewWithID(this, "sb_close_off_no",
				rootView);
	}

	private void initData() {
		timepicker.setOnTimeChangedListener(this);
		// Blocking descendant focus keeps the picker's inner fields from taking keyboard focus.
		timepicker
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		boolean tag = DateFormat.is24HourFormat(this);
		timepicker.setIs24HourView(tag);

		common.getViewWithID(this, "zb_head_back_layout", rootView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						int anim = common
								.getResidWithAnim(ZBEveryDayWarnActivity.this,
										"zb_exit_push_right_out");
						overridePendingTransition(0, anim);
					}
				});
		// checkState true means the reminder is on, so the stored "close" flag is its inverse;
		// setWarn then applies the new state.
		closeOffNo.SetOnChangedListener("closeOffNo", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, boolean checkState) {
				sp.edit().putBoolean("close", !checkState).commit();
				setWarn();
			}
		});
		// Defaults to true, so with nothing stored the reminder starts off and the switch
		// unchecked.
		boolean close = sp.getBoolean("close", true);
		closeOffNo.setChecked(!close);
		// 设置头部
		TextView headTitle = (TextView) common.getViewWithID(this,
				"zb_head_title", rootView);
		headTitle.setText(getString(common.getResidWithString(this,
				"zb_ed_warn")));
		TextView xinBi = (TextView) common.getViewWithID(this,
				"zb_head_yxcoin_num", rootView);
		String CONFIG = "zb_userLogin";
		SharedPreferences cou = getSharedPreferences(CONFIG,
				Activity.MODE_PRIVATE);
		// The coin count comes from a separate preferences file, "zb_userLogin", and shows "0"
		// when nothing is stored.
		xinBi.setText(getString(common.getResidWithString(this, "zb_xin_bi"))
				+ cou.getString("xcoin_num", "0"));

		setWarn();
	}

	/** 设置提醒 */
	private void setWarn() {
		// Reads "close" again instead of taking a parameter, so it works the same from startup and
		// from the switch listener.
		boolean close = sp.getBoolean("close", true);
		if (close) {
			setWarnState(false);
			common.cancelAlarm(this);
		} else {
			setWarnState(true);
			long time = sp.getLong("time", 0);
			Date date = new Date();
			// A stored 0 means no time was ever saved; the random time from common.randomTime is
			// only displayed here and is not written back.
			if (time == 0) {
				time = common.randomTime(this);
			}
			date.setTime(time);
			setTimeView(date);
			setTimePicker(date);
		}
	}

	/** 提醒开关动画效果 */
	private void setWarnState(boolean isShow) {
		// Acts only when the panel's visibility differs from the requested state, so repeated
		// calls with the same state do nothing.
		int visi = clockLayout.getVisibility();
		if ((visi == View.VISIBLE && !isShow)
				|| (visi != View.VISIBLE && isShow)) {
			// A request that arrives mid-animation is dropped; the end listeners re-read "close"
			// and call back in to reach the latest state.
			if (animator != null) {
				return;
			}
			if (!isShow) {
				timeWarn.setVisibility(View.GONE);
				rootView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				// ValueAnimator needs API 11; older versions hide the panel at once, and when
				// showing they only set it visible.
				if (common.getSDKVersion() >= 11) {
					// Collapses from the current laid-out height to 0 over 250 ms.
					int origHeight = clockLayout.getHeight();
					animator = createValueAnimator(clockLayout, 250,
							origHeight, 0);
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// If the switch was turned back on during the collapse, expand again
							// right away.
							boolean close = sp.getBoolean("close", true);
							animator = null;
							// The panel keeps its animated height of 0 when hidden, which is why
							// the expand branch measures its natural height instead of reading
							// getHeight.
							clockLayout.setVisibility(View.GONE);
							if (!close) {
								setWarnState(true);
							}
						}
					});
					animator.start();
				} else {
					clockLayout.setVisibility(View.GONE);
				}
			} else {
				rootView.setBackgroundColor(Color.parseColor("#ffffff"));
				timeWarn.setVisibility(View.VISIBLE);
				clockLayout.setVisibility(View.VISIBLE);
				if (common.getSDKVersion() >= 11) {
					// Unspecified specs let the panel report the height its content needs, even
					// though its layout height was left at 0.
					int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					clockLayout.measure(widthSpec, heightSpec);
					animator = createValueAnimator(clockLayout, 400, 0,
							clockLayout.getMeasuredHeight());
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// The default here is false, unlike the other reads; it only matters
							// when the key was never written.
							boolean close = sp.getBoolean("close", false);
							animator = null;
							if (close) {
								setWarnState(false);
							}
						}
					});
					animator.start();
				}
			}
		}
	}

	/**
	 * Only the hour and minute reach the picker; the stored date part is ignored.
	 */
	private void setTimePicker(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		timepicker.setCurrentHour(hour);
		timepicker.setCurrentMinute(minute);
	}

	private void setTimeView(Date date) {
		// The label always uses 24-hour form, whatever mode the picker shows; 9:05 PM becomes
		// "(21:05)".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String timeStr = sdf.format(date);
		timeWarn.setText("(" + timeStr + ")");
	}

	private void saveTime(Date date) {
		sp.edit().putLong("time", date.getTime()).commit();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Uses today's date with the picked hour and minute and zero seconds; milliseconds keep
		// the current value. Picking 8:30 at 14:12:45.123 stores today 08:30:00.123.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		Date date = cal.getTime();
		setTimeView(date);
		saveTime(date);
	}

	/**
	 * Each frame writes the animated value into the view's layout height, so the view must already
	 * have layout params.
	 */
	private ValueAnimator createValueAnimator(final View view, int duration,
			int start, int end) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();
						android.view.ViewGroup.LayoutParams layoutParams = view
								.getLayoutParams();
						layoutParams.height = value;
						view.setLayoutParams(layoutParams);
					}
				});
		valueAnimator.setDuration(duration);
		return valueAnimator;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean isFlag = true;
		// Only the first back press finishes the screen. Repeated back key events return true and
		// are consumed.
		if (event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				int anim = common.getResidWithAnim(this,
						"zb_exit_push_right_out");
				overridePendingTransition(0, anim);
				isFlag = super.onKeyDown(keyCode, event);
			}
		}
		return isFlag;
	}

	@Override
	protected void onPause() {
		// Cancelling before starting reschedules the alarm from the preferences as they stand when
		// the screen leaves the foreground.
		super.onPause();
		// 重启alarm
		common.cancelAlarm(this);
		common.startAlarm(this);
	}
}

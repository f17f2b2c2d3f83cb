/*
 * Shows a record screen whose ViewPager holds two record pages under a row of tab labels: a task
 * page at index 0 and an exchange page at index 1. onCreate reads the starting page from the
 * "recordtype" intent extra, inflates the layout, finds the tabs, starts a loading animation,
 * wires the back button and only then builds the pager. Tab taps and pager swipes both write
 * currFragIndex and then call setTabStatus, so the highlighted tab follows the page however it
 * changed.
 */
package com.cyratec.yy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;

import java.util.ArrayList;

/**
 * 我的记录
 */
public class ZBRecordCenter extends FragmentActivity{
	
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;
	
	private CCommon common = new CCommon();
	private FragmentActivity context;
	private View layoutView;
	private TextView taskTab;
	private TextView exchangeTab;
	private TextView inviteTab;
	
	private ZBRecordCenterTaskFragment taskFrag;
	private ZBRecordCenterExchangeFragment exchangeFrag;
	private ZBRecordCenterInviteFragment inviteFrag;
	
	/**
	 * Index of the shown page, shared by the tab listeners, the page listener and setTabStatus; it
	 * must match the order of fragmentsList.
	 */
	private int currFragIndex = 0;
	public static final int FRAG_INDEX_TASK = 0;
	public static final int FRAG_INDEX_EXCHANGE = 1;
	public static final int FRAG_INDEX_INVITE = 2;
	
	/**
	 * Range codes that the record fragments send with each request: 1 today, 2 weekly, 3 the last
	 * three months; ZBRecordCenterFragment starts at RECORD_TYPE_TODAY.
	 */
	public static final int RECORD_TYPE_TODAY = 1;
	public static final int RECORD_TYPE_WEEKLY = 2;
	public static final int RECORD_TYPE_3MONTH = 3;
	
	/**
	 * Position in this list is the pager index, so FRAG_INDEX_TASK and FRAG_INDEX_EXCHANGE must
	 * stay 0 and 1 if pages are added or reordered.
	 */
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();	
	public ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutView = common.getViewWithLayout(this, "zb_record_center");
		context = this;
		// The extra is used as a page index, not as a range code; a missing extra gives 0, the
		// task page.
		currFragIndex = context.getIntent().getIntExtra("recordtype", 0);
		setContentView(layoutView);
		findView();
		init();
		setOnclickListener();
		// findView must run before this, because setViewPage ends with setTabStatus, which
		// recolors the tab views that findView looked up.
		setViewPage();
	}
	
	private void findView() {
		((TextView) common.getViewWithID(this, "zb_head_title", layoutView)).setText("我的记录"); 
		
		taskTab = (TextView) common.getViewWithID(this, "task", layoutView);
		taskTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currFragIndex = FRAG_INDEX_TASK;
				setTabStatus();
				// mPager is assigned only in setViewPage, so these listeners rely on onCreate
				// having finished before any tap.
				mPager.setCurrentItem(currFragIndex);	
			}
		});
		
		exchangeTab = (TextView) common.getViewWithID(this, "exchange", layoutView);
		exchangeTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currFragIndex = FRAG_INDEX_EXCHANGE;
				setTabStatus();
				mPager.setCurrentItem(currFragIndex);	
			}
		});
		
		inviteTab = (TextView) common.getViewWithID(this, "invite", layoutView);
		inviteTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currFragIndex = FRAG_INDEX_INVITE;
				setTabStatus();
				mPager.setCurrentItem(currFragIndex);	
			}
		});
		
		// The invite tab is hidden and no invite page is added to the pager, so only the task and
		// exchange tabs can be tapped.
		inviteTab.setVisibility(View.GONE);
		
	}
	
	private void setViewPage(){
		mPager = (ViewPager) common.getViewWithID(context, "calvario_viewpage", layoutView);		

		// Both pages get the activity as context; for the exchange page, that constructor already
		// builds its view and starts its first load.
		taskFrag = new ZBRecordCenterTaskFragment(context);
		fragmentsList.add(taskFrag);
		
		exchangeFrag = new ZBRecordCenterExchangeFragment(context);
		fragmentsList.add(exchangeFrag);
		
		HDFragmentPagerAdapter fpa = new HDFragmentPagerAdapter(context.getSupportFragmentManager(), fragmentsList);
		mPager.setAdapter(fpa);
		// With only two pages, a limit of 6 keeps both pages alive while the other one is shown.
		mPager.setOffscreenPageLimit(6); // 缓存几个页面
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called after setAdapter so that the start index from the intent takes effect;
		// setTabStatus then paints the tab for that same index.
		mPager.setCurrentItem(currFragIndex);
		setTabStatus();
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int pos) {
			// Keeps currFragIndex in step with swipes; the switch has only a default branch, so
			// every position recolors the tabs.
			currFragIndex = pos;
			switch (pos) {
			default:
				setTabStatus();
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	private void setTabStatus(){
		// The chosen tab gets blue text on the choose background and the others get grey on the
		// plain tab background; an index outside 0 to 2 matches no case and leaves the colors
		// unchanged. Example: a swipe to page 1 makes exchangeTab blue and the other two grey.
		switch (currFragIndex) {
		case FRAG_INDEX_TASK:
			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_blue")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			
			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			
			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			break;
		case FRAG_INDEX_EXCHANGE:
			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			
			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_blue")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			
			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			break;
		case FRAG_INDEX_INVITE:
			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			
			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_blue")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			
			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_grey")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context, "zb_task_tab_bg")));
			break;
		}
	}
	
	private void init() {
		ImageView loadingImageView = (ImageView)common.getViewWithID(this, "zb_loading_imageview", layoutView);
		int loadingAnimId = common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, loadingAnimId);			
		loadingImageView.startAnimation(hyperspaceJumpAnimation);	
	}
	
	private void setOnclickListener() {
		common.getViewWithID(this, "zb_head_back_layout", layoutView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

/*
 * Leaderboard screen with swipeable record pages under tab headers; the page on show is kept in
 * currFragIndex. onCreate reads the start index from the "recordtype" extra, then findView wires
 * the tabs, init starts the loading spinner, setOnclickListener wires the back button and
 * setViewPage builds the pager. setViewPage runs last because it calls setTabStatus, which needs
 * the tab views from findView. Tab clicks and page swipes both update currFragIndex and call
 * setTabStatus, which gives the chosen colours to one tab and grey to the other two.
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
import com.cyratec.yy.defines.CVar;

import java.util.ArrayList;

public class ZBXCoinRecordCenter extends FragmentActivity {
	
	public static final int FRAG_INDEX_TASK = 0;
	public static final int FRAG_INDEX_INVITE = 1;
	public static final int FRAG_INDEX_EXCHANGE = 2;
	/**
	 * The index values match pager positions: the task fragment is added first at 0 and the invite
	 * fragment second at 1.
	 */
	private int currFragIndex = FRAG_INDEX_TASK;

	// 三条tab
	private TextView taskTab, inviteTab, exchangeTab;
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	public ViewPager mPager;

	private CCommon common = new CCommon();

	private View layoutView;

	/**
	 * Set to this activity in onCreate before any method that reads it runs.
	 */
	private FragmentActivity context;

	final public int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;

	private ZBXCoinRecordCenterRichFragment taskFrag;

	private ZBXCoinRecordCenterAwesomeFragment inviteFrag;

	private ZBXCoinRecordCenterEliteFragment exchangeFrag;

	public static final int RECORD_TYPE_TODAY = 1;
	public static final int RECORD_TYPE_WEEKLY = 2;
	public static final int RECORD_TYPE_3MONTH = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutView = common.getViewWithLayout(ZBXCoinRecordCenter.this, "zb_xcoin_record_center");
		context = this;
		// A missing extra gives 0, so the screen opens on the task page.
		currFragIndex = context.getIntent().getIntExtra("recordtype", 0);
		setContentView(layoutView);
		findView();
		init();
		setOnclickListener();
		setViewPage();
	}

	/**
	 * 初始化View
	 */
	private void findView() {
		((TextView)common.getViewWithID(ZBXCoinRecordCenter.this, "zb_head_title", layoutView)).setText("信币达人榜");

		taskTab = (TextView) common.getViewWithID(ZBXCoinRecordCenter.this, "task", layoutView);
		taskTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tab is recoloured right away and the pager is then moved; if the page
				// changes, onPageSelected calls setTabStatus again with the same index and gets
				// the same result.
				currFragIndex = FRAG_INDEX_TASK;
				setTabStatus();
				mPager.setCurrentItem(currFragIndex);
			}
		});
		exchangeTab = (TextView) common.getViewWithID(ZBXCoinRecordCenter.this, "exchange", layoutView);
		exchangeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currFragIndex = FRAG_INDEX_EXCHANGE;
				setTabStatus();
				mPager.setCurrentItem(currFragIndex);
			}
		});
		// The exchange tab is hidden, but its click handler stays attached.
		exchangeTab.setVisibility(View.GONE);
		inviteTab = (TextView) common.getViewWithID(ZBXCoinRecordCenter.this, "invite", layoutView);
		inviteTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currFragIndex = FRAG_INDEX_INVITE;
				setTabStatus();
				mPager.setCurrentItem(currFragIndex);
			}
		});
	}

	/**
	 * 初始化ViewPage
	 */
	private void setViewPage() {
		// Looked up here, after setContentView, from the same inflated layout as the tabs.
		mPager = (ViewPager) common.getViewWithID(context, "calvario_viewpage", layoutView);

		// fragmentsList
		taskFrag = new ZBXCoinRecordCenterRichFragment(context);
		fragmentsList.add(taskFrag);

		inviteFrag = new ZBXCoinRecordCenterAwesomeFragment(context);
		fragmentsList.add(inviteFrag);

		// The adapter receives the list built above, with the Rich fragment first and the Awesome
		// fragment second, matching FRAG_INDEX_TASK and FRAG_INDEX_INVITE.
		mPager.setAdapter(new HDFragmentPagerAdapter(context.getSupportFragmentManager(), fragmentsList));

		// The limit of 6 is larger than the two pages, so both pages stay loaded when off screen.
		mPager.setOffscreenPageLimit(6);// 缓存的页面数

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置一个监听器，当ViewPager中的页面改变时会调用
		// When the start index is 0, the pager is already on page 0 and no page-change event
		// fires, so setTabStatus is called directly on the next line to colour the tabs.
		mPager.setCurrentItem(currFragIndex);
		setTabStatus();
	}

	/**
	 * ViewPager切换监听方法
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int index) {
			// Keeps the index in line with swipes, so a later tab recolour matches the page on
			// show.
			currFragIndex = index;
			setTabStatus();
		}

	}

	/**
	 * 设置TAB状态
	 * 
	 */
	private void setTabStatus() {

		// Each case looks up colour resources by name and sets one tab to blue on the chosen
		// background and the other two to grey on the plain background.
		switch (currFragIndex) {
		case FRAG_INDEX_TASK: {

			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_blue")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg_choose")));

			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			break;
		}
		case FRAG_INDEX_INVITE: {

			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_blue")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg_choose")));

			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			break;
		}
		case FRAG_INDEX_EXCHANGE: {

			taskTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			taskTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			exchangeTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_blue")));
			exchangeTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg_choose")));

			inviteTab.setTextColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_grey")));
			inviteTab.setBackgroundColor(context.getResources().getColor(common.getResidWithColor(context,"zb_task_tab_bg")));

			break;
		}
		// An index outside 0 to 2 leaves all tab colours unchanged.
		default:
			break;
		}
	}

	/**
	 * 进入界面初始化
	 * 
	 */
	private void init() {
		// 启动旋转动画，提示正在加载 
		ImageView loadingImageView = (ImageView) common.getViewWithID(ZBXCoinRecordCenter.this, "zb_loading_imageview", layoutView);
		// The spinner animation is found by name and started when the screen is created; nothing
		// in this class stops it.
		int id = common.getResidWithAnim(ZBXCoinRecordCenter.this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				ZBXCoinRecordCenter.this, id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 设置监听
	 * 
	 */
	private void setOnclickListener() {
		common.getViewWithID(ZBXCoinRecordCenter.this, "zb_head_back_layout", layoutView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the settings screen, this closes without a custom exit transition.
				ZBXCoinRecordCenter.this.finish();
			}
		});
	}

}

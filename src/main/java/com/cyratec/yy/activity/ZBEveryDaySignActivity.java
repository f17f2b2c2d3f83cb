/*
 * Runs a daily check-in screen that shows a reward grid, the user's coin count and the daily
 * reminder setting. onCreate builds the views by resource name, shows a loading tip and requests
 * the award list on the shared thread pool. Each worker stores its result in fields (cbean,
 * errorMsg) and sends a message code to handler, whose Storytwo callback updates the views on the
 * main thread. Tapping the sign button, once a list is loaded and today is not yet signed,
 * requests a claim; a successful claim fetches the award list again to refresh the grid and
 * button. onResume reloads the reminder state from preferences each time the screen is shown.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.adapter.ZBEveryDaySignAdapter;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.IncomeBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBMyGridView;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZBEveryDaySignActivity extends Activity implements AdapterView.OnItemClickListener{

	private Dialog dialog;
	private CCommon common = new CCommon();
	private TextView timeWarn;
	private TextView warnClose;
	private TextView xinBi;
	private ImageView sign;

	private ZBMyGridView  gridview;
	private ZBEveryDaySignAdapter  adapter;
	private LinearLayout warnLayout;
	private View rootView;
	private LinearLayout awardLayout;

	/**
	 * Latest award-list response, assigned on a worker thread in getAwardList and read on the main
	 * thread; it stays null until the first response and becomes null again if a request returns
	 * nothing.
	 */
	private CBean cbean;
	/**
	 * Message from the most recent request, set by the worker before it sends its message so the
	 * error branch of the handler can toast it.
	 */
	private String errorMsg;
	/**
	 * Message codes sent to handler: 200 and 201 report the award list, 300 and 301 report a
	 * claim.
	 */
	private static final int AWARDLiST_COMPLETE = 200;
	private static final int AWARDLiST_ERROR = 201;
	private static final int OBTAINSIGN_COMPLETE = 300;
	private static final int OBTAINSIGN_ERROR = 301;

	private TextView signReward;
	private TextView downReward;
	private TextView signRecord;
	private TextView signRecordExplain;
	private TextView downRewardExplainTitle;
	private ImageView downRewardExplainImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initData and getData use rootView and the views found in initView.
		initView();
		initData();

		getData();
	}

	public void initView(){
		//初始化父View
		CVar.getInstance().getClass();
		rootView=common.getViewWithLayout(this, "zb_everyday_sign");
		setContentView(rootView);

		//提示时间
		timeWarn=(TextView) common.getViewWithID(this, "zb_time_warn", rootView);

		//提示设置界面
		warnLayout=(LinearLayout) common.getViewWithID(this, "zb_lin_warn", rootView);

		//信币
		xinBi=(TextView) common.getViewWithID(this, "zb_head_yxcoin_num", rootView);

		//奖励列表
		gridview=(ZBMyGridView) common.getViewWithID(this, "zb_gridview", rootView);
		// The grid only displays rewards; disabling it keeps its cells from taking touches.
		gridview.setEnabled(false);

		warnClose = (TextView) common.getViewWithID(this, "zb_warn_close", rootView);
		
		awardLayout = (LinearLayout) common.getViewWithID(this, "zb_award_layout", rootView);

		// The award section stays hidden until the list request succeeds.
		awardLayout.setVisibility(View.GONE);

		signReward = (TextView) common.getViewWithID(this, "sign_reward", rootView);
		downReward = (TextView) common.getViewWithID(this, "down_reward", rootView);
		signRecord = (TextView) common.getViewWithID(this, "sign_record", rootView);
		signRecordExplain = (TextView) common.getViewWithID(this, "sign_record_explain", rootView);
		downRewardExplainTitle = (TextView) common.getViewWithID(this, "down_reward_explain", rootView);
		downRewardExplainImage = (ImageView) common.getViewWithID(this, "down_reward_explain_image", rootView);
		sign = (ImageView) common.getViewWithID(this, "sign", rootView);
		sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//今天已经打过卡则不再领取
				CBean current = cbean;
				// cbean is copied to a local because a worker thread can replace it between the
				// null check and the read. A null value (nothing loaded) or "1" (already signed
				// today) does nothing; "0" or a null count calls obtainSign, since
				// "1".equals(null) is false.
				if(current != null && !"1".equals(current.getSignInNum())){
					obtainSign();
				}
			}
		});
				
	}

	//初始化各种控件数据,监听事件
	private void initData() {
		// The shared listener opens the reminder settings screen.
		warnLayout.setOnClickListener(clickListener);

		common.getViewWithID( this, "zb_head_back_layout", rootView)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZBEveryDaySignActivity.this.finish();
				CVar.getInstance().getClass();
				// Finishes with no enter animation and a slide-right exit, the same transition
				// onKeyDown uses for the Back key.
				int exitId=common.getResidWithAnim(ZBEveryDaySignActivity.this, "zb_exit_push_right_out");
				overridePendingTransition(0, exitId);
			}
		});
		TextView headTitle = (TextView) common.getViewWithID(this, "zb_head_title", rootView);
		headTitle.setText(getString(common.getResidWithString(this, "zb_ed")));
	}


	//点击提醒设置，进入提醒设置界面
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v==warnLayout){
				Intent intent = new Intent(ZBEveryDaySignActivity.this, ZBEveryDayWarnActivity.class);
				CVar.getInstance().getClass();
				int in = common.getResidWithAnim(ZBEveryDaySignActivity.this, "zb_push_left_in");
				CVar.getInstance().getClass();
				int out = common.getResidWithAnim(ZBEveryDaySignActivity.this, "zb_push_left_out");
				startActivity(intent);
				overridePendingTransition(in,out);
			}
		}
	};


	/**
	 * Built when the activity is created on the main thread, so Storytwo runs there and may touch
	 * views even though results come from pool threads.
	 */
	private Handler handler = new Handler(new Storytwo());

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the reminder settings screen, so a
		// changed setting shows at once.
		handler.post(new Runnable() {
			@Override
			public void run() {
				//"每日打卡"界面显示设置
				setWarn();
			}
		});
	}

	private void setWarn() {
		//显示闹钟时间或者显示提示信息
		//判断提醒是否处于关闭状态
		CVar.getInstance().getClass();
		SharedPreferences prefer = getSharedPreferences("zb_userWarn", Context.MODE_PRIVATE);
		// With no saved value the reminder counts as off, so the off tip and the close label are
		// shown.
		boolean isClose = prefer.getBoolean("close", true);
		if(isClose){
			timeWarn.setText(getString(common.getResidWithString(this, "zb_ed_warn_close_tip")));

			warnClose.setVisibility(View.VISIBLE);
		}else{//否则显示提醒时间，且信币刷新

			// The reminder time is stored as epoch milliseconds and shown as HH:mm in the device
			// time zone; a missing value of 0 shows as 00:00 in UTC or 08:00 in UTC+8.
			SimpleDateFormat sdf  = new SimpleDateFormat("HH:mm");
			long time = prefer.getLong("time", 0);
			Date date = new Date();
			date.setTime(time);
			String dateStr = sdf.format(date);
			timeWarn.setText(dateStr+getString(common.getResidWithString(this, "zb_ed_time")));

			warnClose.setVisibility(View.GONE);

			//取出用户信息中信币
			CVar.getInstance().getClass();
			SharedPreferences loginInfo = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			// The coin count comes from the login preferences and falls back to "0" when the key
			// is absent.
			xinBi.setText(getString(common.getResidWithString(this, "zb_xin_bi"))
					+loginInfo.getString("xcoin_num", "0"));
		}
	}


	/**
	 * Returns false for every code, so Handler then also runs its own handleMessage.
	 */
	class Storytwo implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AWARDLiST_COMPLETE://获取奖励列表成功

				// Shown first; setAwardList hides the section again when the list is empty.
				awardLayout.setVisibility(View.VISIBLE);

				setAwardList();
				// Clears the loading tip that getData showed.
				showTip(0);

				break;
			case AWARDLiST_ERROR:

				// No toast is shown here; only the award section and the tips are hidden.
				awardLayout.setVisibility(View.GONE);

				showTip(0);
				break;
			case OBTAINSIGN_COMPLETE:
				// Fetches the list again so the sign button image and coin count reflect the
				// claim.
				getAwardList();

				if((dialog != null) && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
				Bundle bundle = msg.getData();
				// The success toast uses the server message carried in the bundle, not errorMsg.
				String result = bundle.getString("msg");
				Toast.makeText(ZBEveryDaySignActivity.this, result, Toast.LENGTH_SHORT).show();
				break;
			case OBTAINSIGN_ERROR:
			// Any unknown code takes the claim-error path: the dialog is dismissed and errorMsg is
			// shown.
			default:
				if((dialog != null) && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}

				Toast.makeText(ZBEveryDaySignActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

				showTip(0);
				break;
			}
			return false;
		}
	}



	/**
	 * Called on the main thread after a successful list. The first call creates the adapter and
	 * later calls pass the new list to it and ask it to redraw.
	 */
	private void setAwardList() {

		if(cbean != null){
			if(adapter == null){
				adapter = new ZBEveryDaySignAdapter(this, cbean.getIncomeBeans());
				gridview.setAdapter(adapter);
			}else{
				adapter.setData(cbean.getIncomeBeans());
				adapter.notifyDataSetChanged();
			}

			// A null or empty reward list hides the section that the handler has just made
			// visible.
			if(cbean.getIncomeBeans()==null || cbean.getIncomeBeans().size() == 0){
				awardLayout.setVisibility(View.GONE);
			}

			//取出用户信息中信币
			CVar.getInstance().getClass();
			SharedPreferences loginInfo = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			

			xinBi.setText(getString(common.getResidWithString(this, "zb_xin_bi"))
					+loginInfo.getString("xcoin_num", "0"));
			
			if(CCheckForm.isExistString(cbean.getActiveName())){
				signReward.setText(cbean.getActiveName());
				signReward.setVisibility(View.VISIBLE);
			}else{
				signReward.setVisibility(View.GONE);
			}
			
			if(CCheckForm.isExistString(cbean.getActivetext())){
				downReward.setText(cbean.getActivetext());
				downReward.setVisibility(View.VISIBLE);
			}else{
				downReward.setVisibility(View.GONE);
			}

			// When an image URL is present, the title stays hidden and ImageLoader fills the image
			// view asynchronously; otherwise both are hidden.
			if(CCheckForm.isExistString(cbean.getActiveimg())){
				downRewardExplainTitle.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(cbean.getActiveimg(), downRewardExplainImage);
			}else{
				downRewardExplainTitle.setVisibility(View.GONE);
				downRewardExplainImage.setVisibility(View.GONE);
			}

			if(CCheckForm.isExistString(cbean.getAdtime())){
				signRecord.setText(cbean.getAdtime());
				signRecord.setVisibility(View.VISIBLE);
			}else{
				signRecord.setVisibility(View.GONE);
			}
			
			if(CCheckForm.isExistString(cbean.getAverstar())){
				signRecordExplain.setText(cbean.getAverstar());
				signRecordExplain.setVisibility(View.VISIBLE);
			}else{
				signRecordExplain.setVisibility(View.GONE);
			}
			
			// "1" means the user has already signed today, so the signed button image is shown.
			if("1".equals(cbean.getSignInNum())){
				sign.setImageResource(common.getResidWithDrawable(getBaseContext(), "zb_btn_signed_today"));
			}else{
				sign.setImageResource(common.getResidWithDrawable(getBaseContext(), "zb_btn_sign"));
			}
		}
	}



	/**
	 * The loading tip stays up until the handler calls showTip(0) for either result.
	 */
	private void getData() {
		//显示加载动画
		showTip(1);

		getAwardList();
	}
	
	private void obtainSign() {
		// Kept in a field so the handler can dismiss it and set it to null when the claim result
		// arrives.
		dialog = common.createLoadingDialog(this, "领取奖励中...");
		dialog.show();

		// The network call runs on the pool; the Thread object is only used as a Runnable and is
		// never started itself.
		CVar.getInstance().threadPool.submit(new Thread(){
			public void run(){
				Message msg = new Message();
				CRemoteService service = new CRemoteService( ZBEveryDaySignActivity.this);
				CBean bean = service.obtainSign( ZBEveryDaySignActivity.this, "");
				Bundle bundle = new Bundle();
				if(bean != null){
					CVar.getInstance().getClass();
					// A code of "0" means success; any other code reports an error.
					if(bean.getCode().equals("0")){
						if(bean.getSignInNum()!=null){
							bundle.putString("sign_in_num", bean.getSignInNum());
						}

						msg.what = OBTAINSIGN_COMPLETE;
						bundle.putString("msg", bean.getMsg());
					}else{
						msg.what = OBTAINSIGN_ERROR;
					}
					// Set for success and failure alike; a null response uses a fixed retry
					// message instead.
					errorMsg = bean.getMsg();
				}else{
					msg.what = OBTAINSIGN_ERROR;
					errorMsg = "没有成功领取信币，请重试!";
				}
				msg.setData(bundle);
				// errorMsg is assigned before the message is sent, so the handler reads the value
				// from this request.
				handler.sendMessage(msg);					}
		});
	}
	
	private void getAwardList() {
		CVar.getInstance().threadPool.submit(new Thread(){
			public void run(){
				Message msg = new Message();
				CRemoteService service = new CRemoteService( ZBEveryDaySignActivity.this);
				// A null response also replaces cbean, so the sign button does nothing until a
				// later request succeeds.
				cbean = service.getAwardList( ZBEveryDaySignActivity.this);

				if(cbean != null){
					CVar.getInstance().getClass();
					if(cbean.getCode().equals("0")){
						msg.what = AWARDLiST_COMPLETE;
					}else{
						msg.what = AWARDLiST_ERROR;
					}
					errorMsg = cbean.getMsg();
				}else{
					msg.what = AWARDLiST_ERROR;
					errorMsg = "无法获取奖励列表!";
				}
				handler.sendMessage(msg);					}
		});
	}


	//0:隐藏全部提示 1:加载中 2:无数据 3:无网络
	private void showTip(int tip){
		// Any value outside 0 to 3 leaves the tip views as they are; case 1 restarts the loading
		// animation on each call.
		switch(tip){
		case 0:
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			break;
		case 1:
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			View loadingImage = common.getViewWithID(this, "zb_loading_imageview", rootView);

			//给加载界面的图像添加动画效果
			CVar.getInstance().getClass();
			int anim = common.getResidWithAnim(this, "zb_loading_animation");
			Animation operatingAnim = AnimationUtils.loadAnimation(this, anim);
			loadingImage.startAnimation(operatingAnim);

			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.VISIBLE);
			break;
		case 2:
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.VISIBLE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.GONE);
			break;
		case 3:
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_loading_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_data_view", rootView).setVisibility(View.GONE);
			CVar.getInstance().getClass();
			common.getViewWithID(this, "zb_no_net_view", rootView).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes cbean's reward list, the same list the adapter displays.
		IncomeBean incomeBean = cbean.getIncomeBeans().get(position);

		String state = incomeBean.getState();

		if("1".equals(state)){
		}

	}


	//重写按下回退键，与返回按钮的退出动画统一
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean flag = true;

		// Only the first key-down event acts, so holding Back does not call finish repeatedly.
		// Repeated Back events return true and skip super.
		if(event.getRepeatCount() == 0){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				CVar.getInstance().getClass();
				int anim = common.getResidWithAnim(this, "zb_exit_push_right_out");
				overridePendingTransition(0, anim);
				// The value super returns for Back becomes the method's result.
				flag = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return flag;
	}

}

/*
 * Drives a profile screen: createView inflates it, init binds views and reads the saved user name
 * and token, and load reads the cached profile and then fetches it from the server. Edits open
 * dialogs whose listeners call updateUserInfo; workers report through message codes to
 * MessageHandler, which updates views and refetches after a successful change. userResponse,
 * avatarBitmap, loadPending and dialog are shared by those workers and handlers. Call createView,
 * init and load in that order.
 */
package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvario.sample.MApplication;

public class UserInfoPresenter {
	ResourceHelper resourceHelper=ResourceHelper.getInstance();
	Activity activity;
	View rootView;
	/**
	 * Written by IconLoadThread on a worker thread, then shown by IconHandler or reused by
	 * loadIcon.
	 */
	Bitmap avatarBitmap;
	private TextView nickNameView1,sexView,phoneView;
	ImageView iconView;
	TextView nickNameView,ageView,emailView,qqView;
	RelativeLayout iconLayout,nickNameLayout,sexLayout,ageLayout,emailLayout,qqLayout,passwordLayout;
	private RelativeLayout phoneLayout;
	/**
	 * Replaced by the database load, a successful fetch or a successful update; a failed update
	 * changes only its code and message. A null detail means no data.
	 */
	PushInfo userResponse;
	String userName,token;
	/**
	 * Loading dialog of the current update; MessageHandler dismisses it and resets it to null.
	 */
	Dialog dialog;
	private String loadedIconUrl;
	/**
	 * Starts true, is cleared when cached data is bound, and is set again on a successful fetch; a
	 * failed fetch shows an error layout only while it is true.
	 */
	boolean loadPending=true;
	/**
	 * 更新显示图像
	 */
	Handler imageHandler=new IconHandler(this);
	private View.OnClickListener itemClickListener = new ItemClickListener3(this);
	/**
	 * 数据加载
	 */
	Handler messageHandler=new MessageHandler(this);

	/**
	 * The handlers are created with the presenter, so they deliver on the Looper of the thread
	 * running this constructor, which must be the main thread for their view updates.
	 */
	public UserInfoPresenter(Activity context){
		activity=context;
	}

	/**
	 * 改变视图状态.
	 * @param state
	 */
	void setViewState(int state) {
		// State 0 hides all three overlays to reveal the data, 1 shows loading, 2 no data and 3 no
		// network; other values change nothing.
		switch (state) {
			case 0:// 正常显示数据库时候
				resourceHelper.findViewByName(activity, "calvario_loading_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_data_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_net_view", rootView).setVisibility(View.GONE);
				break;
			case 1: // 正在加载数据库时
				resourceHelper.findViewByName(activity, "calvario_no_data_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_net_view", rootView).setVisibility(View.GONE);
				View loadingImg = resourceHelper.findViewByName(activity, "calvario_loading_img", rootView);
				int animId=resourceHelper.getAnimId(activity, "calvario_loading_animation");
				loadingImg.startAnimation(AnimationUtils.loadAnimation(activity,animId));
				resourceHelper.findViewByName(activity, "calvario_loading_view", rootView).setVisibility(View.VISIBLE);
				break;
			case 2:// 显示无数据提示
				resourceHelper.findViewByName(activity, "calvario_loading_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_data_view", rootView).setVisibility(View.VISIBLE);
				resourceHelper.findViewByName(activity, "calvario_no_net_view", rootView).setVisibility(View.GONE);
				break;
			case 3:
				resourceHelper.findViewByName(activity, "calvario_loading_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_data_view", rootView).setVisibility(View.GONE);
				resourceHelper.findViewByName(activity, "calvario_no_net_view", rootView).setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Builds a new one-field dialog on each call; it is held only locally, not in the dialog
	 * field, so only its own buttons close it.
	 */
	final void showEditDialog(int inputType,int maxLength,String text,String title,final View.OnClickListener confirmedListener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = resourceHelper.inflateLayout(activity,"calvario_user_edit_dialog");
		final EditText editText = (EditText)resourceHelper.findViewByName(activity, "calvario_et_content", dialogView);
		editText.setInputType(inputType);
		// A maxLength of 0 means no length cap.
		if (maxLength!=0) {
			InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};//设置最大输入长度
			editText.setFilters(filters);
		}
		TextView titleText = (TextView)resourceHelper.findViewByName(activity, "calvario_title", dialogView);
		titleText.setText(title);
		resourceHelper.findViewByName(activity, "calvario_btn_cancel", dialogView).setOnClickListener(
			new DialogDismissListener2(this,dialog)
		);
		resourceHelper.findViewByName(activity, "calvario_btn_ok", dialogView).setOnClickListener(
			new ConfirmInputListener(this,editText,confirmedListener,dialog)
		);
		final View cancelView = resourceHelper.findViewByName(activity, "calvario_user_clear", dialogView);
		cancelView.setOnClickListener(
			new ClearTextListener(this,editText,cancelView)
		); // 设置清除键
		// The clear button is made visible only for non-empty starting text.
		if (text != null && text.length() != 0) {// 如果当前文本不为空，则清除键可见
			cancelView.setVisibility(View.VISIBLE);
		}
		// Attached before setText, so the starting text also passes through the watcher.
		editText.addTextChangedListener(new ClearViewWatcher(this,cancelView));// 绑定文本变换监视器
		editText.setText(text);
		editText.setSelection(editText.length());
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * A null or empty name shows the default drawable; a new name or a missing bitmap queues an
	 * asset load; otherwise the cached bitmap is reused.
	 */
	private void loadIcon(final String iconUrl) {
		if (iconUrl==null || iconUrl.length()==0) {
			iconView.setImageResource(resourceHelper.getDrawableId(activity, "calvario_login_unlogin"));
		}else if (!iconUrl.equals(loadedIconUrl) || avatarBitmap==null) {
			MApplication.executor.submit(new IconLoadThread(this,iconUrl));
		}else {
			iconView.setImageBitmap(avatarBitmap);
		}
	}

	/**
	 * Wires the two error overlays for retry and reads the login user name and token from private
	 * preferences.
	 */
	private void loadSavedUser() {
		/**
		 * 初始化点击加载数据库事件
		 */
		resourceHelper.findViewByName(activity, "calvario_no_net_view", rootView).setOnClickListener(new NetworkRetryListener(this));
		resourceHelper.findViewByName(activity, "calvario_no_data_view", rootView).setOnClickListener(new RetryListener(this));

		SharedPreferences userLoginPrefer=activity.getSharedPreferences("calvario_userLogin2",Activity.MODE_PRIVATE);
		userName=userLoginPrefer.getString("userName","");
		token=userLoginPrefer.getString("token","");
	}

	/**
	 * Looks up each view by resource name inside rootView, so createView must have run first.
	 */
	private void bindViews() {
		nickNameView1 = (TextView)resourceHelper.findViewByName(activity, "calvario_user_nick1", rootView);
		nickNameView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_nick2", rootView);
		sexView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_sex", rootView);
		ageView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_age", rootView);
		phoneView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_phone", rootView);
		emailView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_email", rootView);
		qqView = (TextView)resourceHelper.findViewByName(activity, "calvario_user_qq", rootView);
		iconView = (ImageView)resourceHelper.findViewByName(activity, "calvario_user_icon", rootView);
		iconLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_nick1", rootView);
		iconLayout.setOnClickListener(itemClickListener);
		nickNameLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_nick2", rootView);
		nickNameLayout.setOnClickListener(itemClickListener);
		sexLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_sex", rootView);
		sexLayout.setOnClickListener(itemClickListener);
		ageLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_age", rootView);
		ageLayout.setOnClickListener(itemClickListener);
		phoneLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_phone", rootView);
		phoneLayout.setOnClickListener(itemClickListener);
		emailLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_email", rootView);
		emailLayout.setOnClickListener(itemClickListener);
		qqLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_qq", rootView);
		qqLayout.setOnClickListener(itemClickListener);
		passwordLayout = (RelativeLayout)resourceHelper.findViewByName(activity, "calvario_rel_user_alter_password", rootView);
		passwordLayout.setOnClickListener(itemClickListener);
		resourceHelper.findViewByName(activity, "back", rootView).setOnClickListener(
			new BackListener(this)
		);
	}

	/**
	 * 启动用户加载
	 */
	private void startLoad() {
		// The loading state is set before the worker is queued.
		setViewState(1);
		MApplication.executor.submit(new LoadUserThread(this));
	}


	/**
	 * Copies the detail into the text views and starts the icon load; with no response or no
	 * detail it leaves the views untouched.
	 */
	final void bindUserInfo() {
		if (userResponse==null || userResponse.getDetail()==null) {
			return;
		}
		AdData detail=userResponse.getDetail();
		String nickName=detail.getNickName();
		// A null or empty nickname falls back to the user name.
		if (nickName!=null && nickName.length()!=0) {
			nickNameView.setText(detail.getNickName());
		}else {
			nickNameView.setText(detail.getUserName());
		}
		// An age of "0", which AgeChangeListener sends for empty input, is shown as blank.
		if (detail.getAge()==null || "0".equals(detail.getAge())) {
			ageView.setText("");
		}else {
			ageView.setText(detail.getAge());
		}
		phoneView.setText(detail.getUserName());
		emailView.setText(detail.getEmail());
		qqView.setText(detail.getQq());
		// Only "2" shows as woman; any other value, including null, shows as man.
		if ("2".equals(detail.getSex())) {
			sexView.setText("女");
		}else {
			sexView.setText("男");
		}
		loadIcon(detail.getIcon());
		rootView.postInvalidate();
	}

	/**
	 * Stores the response in the database only when it has a detail; called on the fetch worker.
	 */
	final void saveUserInfo() {
		if (userResponse==null || userResponse.getDetail()==null) {
			return;
		}
		AdDbHelper db=new AdDbHelper(activity);
		db.saveUserInfo(activity,userResponse);
	}

	/**
	 * Runs on the LoadUserThread worker: loads the cached profile for userName and, when it has a
	 * detail, posts 401 and clears loadPending.
	 */
	final void fetchUser() {
		AdDbHelper savedDB=new AdDbHelper(activity);
		userResponse=savedDB.loadUserInfo(userName);
		if (userResponse.getDetail()!=null) {
			messageHandler.sendEmptyMessage(401);
			loadPending=false;
		}
	}

	/**
	 * Marks the current choice with its check image, where anything but "2" counts as man; each
	 * choice's listener sends the change and closes the dialog.
	 */
	final void showSexDialog() {
		Dialog dialog=new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = resourceHelper.inflateLayout(activity,"calvario_user_sex_dialog");
		if ("2".equals(userResponse.getDetail().getSex())) {
			resourceHelper.findViewByName(activity, "calvario_iv_sex_woman", dialogView).setVisibility(View.VISIBLE);
		}else {
			resourceHelper.findViewByName(activity, "calvario_iv_sex_man", dialogView).setVisibility(View.VISIBLE);
		}
		resourceHelper.findViewByName(activity, "calvario_sex_man", dialogView).setOnClickListener(
			new SexManListener(this,dialog)
		);
		resourceHelper.findViewByName(activity, "calvario_sex_woman", dialogView).setOnClickListener(
			new SexWomanListener(this,dialog)
		);
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Writes to the same preferences file that loadSavedUser reads; commit writes synchronously on
	 * the fetch worker.
	 */
	final void persistUser() {
		SharedPreferences userLoginPrefer=activity.getSharedPreferences("calvario_userLogin2",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=userLoginPrefer.edit();
		AdData detailBean=userResponse.getDetail();
		editor.putString("userName", detailBean.getUserName());
		editor.putString("nickName", detailBean.getNickName());
		editor.putString("userIcon", detailBean.getIcon());
		editor.commit();
	}
    /**
     * Keeps the inflated screen as rootView, which every later view lookup searches.
     */
    public View createView(){
		rootView=resourceHelper.inflateLayout(activity, "calvario_user_info");
		return rootView;
    }

    /**
     * Switches on resultCode, not requestCode: 1 with a non-empty userIcon extra sends update type
     * 2; anything else is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (resultCode){
			case 1:
				String iconUrl=data.getStringExtra("userIcon");
				if (iconUrl!=null && iconUrl.length()!=0) {
					updateUserInfo(2,iconUrl);
				}
				break;
		}
    }
	/**
	 * 更改用户信息.
	 * @param selectType 1:修改昵称;2:修改头像;3:修改性别 4:修改年龄;6:修改qq
	 * @param selectValue
	 */
	public void updateUserInfo(int selectType, String selectValue) {
		// Kept in the dialog field so that MessageHandler can close it when the result arrives.
		dialog=resourceHelper.createLoadingDialog(activity, activity.getString(resourceHelper.getStringId(activity, "calvario_alter_userinfo_tip")));
		dialog.show();
		// One task sends the request and reports to messageHandler.
		MApplication.executor.submit(new AlternateUpdateInfoThread(this,selectType,selectValue));
	}

    /**
     * Views are bound before the retry overlays are wired and the credentials read.
     */
    public void init(){
		bindViews();
		loadSavedUser();
    }

    /**
     * Needs init first, so userName and token are set before the worker uses them.
     */
    public void load(){
		startLoad();
    }

    /**
     * Queues a server fetch that reports 100 or 101; called from the main thread and from
     * LoadUserThread.
     */
    public void refreshUser() {
		MApplication.executor.submit(new FetchUserThread(this));
	}
}

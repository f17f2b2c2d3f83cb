/*
 * Shows and edits the signed-in user's profile: nickname, age band, email, QQ number, phone and
 * sex. onCreate builds the view, reads the user id from the "zb_userLogin" preferences and loads
 * the profile from the local database, falling back to a fetch on the shared thread pool. Pool
 * threads report back through Message codes to a Handler that swaps among the loading, no-data,
 * no-network and content views. Edit dialogs change only the TextViews; submit copies them into
 * the shared bean and sends it, and on success the activity saves it locally, returns it with
 * result code 100 and closes. Phone binding is handed to ZBBindPhoneActivity, whose result code 20
 * refreshes the phone row.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.ZBInfoAgeAdapter;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

/**
 * 我的用户信息
 */
public class ZBInfoActivity extends Activity {
	// 更改用户信息完成
	private static final int ALTERUSERINFO_COMPLEATE = 300;
	// 更改用户信息失败
	private static final int ALTERUSERINFO_ERROR = 301;
	// 从数据库获取用户信息
	private static final int GET_DATA_FROM_DB = 302;
	// 获取用户信息完成
	private static final int USER_INFO_COMPLEATE = 100;
	// 获取用户信息失败
	private static final int USER_INFO_ERROR = 101;
	/**
	 * Helper that inflates layouts and resolves views, strings, drawables and animations by
	 * resource name, so every lookup in this class is string-based.
	 */
	private CCommon common = new CCommon();

	private TextView userNick2, userAge, userEmail, userQQ,userPhone;
	private Button submit;
	/**
	 * User id read in initData from "zb_username", defaulting to "0" when nothing is stored; it
	 * keys the database lookup.
	 */
	private String uid;
	/**
	 * Profile shared between the UI thread and pool threads: getUserInfoFromDB and getUserInfo
	 * assign it, alterUserInfo mutates and sends it, and the handler reads it. It stays null until
	 * a load succeeds, which setData tolerates.
	 */
	private MyZBBean bean;
	private LinearLayout sexManLayout, sexWomanLayout;// 性别选择的Layout
	private RelativeLayout userNick2Layout, userAgeLayout, userEmailLayout,userPhoneLayout,
			userQQLayout;
	private ImageView sexManImage, sexWomanImage;// 性别选择的图片
	/**
	 * Current sex selection, set only by changeSex; submitted as sex "0" when true and "1" when
	 * false, and stored the same way as "user_icon".
	 */
	private boolean isMan = true;// 性别
	private View rootView;// 根目录
	private Dialog dialog;
	SharedPreferences sp;
	/**
	 * Success message read from the "alern_tip" preference by the submit thread; the handler falls
	 * back to a default toast when it is null, empty or the text "null".
	 */
	private String tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("zb_userLogin", MODE_PRIVATE);
		// initView must run first: initData, showTip and the handler all find their views under
		// rootView.
		initView();
		initData();
		// Reports a sendClick call on the pool thread; its result is not used.
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				CRemoteService crs = new CRemoteService(ZBInfoActivity.this);
				crs.sendClick(ZBInfoActivity.this,
						"0",
						"300",
						"5",
						"1");
			}
		});
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		rootView = common.getViewWithLayout(this,
				"zb_my_user_info");

		setContentView(rootView);

		userNick2 = (TextView) common.getViewWithID(
				this,
				"zb_user_nick2", rootView);
		userAge = (TextView) common.getViewWithID(this,
				"zb_user_age", rootView);
		userPhone = (TextView) common.getViewWithID(this,
				"zb_user_phone", rootView);
		userEmail = (TextView) common.getViewWithID(this,
				"zb_user_email", rootView);
		userQQ = (TextView) common.getViewWithID(this,
				"zb_user_qq", rootView);
		sexManImage = (ImageView) common.getViewWithID(this,
				"zb_sex_man", rootView);
		sexWomanImage = (ImageView) common.getViewWithID(this,
				"zb_sex_woman", rootView);
		sexManLayout = (LinearLayout) common.getViewWithID(
				this,
				"zb_lin_sex_man", rootView);
		sexWomanLayout = (LinearLayout) common.getViewWithID(this,
				"zb_lin_sex_woman", rootView);
		submit = (Button) common.getViewWithID(this,
				"zb_submit", rootView);
		submit.setOnClickListener(clickListener);
		userNick2Layout = (RelativeLayout) common.getViewWithID(this,
				"zb_rel_user_nick2",
				rootView);
		userNick2Layout.setOnClickListener(clickListener);
		userAgeLayout = (RelativeLayout) common.getViewWithID(this,
				"zb_rel_user_age",
				rootView);
		userAgeLayout.setOnClickListener(clickListener);
		userPhoneLayout = (RelativeLayout) common.getViewWithID(this,
				"zb_rel_user_phone",
				rootView);
		userPhoneLayout.setOnClickListener(clickListener);
		// setOnClickListener makes a view clickable, so disabling must come after it; setPhoneData
		// later enables the row only when the phone is not bound.
		userPhoneLayout.setClickable(false);
		userEmailLayout = (RelativeLayout) common.getViewWithID(this,
				"zb_rel_user_email",
				rootView);
		userEmailLayout.setOnClickListener(clickListener);
		userQQLayout = (RelativeLayout) common.getViewWithID(this,
				"zb_rel_user_qq",
				rootView);
		userQQLayout.setOnClickListener(clickListener);
		sexManLayout.setOnClickListener(clickListener);
		sexWomanLayout.setOnClickListener(clickListener);

	}

	/**
	 * 初始化触发事件
	 */
	private void initData() {
		// The header back area closes the screen with the same exit animation as the hardware back
		// key.
		common.getViewWithID(this, "zb_head_back_layout",
				rootView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				int anim=common.getResidWithAnim(ZBInfoActivity.this, "zb_exit_push_right_out");
				ZBInfoActivity.this.overridePendingTransition(0,anim);
			}
		});
		common.getViewWithID(this, "zb_no_net_view", rootView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With no network the tap opens system settings (general settings on API
						// 11 and above, wireless settings below); otherwise it retries the remote
						// load.
						String network = common.checkNetworkInfo(ZBInfoActivity.this);
						if (network.equals("_NO_NETWORK")) {
							if (Build.VERSION.SDK_INT > 10) {
								startActivity(new Intent("android.settings.SETTINGS"));
							} else {
								startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
							}
						} else {
							// A retry fetches from the server only when a user id exists.
							// Otherwise the no-data view is shown again.
							if (uid != null
									&& uid.length() != 0) {
								showTip(1);
								getUserInfo();
							} else {
								showTip(2);
							}
						}
					}
				});
		// Tapping the no-data view retries the remote load when a user id is present.
		common.getViewWithID(this, "zb_no_data_view", rootView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (uid != null
								&& uid.length() != 0) {
							showTip(1);
							getUserInfo();
						} else {
							showTip(2);
						}
					}
				});
		// Local copy of the same preference file as the field sp.
		SharedPreferences sp = getSharedPreferences(
				"zb_userLogin", MODE_PRIVATE);
		TextView headTitle = (TextView) common.getViewWithID(this,
				"zb_head_title", rootView);
		headTitle.setText(common.getResidWithString(this, "zb_user_info"));
		uid = sp.getString("zb_username",
				"0");
		getData();

	}

	/**
	 * 设置数据
	 */
	private void setData() {
		if (bean != null) {
			userNick2.setText(bean.getNickName());
			setPhoneData();
			userEmail.setText(bean.getEmail());
			userQQ.setText(bean.getQq());
			String age = bean.getAge();
			// Stored ages may be one character; a "0" is appended and "后" added, so "9" shows as
			// "90后" and "80" as "80后".
			if (age.length() == 1) {
				age = age + "0";
			}
			userAge.setText(age + "后");
			// Sex "0" selects man; any other value, including null, selects woman.
			if ("0".equals(bean.getSex())) {
				changeSex(sexManImage);
			} else {
				changeSex(sexWomanImage);
			}
		}
	}
	/**
	 * 设置手机号码数据
	 * */
	public void setPhoneData(){
		// Three cases: a bound phone shows "(已绑定)" and the row stays disabled; an unbound phone
		// shows the number plus a bind prompt and the row opens the bind screen; no phone shows
		// only the prompt.
		if(CCheckForm.isExistString(bean.getPhone())&&bean.isPhoneBind()){
			String phone = bean.getPhone();
			userPhone.setText(phone+"(已绑定)");
			userPhoneLayout.setClickable(false);
		}else if(CCheckForm.isExistString(bean.getPhone())){
			String phone = bean.getPhone();
			userPhone.setText(phone+"\n暂未绑定手机,去绑定手机");
			userPhoneLayout.setClickable(true);
		}else{
			userPhone.setText("暂未绑定手机,去绑定手机");
			userPhoneLayout.setClickable(true);
		}
	}
	/**
	 * Tap监听的方法
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// One listener serves every row and the submit button, choosing its action by
			// comparing the clicked view with the stored fields.
			if (view == userNick2Layout) {
				// Nickname edit: plain text limited to 10 characters; the result goes only to the
				// TextView until submit.
				showEditDialog(
						InputType.TYPE_CLASS_TEXT,
						10,
						userNick2.getText().toString(),
						getString(common.getResidWithString(ZBInfoActivity.this,
								"zb_user_alter_nick")),
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String nick = (String) arg0.getTag();
								userNick2.setText(nick);
							}
						});
			} else if (view == userAgeLayout) {
				showAgeDialog();
			} else if (view == userEmailLayout) {
				showEditDialog(
						InputType.TYPE_CLASS_TEXT,
						30,
						userEmail.getText().toString(),
						getString(common.getResidWithString(ZBInfoActivity.this,
								"zb_user_alter_email")),
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String content = (String) view.getTag();
								if (content.length() == 0
										|| content.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
									userEmail.setText(content);
								} else {
									Toast.makeText(ZBInfoActivity.this,
											"请输入正确的邮箱!", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
			} else if (view == userQQLayout) {
				// QQ edit: numeric keyboard, at most 15 characters.
				showEditDialog(
						InputType.TYPE_CLASS_NUMBER,
						15,
						userQQ.getText().toString(),
						getString(common.getResidWithString(ZBInfoActivity.this,
								"zb_user_alter_qq")), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String qq = (String) arg0.getTag();
								userQQ.setText(qq);
							}
						});
			} else if (view == sexWomanLayout) {
				changeSex(sexWomanImage);
			} else if (view == sexManLayout) {
				changeSex(sexManImage);
			}else if(view==userPhoneLayout){
				// Starts the bind screen with request code 100; onActivityResult checks only the
				// result code.
				Intent in = new Intent(ZBInfoActivity.this, ZBBindPhoneActivity.class);
				startActivityForResult(in, 100);
				int in_anim =common.getResidWithAnim(ZBInfoActivity.this, "zb_push_left_in");
				int out_anim = common.getResidWithAnim(ZBInfoActivity.this, "zb_push_left_out");
				ZBInfoActivity.this.overridePendingTransition(in_anim, out_anim);
			} else if (view == submit) {
				alterUserInfo();
			}
		}
	};

	/**
	 * 处理加载和修改结果，更新当前页面
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int msgwhat = msg.what;
			showTip(0);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			switch (msgwhat) {
			case USER_INFO_COMPLEATE:
				setData();
				break;
			case ALTERUSERINFO_COMPLEATE:
				// Uses the server-provided tip when it has real text, else a default completion
				// message.
				if (tip == null || tip.length() == 0 || "null".equals(tip)) {
					Toast.makeText(ZBInfoActivity.this, "用户信息更改完成！", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(ZBInfoActivity.this, tip,
							Toast.LENGTH_LONG).show();
				}
				// Saves the row locally, then updates the nickname and the icon flag ("0" for man,
				// "1" for woman) in preferences.
				saveUserInfo();
				sp.edit().putString("zb_nickname", bean.getNickName()).commit();
				if (isMan) {
					sp.edit().putString("user_icon", "0").commit();
				} else {
					sp.edit().putString("user_icon", "1").commit();
				}
				Intent in = new Intent();
				// The updated profile is returned to the caller as the "userinfo" extra with
				// result code 100.
				in.putExtra("userinfo", bean);
				setResult(100, in);
				finish();
				int anim=common.getResidWithAnim(ZBInfoActivity.this, "zb_exit_push_right_out");
				ZBInfoActivity.this.overridePendingTransition(0,anim);
				break;
			case ALTERUSERINFO_ERROR:
				Toast.makeText(ZBInfoActivity.this, "用户信息更改失败！",
						Toast.LENGTH_LONG).show();
				break;
			case GET_DATA_FROM_DB:
				showTip(0);
				// Marks database data as usable so a later failed load, handled in default, keeps
				// the content instead of an error view.
				bean.setCode("0");
				setData();
				break;
			default:
				// 已有可用数据时保持当前页面
				if (bean != null && "0".equals(bean.getCode())) {
					break;
				}
				// With network the no-data view is shown, otherwise the no-network view.
				String network = common.checkNetworkInfo(ZBInfoActivity.this);
				if (!network.equals("_NO_NETWORK")) {
					showTip(2);
				} else {
					showTip(3);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * 选择性别
	 */
	private void changeSex(View view) {
		// Both images are reset to unselected first, so exactly one ends selected; any view other
		// than sexWomanImage selects man.
		sexWomanImage.setBackgroundResource(common.getResidWithDrawable(this, "zb_sex_nuselect"));
		sexManImage.setBackgroundResource(common.getResidWithDrawable(this, "zb_sex_nuselect"));
		if (view == sexWomanImage) {
			isMan = false;
			sexWomanImage.setBackgroundResource(common.getResidWithDrawable(this, "zb_sex_select"));
		} else {
			sexManImage.setBackgroundResource(common.getResidWithDrawable(this, "zb_sex_select"));
			isMan = true;
		}
	}

	/**
	 * 获取用户数据
	 */
	private void getData() {
		// Shows the loading view, then reads the database synchronously on the calling thread.
		showTip(1);
		getUserInfoFromDB();
	}

	/**
	 * 保存用户信息到数据库 1.先删除这个人的信息 2.再插入用户的信息
	 */
	private void saveUserInfo() {
		if (bean != null) {
			DBAccesser db = new DBAccesser(this);
			// Per the method's doc, the user's existing row is deleted and then re-inserted from
			// the bean.
			db.deleteAndSaveUserInfo(this, bean);
		}
	}

	/**
	 * 从用户数据库中获取信息
	 */
	private void getUserInfoFromDB() {
		DBAccesser db = new DBAccesser(this);
		Message msg = new Message();
		// Replaces bean with the stored row for uid, or with null when none exists.
		bean = db.getUserInfo(uid);
		if (bean != null) {
			bean = bean;
			msg.what = GET_DATA_FROM_DB; // 用户信息存在
		} else {
			// No local row: the remote fetch will post its own message later, independently of the
			// one sent below.
			getUserInfo();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 显示提示信息 type=0 显示主view type=1 加载图标 type=2 无数据 type=3 无网路
	 * 
	 * @param type
	 *            整形
	 */
	private void showTip(int type) {
		// type 0 hides all overlays, 1 shows loading, 2 no data, 3 no network; other values change
		// nothing.
		switch (type) {
		case 0:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			break;
		case 1:
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			// The loading animation is restarted each time the loading view is shown.
			View animationLoading = common.getViewWithID(this, "zb_loading_imageview", rootView);
			int loadingAnimId = common.getResidWithAnim(this, "zb_loading_animation");
			Animation hyperspaceJumpAnimation = AnimationUtils
					.loadAnimation(
							this,
							loadingAnimId);
			animationLoading.startAnimation(hyperspaceJumpAnimation);
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.VISIBLE);
			break;
		case 2:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(
					this,
					"zb_no_data_view", rootView)
					.setVisibility(View.VISIBLE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.GONE);
			break;
		case 3:
			common.getViewWithID(this, "zb_loading_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_data_view", rootView)
					.setVisibility(View.GONE);
			common.getViewWithID(this, "zb_no_net_view", rootView)
					.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		// Fetches the profile on the pool thread; only a non-null result with code "0" replaces
		// bean and reports success, anything else reports USER_INFO_ERROR.
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				Message msg = new Message();
				CRemoteService rs = new CRemoteService(ZBInfoActivity.this);
				MyZBBean zb = rs.getMyZBData(ZBInfoActivity.this);
				if (zb != null) {
					if (zb.getCode().equals("0")) {
						msg.what = USER_INFO_COMPLEATE;
						bean = zb;
					} else {
						msg.what = USER_INFO_ERROR;
					}
				} else {
					msg.what = USER_INFO_ERROR;
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 修改用户信息
	 */
	public void alterUserInfo() {
		// Kept in the field so the handler can dismiss it when the result arrives.
		dialog = common.createLoadingDialog(this, "正在修改用户信息中...");
		dialog.show();
		// Expects bean to be loaded; the TextView values overwrite its fields before sending.
		bean.setNickName(userNick2.getText().toString());
		bean.setPhone(bean.getPhone());
		bean.setEmail(userEmail.getText().toString());
		bean.setQq(userQQ.getText().toString());
		// Removes the "后" suffix so "90后" is sent as "90".
		String age = userAge.getText().toString().replace("后", "");
		bean.setAge(age);
		if (isMan) {
			bean.setSex("0");
		} else {
			bean.setSex("1");
		}
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				CRemoteService rs = new CRemoteService(ZBInfoActivity.this);
				try {
					MyZBBean zb = rs.alterUserInfo(ZBInfoActivity.this,
							bean);
					if (zb != null) {
						// Codes "0" and "200" both count as success; any other code and its
						// message are copied into bean before the error is reported.
						if (zb.getCode().equals("0")
								|| zb.getCode().equals("200")) {
							handler.sendEmptyMessage(ALTERUSERINFO_COMPLEATE);
							tip = sp.getString("alern_tip", "");
						} else {
							bean.setCode(zb.getCode());
							bean.setMsg(zb.getMsg());
							handler.sendEmptyMessage(ALTERUSERINFO_ERROR);
						}
					} else {
						handler.sendEmptyMessage(ALTERUSERINFO_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(ALTERUSERINFO_ERROR);
				}
			}
		});
	}

	/**
	 * 获取从绑定手机界面传递的数据 判断是否绑定成功
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            返回传递的数据
	 * */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 comes from the bind screen with a "phone" extra; a non-empty phone is
		// stored and marked bound ("1"), and the row is redrawn either way.
		if (20 == resultCode) {
			Bundle b = data.getExtras();
			String phone = b.getString("phone");
			if (CCheckForm.isExistString(phone)) {
				bean.setPhoneBind("1");
				bean.setPhone(phone);
			}
			setPhoneData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 填写用户的信息
	 */
	private void showEditDialog(int inputType, int maxLength, String currentText,
			String title, final View.OnClickListener listener) {
		// Local dialog shadows the field, so the handler never dismisses edit dialogs.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = common.getViewWithLayout(this, "zb_my_user_edit_dialog");
		final EditText contentEdit = (EditText) common.getViewWithID(this,
				"zb_et_content", view);
		contentEdit.setInputType(inputType);
		// A maxLength of 0 means no length limit.
		if (!(maxLength == 0)) {
			contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}
		TextView titleText = (TextView) common.getViewWithID(this, "zb_title",
				view);
		titleText.setText(title);
		contentEdit.setText(currentText);
		final InputMethodManager imm = (InputMethodManager) this
				.getSystemService(ZBInfoActivity.this.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, 2);
		imm.toggleSoftInput(2, 1);
		// Places the cursor after the current text.
		contentEdit.setSelection(contentEdit.length());
		common.getViewWithID(this, "zb_btn_cancel", view)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						InputMethodManager imm = (InputMethodManager) ZBInfoActivity.this
								.getSystemService(ZBInfoActivity.this.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								contentEdit.getWindowToken(), 2);
						dialog.dismiss();
					}
				});
		common.getViewWithID(this, "zb_btn_ok", view)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						InputMethodManager imm = (InputMethodManager) ZBInfoActivity.this
								.getSystemService(ZBInfoActivity.this.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								contentEdit.getWindowToken(), 2);
						// The entered text travels to the caller's listener as the OK button's
						// tag, which each callback reads back as a String.
						view.setTag(contentEdit.getText().toString());
						listener.onClick(view);
						dialog.dismiss();
					}
				});
		dialog.setContentView(view);
		dialog.show();
	}

	/***
	 * 显示年龄选择框
	 */

	private void showAgeDialog() {
		// Builds a list dialog from the string array resource "zb_sex"; tapping an entry writes it
		// unchanged into userAge, and alterUserInfo later removes "后" from it.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		ListView listview = new ListView(this);
		listview.setBackgroundColor(Color.WHITE);
		listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		layout.addView(listview);
		int ageId = common.getResid(this, "zb_sex", "array");
		final String[] array = getResources()
				.getStringArray(ageId);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String age = array[position];
				userAge.setText(age);
				dialog.dismiss();
			}
		});
		listview.setAdapter(new ZBInfoAgeAdapter(this, array));
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key goes to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean exitFlag = true;
		// Only the first back event closes the screen with the exit animation; repeats from a held
		// key return true and are consumed.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				int anim=common.getResidWithAnim(ZBInfoActivity.this, "zb_exit_push_right_out");
				ZBInfoActivity.this.overridePendingTransition(0,anim);
				exitFlag = super.onKeyDown(keyCode, event);
				break;

			default:
				break;
			}
		}
		return exitFlag;
	}
}

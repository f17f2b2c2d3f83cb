/*
 * Lets a logged-in user bind a phone number by entering it, requesting a verification code and
 * submitting both. Network calls run off the UI thread, store the server reply in the shared bean
 * field, then post a message to handler, which dismisses the loading dialog and updates views on
 * the main thread. A Timer posts a countdown every second while the send-code button stays
 * disabled. Leaving by the header back view or the back key returns the typed number to the caller
 * with result code 20.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

import java.util.Timer;
import java.util.TimerTask;

public class ZBBindPhoneActivity extends Activity {
	public static final int TIMER = 1;
	public static final int TIMER_OVERTIME = 2;
	private static final int BIND_PHONE_RETURN = 3;
	private static final int GET_VERIFY_RETURN = 4;

	/**
	 * Server result codes compared with bean.getCode() after a bind; 101 puts the message under
	 * the phone field, 102 under the code field.
	 */
	private static final int CODE_BING_PHONE_ERROR = 101;
	
	private static final int CODE_BING_VERIFY_ERROR = 102;	
	
	private View rootView;

	private TextView tvPhoneError, tvVerifyError;
	private EditText edtPhone, edtVerify;
	private TextView btnSendVerify;
	private String tip;

	private CCommon common = new CCommon();

	private SharedPreferences sp;

	private View submit;

	/**
	 * Latest server reply, shared by the bind and code requests, so a later reply replaces an
	 * earlier one; read by handler and by the no-network click.
	 */
	private CBean bean;

	private View noNet;

	private View loading;

	private String uid;

	private Dialog dialog;

	private View bindSuccessGroup, bindGroup;

	private TextView bindSuccessPhone, bindSuccessMsg;
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for toasts and remote calls made from worker threads and the handler.
		context = this;
		sp = getSharedPreferences("zb_userLogin",
				Context.MODE_PRIVATE);
		initView();
		initData();
	}

	public void initView() {
		// Layout and views are looked up by string name through CCommon rather than by generated
		// ids.
		rootView = common.getViewWithLayout(this, "zb_bind_phone");
		this.setContentView(rootView);

		tvPhoneError = (TextView) common.getViewWithID(this, "zb_phone_error",
				rootView);
		tvVerifyError = (TextView) common.getViewWithID(this, "zb_verify_error",
				rootView);

		edtPhone = (EditText) common.getViewWithID(this, "zb_phone", rootView);
		edtVerify = (EditText) common.getViewWithID(this, "zb_verify", rootView);

		submit = common.getViewWithID(this, "zb_submit", rootView);
		submit.setOnClickListener(clickListener);

		btnSendVerify = (TextView) common.getViewWithID(this, "zb_send_verify",
				rootView);
		btnSendVerify.setOnClickListener(clickListener);

		bindSuccessGroup = common.getViewWithID(this, "bind_success_group",
				rootView);

		bindGroup = common.getViewWithID(this, "bind_group", rootView);

		bindSuccessMsg = (TextView) common.getViewWithID(this,
				"bind_success_msg", rootView);

		bindSuccessPhone = (TextView) common.getViewWithID(this,
				"bind_success_phone", rootView);

		// Starts hidden; a bind reply with code "0" swaps it in for bindGroup.
		bindSuccessGroup.setVisibility(View.GONE);
	}

	private void initData() {
		common.getViewWithID(this, "zb_head_back_layout", rootView)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The result must be set before finish so the caller receives the phone.
						setBindResultBeforeFinish();
						ZBBindPhoneActivity.this.finish();
						int anim = common.getResidWithAnim(
								ZBBindPhoneActivity.this,
								"zb_exit_push_right_out");
						ZBBindPhoneActivity.this.overridePendingTransition(0,
								anim);
					}
				});

		noNet = common.getViewWithID(this, "zb_no_net_view", rootView);
		noNet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String networkState = common
						.checkNetworkInfo(ZBBindPhoneActivity.this);
				// With no network it opens system settings, general settings above API 10 and
				// wireless settings otherwise.
				if (networkState.equals("_NO_NETWORK")) {
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else if (bean != null && uid != null && uid.length() != 0) {
					// Shows the loading style when a reply and user id are held, else hides both
					// overlays.
					showTip(1);
				} else {
					showTip(2);
				}
			}
		});

		loading = common.getViewWithID(this, "zb_loading_view", rootView);

		SharedPreferences sp = getSharedPreferences(
				"zb_userLogin", Context.MODE_PRIVATE);

		TextView headTitle = (TextView) common.getViewWithID(this,
				"zb_head_title", rootView);
		headTitle.setText("绑定手机");

		// Defaults to "0" when no user name is stored.
		uid = sp.getString("zb_username", "0");
	}

	/**
	 * 
	 * @param type
	 *            0：正常浏览状态；1：正在加载样式；2：隐藏提示；3：显示无网络页面。
	 */
	private void showTip(int type) {
		// Cases 0 and 2 have the same effect; case 1 restarts the loading animation on every call.
		switch (type) {
		case 0:
			loading.setVisibility(View.GONE);
			noNet.setVisibility(View.GONE);
			break;
		case 1:
			noNet.setVisibility(View.GONE);
			int id = common.getResidWithAnim(this,
					"zb_loading_animation");
			Animation loadingAnimation = AnimationUtils.loadAnimation(this, id);
			loading.startAnimation(loadingAnimation);
			loading.setVisibility(View.VISIBLE);
			break;
		case 2:
			loading.setVisibility(View.GONE);
			noNet.setVisibility(View.GONE);
			break;
		case 3:
			loading.setVisibility(View.GONE);
			noNet.setVisibility(View.VISIBLE);
			break;
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Send-code validates only the phone, then starts the request and the countdown
			// together without waiting for the reply.
			if (v == btnSendVerify) {
				if (checkPhone()) {
					getVerifiCode(edtPhone.getText().toString());
					computeCodeTime();
				}
			} else if (v == submit) {
				if (checkPhone() && checkVerify()) {
					doBindPhone();
				}
			}
		}
	};

	public void doBindPhone() {
		// Held in a field so handler can dismiss it when any message arrives.
		dialog = common.createLoadingDialog(ZBBindPhoneActivity.this, "正在绑定手机中...");
		dialog.show();
		CVar.getInstance().threadPool.submit(new Thread() {

			@Override
			public void run() {
				CRemoteService crs = new CRemoteService(ZBBindPhoneActivity.this);
				try {
					String phone = edtPhone.getText().toString();
					String verifyCode = edtVerify.getText().toString();
					bean = crs.bindPhone(ZBBindPhoneActivity.this, phone,
							verifyCode);
					// Both the success and failure paths post BIND_PHONE_RETURN; failure clears
					// bean so the handler shows the generic failure toast.
					handler.sendEmptyMessage(BIND_PHONE_RETURN);
				} catch (Exception e) {
					e.printStackTrace();
					bean = null;
					handler.sendEmptyMessage(BIND_PHONE_RETURN);
				}
			}
		});
	}

	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int work = msg.what;
			// Every message, countdown ticks included, first hides the overlays and closes any
			// open loading dialog.
			showTip(0);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			switch (work) {
			case TIMER:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// "second" is the key set by computeCodeTime; the button stays unclickable
					// until TIMER_OVERTIME.
					int mExpireTime = bundle.getInt("second");
					btnSendVerify.setText(mExpireTime + "秒后重新获取验证码");
					btnSendVerify.setClickable(false);
				}
				break;

			case TIMER_OVERTIME:
				btnSendVerify.setText("发送验证码");
				btnSendVerify.setClickable(true);
				break;
			case BIND_PHONE_RETURN:
				if (bean != null) {
					// Code "0" is success: the phone is saved through common.setPhone, the form is
					// hidden, and the server message and number are shown.
					if ("0".equals(bean.getCode())) {
						common.setPhone(context, edtPhone.getText().toString());
						bindGroup.setVisibility(View.GONE);
						bindSuccessGroup.setVisibility(View.VISIBLE);
						bindSuccessMsg.setText(bean.getMsg());
						bindSuccessPhone.setText("绑定号码："
								+ edtPhone.getText().toString());
					} else {
						// Other codes are parsed as integers; any code besides 101 and 102 also
						// lands under the code field.
						if (Integer.parseInt(bean.getCode()) == CODE_BING_PHONE_ERROR) {
							tvPhoneError.setVisibility(View.VISIBLE);
							tvVerifyError.setVisibility(View.GONE);
							tvPhoneError.setText(bean.getMsg());
						} else if (Integer.parseInt(bean.getCode()) == CODE_BING_VERIFY_ERROR) {
							tvPhoneError.setVisibility(View.GONE);
							tvVerifyError.setVisibility(View.VISIBLE);
							tvVerifyError.setText(bean.getMsg());
						} else {
							tvPhoneError.setVisibility(View.GONE);
							tvVerifyError.setVisibility(View.VISIBLE);
							tvVerifyError.setText(bean.getMsg());
						}

					}
				} else {
					Toast.makeText(context, "绑定失败，请稍后重试！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case GET_VERIFY_RETURN:
				if (bean != null) {
					// Both "0" and "200" count as sent and show nothing; any other code shows the
					// server message.
					if (!bean.getCode().equals("0")
							&& !bean.getCode().equals("200")) {
						Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
					} 
				} else {
					Toast.makeText(context, "获取验证码失败，请稍后重试！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				// For any other message, when no successful reply is held, shows the no-network
				// page if offline and hides the overlays otherwise.
				if (bean == null
						|| !"0".equals(bean.getCode())) {
					String networkState = common
							.checkNetworkInfo(ZBBindPhoneActivity.this);
					if (networkState.equals("_NO_NETWORK")) {
						showTip(3);
					} else {
						showTip(2);
					}
				}
				break;
			}
			// Returning false lets Handler.handleMessage run too, but this plain Handler adds
			// nothing there.
			return false;
		}
	});

	private boolean checkVerify() {
		boolean isNormal = false;
		String verifyCode = edtVerify.getText().toString();
		// Only emptiness is checked here; a wrong code is reported by the server with code 102.
		if (verifyCode.length() == 0) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			isNormal = true;
		}
		return isNormal;
	}

	private boolean checkPhone() {
		boolean isNormal = false;
		String mobilePhone = edtPhone.getText().toString();
		if (mobilePhone.length() == 0) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else {
			// Accepts an optional leading 0, then a 13x, 15x or 16x–19x prefix and eight more
			// digits; "13812345678" and "013812345678" pass, "14812345678" fails.
			if (!mobilePhone.matches("^0{0,1}(13[0-9]|15[0-9]|1[6-9][0-9])[0-9]{8}$")) {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
						.show();
			} else {
				isNormal = true;
			}
		}
		return isNormal;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Only the first back press finishes the screen; repeats of back are consumed here.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			setBindResultBeforeFinish();
			finish();
			int anim = common.getResidWithAnim(this,
					"zb_exit_push_right_out");
			overridePendingTransition(0, anim);
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void setBindResultBeforeFinish() {
		String phoneNumber = edtPhone.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("phone", phoneNumber);
		// Result code 20 with extra "phone" carries whatever is typed, whether or not binding
		// succeeded.
		setResult(20, intent);
	}

	/**
	 * 获取验证码
	 */
	public void getVerifiCode(final String userName) {
		// Failure clears bean so the handler toasts the generic code-request failure.
		new Thread() {
			@Override
			public void run() {
				CRemoteService crs = new CRemoteService(context);
				try {
					bean = crs.getVerifiCode(context, userName);
					handler.sendEmptyMessage(GET_VERIFY_RETURN);
				} catch (Exception e) {
					e.printStackTrace();
					bean = null;
					handler.sendEmptyMessage(GET_VERIFY_RETURN);
				}
			}
		}.start();
	}

	/**
	 * 倒计时器
	 */
	public void computeCodeTime() {
		// Each call makes a new Timer that ticks at once and then every 1000 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			int second = 120;

			@Override
			public void run() {
				// Decremented before sending: the first tick shows 119, the tick at 119 s shows 0,
				// and the tick at 120 s reaches -1.
				second--;
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("second", second);
				msg.setData(bundle);
				msg.what = TIMER;
				// At -1 the timer is cancelled, and this last message is still sent as
				// TIMER_OVERTIME to re-enable the button.
				if (second < 0) {
					timer.cancel();
					msg.what = TIMER_OVERTIME;
				}
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}
}

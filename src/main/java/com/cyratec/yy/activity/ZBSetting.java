/*
 * Developer settings screen that saves each choice in the "zb_userLogin" SharedPreferences and
 * copies it into the CVar singleton so it takes effect at once. onCreate inflates the layout, then
 * findView binds the widgets, init restores the saved state and setListener attaches the
 * radio-group handlers. Because setListener runs after init, checking the restored radio buttons
 * does not re-save them. The log switch, the environment group and the seven-address group each
 * write their own preference keys, and init reads the same keys back.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyratec.yy.customView.SlipButton;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.OnChangedListener;
import com.cyratec.yy.util.CCheckForm;

/**
 * 项目设置界面，目前设置项有：是否完全打开日志，环境选择（测试&预览），测试地址（随设置改变）；
 */
public class ZBSetting extends Activity implements OnChangedListener {
	
	private RadioGroup rGroup1;
	private RadioGroup rGroup2;
	private SlipButton slipButton3;
	private RadioButton testRadioButton;
	private RadioButton httpRadioButton;
	private RadioButton urlRadioButton1, urlRadioButton2, urlRadioButton3,
			urlRadioButton4, urlRadioButton5, urlRadioButton6, urlRadioButton7;
	private RadioButton[] radioButtons = null;
	private EditText inputEditText;

	/**
	 * Snapshot of CVar taken when the activity is constructed; init uses it only to pick the
	 * starting radio button, and the group handler does not update it.
	 */
	private String environment = CVar.getInstance().environment;

	/**
	 * Assigned in init; the handlers and OnChanged write through it, so none of them may fire
	 * before init has run.
	 */
	private SharedPreferences sp;

	private CCommon common = new CCommon();

	private View layoutView;

	private TextView menuVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutView = common.getViewWithLayout(ZBSetting.this, "zb_test");
		setContentView(layoutView);
		findView();
		init();
		setListener();
	}
	
	private void setListener() {
		// The id is resolved by name at run time through CCommon, and the handler below compares
		// checkedId against it.
		final int http = common.getResid(this, "http", "id");
		rGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the http button counts as test; the preference and the
				// CVar field are always written together.
				if (http == checkedId) {
					sp.edit().putString("spf_environment", "http").commit();
					CVar.getInstance().environment = "http";
				} else {
					sp.edit().putString("spf_environment", "test").commit();
					CVar.getInstance().environment = "test";
				}
			}
		});

		final int url_1 = common.getResid(this, "url_1", "id");
		final int url_2 = common.getResid(this, "url_2", "id");
		final int url_3 = common.getResid(this, "url_3", "id");
		final int url_4 = common.getResid(this, "url_4", "id");
		final int url_5 = common.getResid(this, "url_5", "id");
		final int url_6 = common.getResid(this, "url_6", "id");
		final int url_7 = common.getResid(this, "url_7", "id");
		rGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each address is saved with its 1-based position, and init uses that position to
				// re-check the same button on the next visit.
				if (url_1 == checkedId) {// URL 1
					setServiceURL("http://earn.sdk-host.example/", 1);
				} else if (url_2 == checkedId) {// URL 2
					setServiceURL("http://203.0.113.92:9001/", 2);
				} else if (url_3 == checkedId) {// URL 3
					setServiceURL("http://172.16.3.64:8080/service_earn/", 3);
				} else if (url_4 == checkedId) {// URL 4
					setServiceURL("http://172.16.3.67:8500/service_earn/", 4);
				} else if (url_5 == checkedId) {// URL 5
					setServiceURL("http://172.16.3.89:8080/service_earn/", 5);
				} else if (url_6 == checkedId) {// URL 6
					setServiceURL("http://172.16.3.114:8080/service_earn/", 6);
				} else if (url_7 == checkedId) {// URL 7
					if(CCheckForm.isExistString(inputEditText.getText().toString())){
						setServiceURL(inputEditText.getText().toString(), 7);
						sp.edit().putString("defined_url", inputEditText.getText().toString()).commit();
					}else{
						setServiceURL("http://earn.sdk-host.example/", 7);
						sp.edit().putString("defined_url", "http://").commit();
					}
				}
			}
		});
		
		((TextView)common.getViewWithID(ZBSetting.this, "zb_head_title", layoutView)).setText("众神之墓");
		common.getViewWithID(ZBSetting.this, "zb_head_back_layout", layoutView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit transition is requested right after finish: 0 means no enter animation,
				// and the slide resource is found by name.
				finish();
				int anim = common.getResidWithAnim(ZBSetting.this, "zb_exit_push_right_out");
				overridePendingTransition(0, anim);
			}
		});
	}

	/**
	 * Two separate commits save the address and its position, and then the in-memory CVar value is
	 * updated so requests use it without a restart.
	 */
	private void setServiceURL(String serviceURL, int url_num) {
		sp.edit().putString("spf_zb_serviceURL", serviceURL).commit();
		sp.edit().putInt("url_num", url_num).commit();
		CVar.getInstance().zb_serviceURL = serviceURL;
	}

	private void findView() {
		// 环境选择
		rGroup1 = (RadioGroup) common.getViewWithID(ZBSetting.this, "radio_group_1", layoutView);//测试&预览
		// 地址选择
		rGroup2 = (RadioGroup) common.getViewWithID(ZBSetting.this, "radio_group_2", layoutView);
		// 是否完全打开日志
		slipButton3 = (SlipButton) common.getViewWithID(ZBSetting.this, "slipButton3", layoutView);
		// 两种环境
		testRadioButton = (RadioButton) common.getViewWithID(ZBSetting.this, "test", layoutView);
		httpRadioButton = (RadioButton) common.getViewWithID(ZBSetting.this, "http", layoutView);
		// URL_1 ~ URL_7
		urlRadioButton1 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_1", layoutView);
		urlRadioButton2 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_2", layoutView);
		urlRadioButton3 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_3", layoutView);
		urlRadioButton4 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_4", layoutView);
		urlRadioButton5 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_5", layoutView);
		urlRadioButton6 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_6", layoutView);
		urlRadioButton7 = (RadioButton) common.getViewWithID(ZBSetting.this, "url_7", layoutView);
		// The array order matches url_num 1 to 7, so init can index it with url_num - 1; for
		// example, a saved 3 checks urlRadioButton3.
		radioButtons = new RadioButton[] { urlRadioButton1, urlRadioButton2,
				urlRadioButton3, urlRadioButton4, urlRadioButton5,
				urlRadioButton6, urlRadioButton7 };
		inputEditText = (EditText) common.getViewWithID(ZBSetting.this, "input_ip", layoutView);//用户输入的URL
		
		menuVersion = (TextView) common.getViewWithID(ZBSetting.this, "menu_version", layoutView);//版本信息
		menuVersion.setText("earnsdk_V1.3.1R20141215");
	}

	/**
	 * Restores the log switch, the environment, the custom address text and the address button;
	 * url_num defaults to 1, so a first visit checks the first address.
	 */
	private void init() {
		sp = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);

		slipButton3.SetOnChangedListener("log", this);
		// Log开关
		int is_open_log = sp.getInt("is_open_log", 2);
		// Three states: 2 is the default when nothing has been saved and leaves the switch as the
		// layout sets it, while 1 and -1 are the values OnChanged writes.
		if (is_open_log == 2) {// 首次进入

		} else if (is_open_log == 1) {// 上次打开
			slipButton3.setChecked(true);
		} else if (is_open_log == -1) {// 上次没打开
			slipButton3.setChecked(false);
		}

		// 环境选择
		if ("test".equals(environment)) {
			testRadioButton.setChecked(true);
		} else {
			httpRadioButton.setChecked(true);
		}
		// 先查有没有设置过[自定义地址]，如果没有，默认为"http://"
		inputEditText.setText(sp.getString("defined_url", "http://"));
		// URL单选框
		radioButtons[sp.getInt("url_num", 1) - 1].setChecked(true);
	}
	
	/**
	 * Log开关监听，一个switch选择
	 */
	public void OnChanged(String strName, boolean CheckState) {
		// Only the "log" name is handled. On stores 1 and turns on all three print flags; off
		// stores -1 and clears them.
		if (strName.equals("log")) {
			if (CheckState) {
				sp.edit().putInt("is_open_log", 1).commit();
				CVar.getInstance().print = true;
				CVar.getInstance().printDESData = true;
				CVar.getInstance().printGetData = true;
			} else {
				sp.edit().putInt("is_open_log", -1).commit();
				CVar.getInstance().print = false;
				CVar.getInstance().printDESData = false;
				CVar.getInstance().printGetData = false;
			}
		}
	}
	
	/**
	 * 按键监听，按back键时退出界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Only a first, non-repeated Back press closes the screen. Other keys get the default
		// handling; Back repeats return true without reaching super.
		boolean flag = true;
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			int anim = common.getResidWithAnim(this, "zb_exit_push_right_out");
			overridePendingTransition(0, anim);
			// On the first press the result from super becomes the return value, after finish and
			// the exit animation have been requested.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}

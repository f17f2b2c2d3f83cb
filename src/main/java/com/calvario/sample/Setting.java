package com.calvario.sample;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.core.AppConfig;
import com.calvario.core.ClearDataClickListener;
import com.calvario.core.EnvironmentCheckListener;
import com.calvario.core.FinishClickListener;
import com.calvario.core.LogSwitchListener;
import com.calvario.core.PushSwitchListener;
import com.calvario.core.ServerUrlListener;

/**
 * Test settings of the lock part, opened from the lock settings menu: environment, server address
 * (ten entries, the ninth takes the address typed in the field), log and push switches, clearing
 * the app data. Each choice is saved in the "calvario_userLogin" preferences, which
 * AppConfig.getInstance(Context) applies again. The calvario twin of ZBSetting; the screen is
 * built in code.
 */
public class Setting extends Activity {

	private SharedPreferences sp;
	private EditText ipInput;
	private RadioGroup environmentGroup;
	private RadioGroup urlGroup;
	private RadioGroup logGroup;
	private RadioGroup pushGroup;
	private LinearLayout content;

	private static final int[] URL_IDS = { R.id.url_1, R.id.url_2, R.id.url_3, R.id.url_4, R.id.url_5,
			R.id.url_6, R.id.url_7, R.id.url_8, R.id.url_9, R.id.url_10 };

	public static SharedPreferences getPrefs(Setting setting) {
		return setting.sp;
	}

	public static void setPrefs(Setting setting, SharedPreferences sp) {
		setting.sp = sp;
	}

	public static EditText getIpInput(Setting setting) {
		return setting.ipInput;
	}

	/**
	 * The entry number is saved next to the address so the screen checks it again next time.
	 */
	public static void applyServerUrl(Setting setting, String url, int index) {
		setting.sp.edit().putString("spf_serviceURL", url).putInt("url_num", index).commit();
		AppConfig.getInstance().baseUrl = url;
		AppConfig.getInstance().baseUrl2 = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
		AppConfig.getInstance(this);
		buildViews();
		// The saved state is restored before the listeners are attached, so restoring does not
		// write the preferences again.
		init();
		environmentGroup.setOnCheckedChangeListener(new EnvironmentCheckListener(this));
		urlGroup.setOnCheckedChangeListener(new ServerUrlListener(this));
		logGroup.setOnCheckedChangeListener(new LogSwitchListener(this));
		pushGroup.setOnCheckedChangeListener(new PushSwitchListener(this));
	}

	private void init() {
		AppConfig config = AppConfig.getInstance();
		environmentGroup.check("test".equals(config.environment) ? R.id.test : R.id.http);
		int urlNum = sp.getInt("url_num", 1);
		urlGroup.check(URL_IDS[urlNum >= 1 && urlNum <= URL_IDS.length ? urlNum - 1 : 0]);
		ipInput.setText(sp.getString("defined_url", "http://"));
		logGroup.check(sp.getBoolean("spf_is_open_log", config.logEnabled) ? R.id.log_on : R.id.log_off);
		pushGroup.check(sp.getBoolean("isPush", config.isPushEnabled) ? R.id.ps_on : R.id.ps_off);
	}

	private void buildViews() {
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.WHITE);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(24, 24, 24, 24);
		scroll.addView(content);

		addLabel("测试设置").setTextSize(20);
		addLabel("环境");
		environmentGroup = addGroup(LinearLayout.HORIZONTAL);
		addRadio(environmentGroup, R.id.http, "网络环境");
		addRadio(environmentGroup, R.id.test, "测试环境");

		addLabel("服务器地址");
		urlGroup = addGroup(LinearLayout.VERTICAL);
		for (int i = 0; i < URL_IDS.length; i++) {
			addRadio(urlGroup, URL_IDS[i], i == 8 ? "自定义地址（下方输入）" : "地址" + (i + 1));
		}
		ipInput = new EditText(this);
		ipInput.setHint("自定义地址");
		ipInput.setSingleLine(true);
		content.addView(ipInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		addLabel("日志");
		logGroup = addGroup(LinearLayout.HORIZONTAL);
		addRadio(logGroup, R.id.log_on, "打开");
		addRadio(logGroup, R.id.log_off, "关闭");

		addLabel("推送");
		pushGroup = addGroup(LinearLayout.HORIZONTAL);
		addRadio(pushGroup, R.id.ps_on, "打开");
		addRadio(pushGroup, R.id.ps_off, "关闭");

		addButton("清除应用数据").setOnClickListener(new ClearDataClickListener(this));
		addButton("关闭").setOnClickListener(new FinishClickListener(this));
		setContentView(scroll);
	}

	private TextView addLabel(String text) {
		TextView label = new TextView(this);
		label.setText(text);
		label.setTextColor(Color.BLACK);
		label.setPadding(0, 16, 0, 4);
		content.addView(label);
		return label;
	}

	private RadioGroup addGroup(int orientation) {
		RadioGroup group = new RadioGroup(this);
		group.setOrientation(orientation);
		content.addView(group);
		return group;
	}

	private void addRadio(RadioGroup group, int id, String text) {
		RadioButton button = new RadioButton(this);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.BLACK);
		group.addView(button);
	}

	private View addButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}
}

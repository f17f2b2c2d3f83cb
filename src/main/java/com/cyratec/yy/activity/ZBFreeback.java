/*
 * Feedback form that takes a suggestion of limited length and a contact entry and sends both to a
 * server. The header text can come from an HTML "freeback_des" extra, with a default message
 * otherwise. A text watcher trims the suggestion so that calculateLength stays within MAX_COUNT
 * and updates the remaining-count label. On submit, both fields must be non-empty, the request
 * runs on CVar's thread pool, and the result comes back to the main thread through ppHandler as
 * what 11 or -11.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class ZBFreeback extends Activity {
	private TextView feedbackDes;
	private EditText suggContent;
	private EditText LinkContent;
	private Button submit;
	private TextView txtCounTextView;

	private CCommon common = new CCommon();
	private LinearLayout layoutView;

	/**
	 * Counted in calculateLength units, not characters: up to 400 ASCII characters or 200 others.
	 */
	private static final int MAX_COUNT = 200;

	/**
	 * Selection bounds captured in afterTextChanged; the trim loop moves them back one step for
	 * each character it removes.
	 */
	private int editStart;
	private int editEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes for the keyboard and starts with the keyboard hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		layoutView = (LinearLayout) common.getViewWithLayout(this,
				"zb_feedback");
		setContentView(layoutView);
		findView();
		init();
		setOnclickListener();
	}

	/* 注册view的id */
	private void findView() {
		((TextView) common.getViewWithID(this, "zb_head_title", layoutView))
				.setText("问题反馈");
		suggContent = (EditText) common.getViewWithID(this,
				"feedback_content", layoutView);
		LinkContent = (EditText) common.getViewWithID(this, "feedback_link",
				layoutView);

		submit = (Button) common.getViewWithID(this, "submit_feedback",
				layoutView);

		txtCounTextView = (TextView) common.getViewWithID(this,
				"feedback_txt_count", layoutView);

		feedbackDes = (TextView) common.getViewWithID(this, "feedback_des",
				layoutView);
	}

	private void init() {
		suggContent.addTextChangedListener(mTextWatcher);
		suggContent.setSelection(suggContent.length());
		Intent intent = getIntent();
		// The launching intent must carry an extras bundle; the description key inside it is
		// optional.
		Bundle bundle = intent.getExtras();
		String des = bundle.getString("freeback_des");
		if (CCheckForm.isExistString(des)) {
			// The description is parsed as HTML, so tags in the extra are rendered, not shown.
			feedbackDes.setText(Html.fromHtml(des));
		}else {
			feedbackDes.setText("欢迎通过页面反馈您在使用赚吧遇到的问题，您的每一条吐槽和建议都对我们有重要的意义！");
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// With a collapsed cursor, each pass deletes the character just before it. With 200
			// CJK characters, typing one more gives 201 units, so that character is removed and
			// the cursor steps back.
			editStart = suggContent.getSelectionStart();
			editEnd = suggContent.getSelectionEnd();
			// Detaching the watcher stops the deletions below from re-entering afterTextChanged.
			suggContent.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			suggContent.setSelection(editStart);
			suggContent.addTextChangedListener(mTextWatcher);
			// The counter is refreshed only after trimming, so it never shows a negative count
			// from over-long input.
			setLeftCount();
		}
	};

	private void setOnclickListener() {
		common.getViewWithID(this,"zb_head_back_layout", layoutView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						int anim = common.getResidWithAnim(ZBFreeback.this,"zb_exit_push_right_out");
						overridePendingTransition(0, anim);
					}
				});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoSubmit();
			}
		});
	}

	public void gotoSubmit() {
		String suggContent_string = String.valueOf(suggContent.getText());
		String LinkContent_string = String.valueOf(LinkContent.getText());
		boolean tag = true;
		// 加载抖动动画
		Animation shakeAnim = AnimationUtils.loadAnimation(this, common
				.getResidWithAnim(this,"zb_shake_x"));
		if (!CCheckForm.isExistString(suggContent_string)) {
			Toast.makeText(this, "告诉我们一些什么", Toast.LENGTH_SHORT).show();
			suggContent.startAnimation(shakeAnim);
			tag = false;
		}
		if (tag && !CCheckForm.isExistString(LinkContent_string)) {
			Toast.makeText(this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
			LinkContent.startAnimation(shakeAnim);
			tag = false;
		}
		if (tag) {
			sendFeedback(suggContent_string, LinkContent_string);
		}
	}

	public void sendFeedback(final String suggContent, final String LinkContent) {

		// The network call runs on CVar's shared pool, and every UI update goes through ppHandler.
		CVar.getInstance().threadPool.submit(new Thread() {

			@Override
			public void run() {
				CBean bean = new CBean();
				Message msg = new Message();
				List<RequestAD> questList = new ArrayList<RequestAD>();
				RequestAD ad = new RequestAD();
				// Newlines are stripped from the suggestion; the contact text is sent as typed.
				ad.setSuggContent(suggContent.replaceAll("\n", ""));
				ad.setLinkContent(LinkContent);
				questList.add(ad);
				bean = common.sendFeedback(ZBFreeback.this, questList);
				if (bean != null) {
					// Only a response code of "0" counts as success; any other code or a null bean
					// becomes -11.
					if (bean.getCode().equals("0")) {
						msg.what = 11;
					} else {
						msg.what = -11;
					}
				} else {
					msg.what = -11;
				}
				ppHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that builds
	 * the activity.
	 */
	private Handler ppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				Toast.makeText(ZBFreeback.this, "感谢您的反馈，我们会及时处理！",
						Toast.LENGTH_SHORT).show();
				// The screen closes only on success; on failure it stays open with the typed text
				// kept.
				finish();
			} else if (msg.what == -11) {
				// 判断网络连接是否可用
				String type = common.checkNetworkInfo(ZBFreeback.this);
				// Comparing with "_NO_NETWORK" picks the more specific failure toast when there is
				// no connection.
				if (type.equals("_NO_NETWORK")) {
					Toast.makeText(ZBFreeback.this, "反馈失败，请检查网络连接是否正常。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ZBFreeback.this, "反馈失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	public void sendFeedback2(final String suggContent,
			final String LinkContent) {

	}

	/**
	 * 计算输入内容的长度
	 */
	private long calculateLength(CharSequence c) {
		// Characters 1 to 126 count half and all others count one, then Math.round rounds half up.
		// "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		// The label counts the trimmed text, while the trim loop counts the raw text, so leading
		// and trailing spaces are limited but not shown in the count.
		txtCounTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/**
	 * 获取用户输入的内容字数
	 */
	private long getInputCount() {
		return calculateLength(suggContent.getText().toString().trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean isFlag = true;
		// Repeated back events from a held key are consumed without acting again.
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
}

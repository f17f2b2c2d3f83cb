package com.calvario.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The shop's download button: a state label ("下载", "等待中", "暂停", "继续", "安装", "打开", "升级",
 * "删除") over a background selector, with the percentage in the label's place while a download
 * runs. Callers compare getDownMsg() with these labels, so the label keeps its text while hidden.
 * Callers use three names for each setter: setBackgroundSelector, setSelector and
 * setButtonBackground; setLabel, setDownMsg and setButtonText.
 */
public class HDDownBtn extends RelativeLayout {

	private TextView label;
	private TextView percent;

	public HDDownBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = addText(context);
		label.setText("下载");
		percent = addText(context);
		percent.setVisibility(GONE);
	}

	private TextView addText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(text, params);
		return text;
	}

	/** Sets the background drawable or selector by resource id. */
	public void setBackgroundSelector(int resId) {
		setBackgroundResource(resId);
	}

	public void setSelector(int resId) {
		setBackgroundSelector(resId);
	}

	public void setButtonBackground(int resId) {
		setBackgroundSelector(resId);
	}

	/** Sets the state label and shows it in place of the percentage. */
	public void setLabel(String text) {
		label.setText(text);
		label.setVisibility(VISIBLE);
		percent.setVisibility(GONE);
	}

	public void setDownMsg(String text) {
		setLabel(text);
	}

	public void setButtonText(String text) {
		setLabel(text);
	}

	public String getDownMsg() {
		return String.valueOf(label.getText());
	}

	/** Shows "N%" in place of the label below 100; at 100 the label shows again. */
	public void setPercent(int value) {
		boolean running = value >= 0 && value < 100;
		percent.setText(value + "%");
		percent.setVisibility(running ? VISIBLE : GONE);
		label.setVisibility(running ? GONE : VISIBLE);
	}
}

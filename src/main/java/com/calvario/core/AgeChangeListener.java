/*
 * Checks an age typed into the edit dialog and sends it as update type 4; only 1 to 129 is
 * accepted, and empty input is sent as "0", which the profile then shows as a blank age.
 */
package com.calvario.core;

import android.view.View;
import android.widget.Toast;

class AgeChangeListener implements View.OnClickListener {
	final ItemClickListener3 itemListener;
	AgeChangeListener(ItemClickListener3 olderListener) {
		this.itemListener=olderListener;
	}
	@Override
	public void onClick(View v) {
		String text=(String)v.getTag();
		if (text.length()==0) {
			itemListener.presenter.updateUserInfo(4, "0");
		}else {
			int age=Integer.parseInt(text);
			if (age<=0 || age>=130) {
				Toast.makeText(itemListener.presenter.activity, "请输入正确的年龄!", Toast.LENGTH_SHORT).show();
			}else {
				itemListener.presenter.updateUserInfo(4, text);
			}
		}
	}
}

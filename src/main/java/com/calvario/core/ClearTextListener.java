/*
 * Clear button of the edit dialog: empties the field and hides itself; INVISIBLE keeps its space,
 * so the row layout does not shift.
 */
package com.calvario.core;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
	final UserInfoPresenter presenter;
	final EditText editText;
	final View clearView;
	ClearTextListener(UserInfoPresenter ref, EditText edtetText,View clearView) {
		this.presenter=ref;
		this.editText=edtetText;
		this.clearView=clearView;
	}
	@Override
	public void onClick(View v) {
		editText.setText("");// 清空文本
		clearView.setVisibility(View.INVISIBLE);
	}
}

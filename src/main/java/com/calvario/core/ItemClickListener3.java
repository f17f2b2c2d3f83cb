/*
 * One click listener shared by the row layouts bound in bindViews; it tells rows apart by
 * comparing the clicked view with the presenter's layout fields and opens the matching editor, so
 * a row with no branch does nothing.
 */
package com.calvario.core;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.calvario.user.views.HDSelectIconActivity;
import com.calvario.user.views.HDVerifiCodeActivity;

class ItemClickListener3 implements View.OnClickListener {
	final UserInfoPresenter presenter;
	ItemClickListener3(UserInfoPresenter ref) {
		this.presenter=ref;
	}
	@Override
	public void onClick(View v) {
		// The detail is read up front but used only by the icon branch.
		AdData detailBean=presenter.userResponse.getDetail();
		if (v==presenter.iconLayout) {//choose new icon
			Intent intent=new Intent(presenter.activity, HDSelectIconActivity.class);
			intent.putExtra("userIcon", detailBean.getIcon());
			// Request code 1; the chosen icon comes back through the presenter's onActivityResult,
			// which sends update type 2.
			presenter.activity.startActivityForResult(intent, 1);
			presenter.activity.overridePendingTransition(presenter.resourceHelper.getAnimId(presenter.activity, "calvario_push_left_in")
					,presenter.resourceHelper.getAnimId(presenter.activity, "calvario_push_left_out"));
		}else if (v==presenter.nickNameLayout) {
			// Each text editor gets an input type, a length cap, the row's current text as its
			// starting value and a listener that sends its own update type; nicknames allow 16
			// characters.
			presenter.showEditDialog(InputType.TYPE_CLASS_TEXT,16,
					presenter.nickNameView.getText().toString(),
					presenter.activity.getString(presenter.resourceHelper.getStringId(presenter.activity, "calvario_user_alter_nick")),
					new NickChangeListener(this)
					);
		}else if (v==presenter.ageLayout) {
			// The 3-digit cap fits the 1 to 129 range that AgeChangeListener accepts.
			presenter.showEditDialog(InputType.TYPE_CLASS_NUMBER,3,
					presenter.ageView.getText().toString(),
					presenter.activity.getString(presenter.resourceHelper.getStringId(presenter.activity, "calvario_user_alter_age")),
					new AgeChangeListener(this)
					);
		}else if (v==presenter.emailLayout) {//email
			presenter.showEditDialog(InputType.TYPE_CLASS_TEXT,25,
					presenter.emailView.getText().toString(),
					presenter.activity.getString(presenter.resourceHelper.getStringId(presenter.activity, "calvario_user_alter_email")),
					new EmailChangeListener(this)
					);
		}else if (v==presenter.qqLayout) {
			presenter.showEditDialog(InputType.TYPE_CLASS_NUMBER,15,
					presenter.qqView.getText().toString(),
					presenter.activity.getString(presenter.resourceHelper.getStringId(presenter.activity, "calvario_user_alter_qq")),
					new QqChangeListener(this)
					);
		}else if (v==presenter.sexLayout) { // sex select
			presenter.showSexDialog();
		}else if (v==presenter.passwordLayout) {
			// Opens the verification screen with type 3 for the password change.
			Intent intent=new Intent(presenter.activity,HDVerifiCodeActivity.class);
			intent.putExtra("type", 3);
			presenter.activity.startActivity(intent);
		}
	}
}

package com.calvario.user.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvario.core.AppUtil;
import com.calvario.core.UserInfoPresenter;

/**
 * The profile screen: UserInfoPresenter builds, loads and edits it. The icon picker
 * (HDSelectIconActivity) answers through onActivityResult.
 */
public class HDInfoActivity extends Activity {
    private UserInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserInfoPresenter(this);
        View rootView = presenter.createView();
        setContentView(rootView);
        AppUtil resourceHelper = AppUtil.getInstance();
        ((TextView) resourceHelper.findViewByName(this, "calvario_title", rootView)).setText(resourceHelper.getStringResource(this, "calvario_user_info"));
        presenter.init();
        presenter.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same exit as the screen's back view.
            finish();
            overridePendingTransition(0, AppUtil.getInstance().getAnimId(this, "calvario_exit_push_right_out"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.calvario.user.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.core.AdData;
import com.calvario.core.AppUtil;
import com.calvario.core.LoginCallback;
import com.calvario.core.LoginManager;
import com.calvario.core.OneKeyRegister;

/**
 * The register screen. Extra "isLock": opened from the lock screen, so it shows over it.
 * Phone and password go on to HDVerifiCodeActivity (type 0), which registers them with the SMS
 * code; this screen closes when that succeeds. One-key register: the server names a number and a
 * text, this screen sends that SMS and OneKeyRegister polls until the account exists (30 s).
 * The new user is then logged in and sets a password of their own (HDVerifiCodeActivity type 1).
 */
public class HDRegisterActivity extends Activity implements View.OnClickListener {
    private AppUtil resourceHelper = AppUtil.getInstance();
    private View rootView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button registerButton;
    private Button oneKeyButton;
    private OneKeyRegister oneKeyRegister;
    private Dialog loadingDialog;
    private Handler oneKeyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onOneKeyResult(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isLock", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        rootView = resourceHelper.inflateLayout(this, "calvario_user_register");
        setContentView(rootView);
        ((TextView) resourceHelper.findViewByName(this, "calvario_title", rootView)).setText(resourceHelper.getStringResource(this, "calvario_user_register"));
        phoneEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_phone", rootView);
        passwordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_register_password", rootView);
        registerButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_register", rootView);
        oneKeyButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_onekey_register", rootView);
        registerButton.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
        resourceHelper.findViewByName(this, "back", rootView).setOnClickListener(this);
        oneKeyRegister = new OneKeyRegister(this, oneKeyHandler);
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            register();
        } else if (v == oneKeyButton) {
            oneKeyButton.setEnabled(false);
            oneKeyRegister.startRegister();
        } else {
            close();
        }
    }

    private void register() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The same phone and password rules as the verify screen's find and change steps.
        if (!phone.matches("^0{0,1}(13[0-9]|15[0-9]|1[6-9][0-9])[0-9]{8}$")) {
            Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        } else if (!password.matches("[\\da-zA-Z]{6,16}")) {
            Toast.makeText(this, "密码请输入6~16位字母或数字！", Toast.LENGTH_SHORT).show();
        } else {
            // The verify screen encodes the password when it registers.
            Intent intent = new Intent(this, HDVerifiCodeActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("userName", phone);
            intent.putExtra("userPwd", password);
            startActivityForResult(intent, 0);
            overridePendingTransition(resourceHelper.getAnimId(this, "calvario_push_left_in"),
                    resourceHelper.getAnimId(this, "calvario_push_left_out"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void onOneKeyResult(Message msg) {
        switch (msg.what) {
            case 200:
                // The account is made once the server gets this text from this phone.
                AdData info = oneKeyRegister.getUserInfo();
                try {
                    SmsManager.getDefault().sendTextMessage(info.getReceivePhone(), null, info.getSmsContent(), null, null);
                    oneKeyRegister.startPolling(info.getUuid());
                } catch (Exception e) {
                    e.printStackTrace();
                    oneKeyRegister.cancelCountdown();
                    oneKeyFailed("短信发送失败，请使用手机号注册！");
                }
                break;
            case 400:
                int second = msg.getData().getInt("second");
                if (second > 0) {
                    oneKeyButton.setText("正在注册(" + second + ")");
                }
                break;
            case 300:
                // The account exists and its login is saved without a token: log in first, as
                // changing the password needs one.
                oneKeyButton.setText(resourceHelper.getStringResource(this, "calvario_user_onekey_register"));
                loadingDialog = resourceHelper.createLoadingDialog(this, "正在登录...");
                loadingDialog.show();
                // OneKeyPollTask turns auto login on only after it has sent 300.
                LoginManager.setAutoLogin(this, true);
                LoginManager.checkAutoLogin(this, new LoginCallback() {
                    @Override
                    public void onResult(int status) {
                        onRegisteredLogin(status);
                    }
                });
                break;
            case 201:
            case 301:
                oneKeyRegister.cancelCountdown();
                oneKeyRegister.cancelPolling();
                oneKeyFailed(oneKeyRegister.getMessage());
                break;
        }
    }

    private void oneKeyFailed(String message) {
        if (message != null && message.length() != 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        oneKeyButton.setText(resourceHelper.getStringResource(this, "calvario_user_onekey_register"));
        oneKeyButton.setEnabled(true);
    }

    private void onRegisteredLogin(int status) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (status == 100) {
            Intent intent = new Intent(this, HDVerifiCodeActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            Toast.makeText(this, "注册成功，请登录！", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void close() {
        finish();
        overridePendingTransition(0, resourceHelper.getAnimId(this, "calvario_exit_push_right_out"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        oneKeyRegister.cancelCountdown();
        oneKeyRegister.cancelPolling();
        super.onDestroy();
    }
}

package com.calvario.user.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.core.AppUtil;
import com.calvario.core.DialogDismissClickListener;
import com.calvario.core.FinishReceiver;
import com.calvario.core.LoginCallback;
import com.calvario.core.LoginCloseClickListener;
import com.calvario.core.LoginManager;
import com.calvario.core.OpenSettingsListener;
import com.calvario.core.PasswordEncoder;
import com.calvario.core.PasswordFocusListener;
import com.calvario.core.PasswordWatcher;
import com.calvario.core.UserNameFocusListener;
import com.calvario.core.UserNameWatcher;
import com.calvario.lock.LockActivity;

import java.io.IOException;

/**
 * The login screen. Extras: "isLock" (opened from the lock screen, so it shows over it) and
 * "isNav" (after logging in, go on to the app's account tab). A saved user name brings its
 * masked password; with auto login on, the saved login is tried at once.
 */
public class HDLoginActivity extends Activity implements View.OnClickListener {
    /** What the password field shows for the saved password, which is never shown itself. */
    private static final String MASK = "**********";

    private AppUtil resourceHelper = AppUtil.getInstance();
    private View rootView;
    private ImageView userIcon;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private View usernameClear;
    private View passwordClear;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView registerText;

    private String savedUserName;
    private String savedUserPwd;
    private String savedUserIcon;
    private boolean passwordFilled = false;
    private boolean isNav;
    private Dialog loadingDialog;
    private FinishReceiver finishReceiver;
    private LoginManager loginManager;
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onLoginResult(msg.what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isLock", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        isNav = getIntent().getBooleanExtra("isNav", false);
        loginManager = new LoginManager(this);
        initViews();
        initData();
        // Any saved login (this screen's, a registration's or an auto login's) closes the screen.
        finishReceiver = new FinishReceiver(this);
        registerReceiver(finishReceiver, new IntentFilter("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER"));
        autoLogin();
    }

    private void initViews() {
        rootView = resourceHelper.inflateLayout(this, "calvario_user_login");
        setContentView(rootView);
        ((TextView) resourceHelper.findViewByName(this, "calvario_title", rootView)).setText(resourceHelper.getStringResource(this, "calvario_user_login"));
        userIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_login_icon", rootView);
        usernameEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_username", rootView);
        passwordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_login_password", rootView);
        usernameClear = resourceHelper.findViewByName(this, "calvario_username_clear", rootView);
        passwordClear = resourceHelper.findViewByName(this, "calvario_password_clear", rootView);
        loginButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_login", rootView);
        forgetPasswordText = (TextView) resourceHelper.findViewByName(this, "calvario_tv_forget_password", rootView);
        registerText = (TextView) resourceHelper.findViewByName(this, "calvario_tv_register", rootView);
        resourceHelper.findViewByName(this, "back", rootView).setOnClickListener(new LoginCloseClickListener(this));
    }

    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("calvario_userLogin2", MODE_PRIVATE);
        savedUserName = sharedPreferences.getString("userName", "");
        savedUserPwd = sharedPreferences.getString("userPwd", "");
        savedUserIcon = sharedPreferences.getString("userIcon", "");

        usernameEdit.addTextChangedListener(new UserNameWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        usernameEdit.setOnFocusChangeListener(new UserNameFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        usernameClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        // The watcher fills in the masked password and the icon for the saved name.
        usernameEdit.setText(savedUserName);
        usernameEdit.setSelection(usernameEdit.length());
        refreshIcon();
    }

    /**
     * Logs in with the saved name and password when auto login is on (after a registration or an
     * earlier login; logging out turns it off).
     */
    private void autoLogin() {
        if (!LoginManager.isAutoLoginEnabled(this) || savedUserName.length() == 0 || savedUserPwd.length() == 0) {
            return;
        }
        showLoading("正在自动登录...");
        LoginManager.checkAutoLogin(this, new LoginCallback() {
            @Override
            public void onResult(int status) {
                onAutoLoginResult(status);
            }
        });
    }

    private void onAutoLoginResult(int status) {
        dismissLoading();
        if (status == 100) {
            onLoggedIn();
        } else if (status == 102) {
            // The saved password was refused: the login is dropped and must be typed again.
            LoginManager.logout(this);
            passwordEdit.setText("");
            Toast.makeText(this, resourceHelper.getStringResource(this, "lock_relogin_content"), Toast.LENGTH_SHORT).show();
        }
    }

    private void login() {
        String userName = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (userName.length() == 0) {
            Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (resourceHelper.getNetworkType(this).equals("_NO_NETWORK")) {
            showNoNetworkDialog();
            return;
        }
        // The mask stands for the saved password, which is stored encoded already.
        String encoded;
        if (passwordFilled && MASK.equals(password)) {
            encoded = savedUserPwd;
        } else {
            encoded = PasswordEncoder.encode(password);
        }
        showLoading("正在登录...");
        loginManager.login(userName, encoded, loginHandler);
    }

    private void onLoginResult(int status) {
        dismissLoading();
        switch (status) {
            case 100:
                onLoggedIn();
                break;
            case 103:
                Toast.makeText(this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "登录失败，请检查密码后再试！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onLoggedIn() {
        Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
        if (isNav) {
            LockActivity.pendingTab = 2;
            Intent intent = new Intent(this, LockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    private void showNoNetworkDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = resourceHelper.inflateLayout(this, "lock_ok_dialog");
        ((TextView) resourceHelper.findViewByName(this, "title", view)).setText("网络未连接，请先设置网络！");
        TextView ok = (TextView) resourceHelper.findViewByName(this, "ok", view);
        ok.setText("设置网络");
        ok.setOnClickListener(new OpenSettingsListener(this, dialog));
        resourceHelper.findViewByName(this, "cancel", view).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    private void showLoading(String text) {
        loadingDialog = resourceHelper.createLoadingDialog(this, text);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * The saved user's icon (a file under assets/defaulIcon/) while the saved name is typed, else
     * the logged-out icon.
     */
    private void refreshIcon() {
        Bitmap bitmap = null;
        if (savedUserIcon.length() != 0 && usernameEdit.getText().toString().equals(savedUserName)) {
            try {
                bitmap = BitmapFactory.decodeStream(getAssets().open("defaulIcon/" + savedUserIcon));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            userIcon.setImageBitmap(resourceHelper.toCircleBitmap(bitmap));
        } else {
            userIcon.setImageResource(resourceHelper.getDrawableId(this, "calvario_login_unlogin"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        } else if (v == usernameClear) {
            usernameEdit.setText("");
            usernameClear.setVisibility(View.INVISIBLE);
        } else if (v == passwordClear) {
            passwordEdit.setText("");
            passwordClear.setVisibility(View.INVISIBLE);
        } else if (v == forgetPasswordText) {
            Intent intent = new Intent(this, HDVerifiCodeActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            overridePendingTransition(resourceHelper.getAnimId(this, "calvario_push_left_in"),
                    resourceHelper.getAnimId(this, "calvario_push_left_out"));
        } else if (v == registerText) {
            startActivity(new Intent(this, HDRegisterActivity.class));
            overridePendingTransition(resourceHelper.getAnimId(this, "calvario_push_left_in"),
                    resourceHelper.getAnimId(this, "calvario_push_left_out"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, resourceHelper.getAnimId(this, "calvario_exit_push_right_out"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    public static EditText getUsernameEdit(HDLoginActivity activity) {
        return activity.usernameEdit;
    }

    public static EditText getPasswordEdit(HDLoginActivity activity) {
        return activity.passwordEdit;
    }

    public static View getUsernameClear(HDLoginActivity activity) {
        return activity.usernameClear;
    }

    public static View getPasswordClear(HDLoginActivity activity) {
        return activity.passwordClear;
    }

    public static String getSavedUserName(HDLoginActivity activity) {
        return activity.savedUserName;
    }

    public static String getSavedUserPwd(HDLoginActivity activity) {
        return activity.savedUserPwd;
    }

    public static boolean setPasswordFilled(HDLoginActivity activity, boolean filled) {
        return activity.passwordFilled = filled;
    }

    public static void refreshUserIcon(HDLoginActivity activity) {
        activity.refreshIcon();
    }

    public static AppUtil getResources(HDLoginActivity activity) {
        return activity.resourceHelper;
    }
}

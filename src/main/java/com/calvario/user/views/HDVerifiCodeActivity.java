/*
 * Hosts one screen that runs one of four account flows, picked by the integer "type" intent extra:
 * registration with an SMS code, setting a password, finding a password by phone number, or
 * changing a password. onCreate must call initViews, initData and showStepLayout in that order,
 * because later steps use the views bound and the type read by earlier ones. Taps on the submit
 * buttons are checked locally, then passed to AccountHelper, which gets the VerifyHandler built
 * around this activity. Helper classes such as the handler, the input watchers and the timer
 * runnable reach the private fields through the static accessors at the end of the class.
 */
package com.calvario.user.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.core.AppUtil;
import com.calvario.core.AccountHelper;
import com.calvario.core.CodeTimerRunnable;
import com.calvario.core.VerifyBackClickListener;
import com.calvario.core.VerifyHandler;
import com.calvario.core.VerifyInputWatcher;
import com.calvario.core.PasswordEncoder;

/**
 * Serves as the click and focus listener for its own views, so onClick and onFocusChange tell the
 * source apart by comparing references against the fields.
 */
public class HDVerifiCodeActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView clearNewPasswordIcon;
    private ImageView clearOldPasswordIcon;
    private ImageView clearRepeatPasswordIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearCodeIcon;
    private ImageView clearPhoneIcon;
    private LinearLayout verifyCodeLayout;
    private LinearLayout setPasswordLayout;
    private LinearLayout alterPasswordLayout;
    private LinearLayout findPasswordLayout;
    private LinearLayout showPasswordLayout;

    private TextView phoneText;
    private TextView titleText;
    private TextView userNameText;

    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText phoneEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;

    private Button repeatCodeButton;
    private Button commitCodeButton;
    private Button setPasswordButton;
    private Button findPasswordButton;
    private Button alterPasswordButton;

    private String userName;
    private String userPassword;

    private ImageView passwordToggleIcon;

    /**
     * Selects the flow: 0 register, 1 set password, 2 find password, 3 change password, following
     * the titles chosen in showStepLayout.
     */
    private int verifyType;
    private AppUtil resourceHelper = AppUtil.getInstance();
    private Dialog loadingDialog;
    private AccountHelper userController;
    private boolean isSettingPassword = false;
    /**
     * Created during field initialization and wrapped around this activity, then passed to
     * AccountHelper in initData.
     */
    private Handler handler = new VerifyHandler(this);
    /**
     * Blocks repeat "get code again" taps while true; only onClick sets it, and other classes
     * clear it through setCodeRequested.
     */
    private boolean codeRequested = false;
    private View rootView;

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Layout and views are found by resource name through AppUtil rather than by generated
        // ids, so each name string must match a resource that exists, or the cast or the later
        // listener calls will fail.
        rootView = resourceHelper.inflateLayout(this, "calvario_user_verificode");
        this.setContentView(rootView);
        verifyCodeLayout = (LinearLayout) resourceHelper.findViewByName(this, "calvario_verificode", rootView);
        setPasswordLayout = (LinearLayout) resourceHelper.findViewByName(this, "calvario_set_password", rootView);
        alterPasswordLayout = (LinearLayout) resourceHelper.findViewByName(this, "calvario_alter_password", rootView);
        findPasswordLayout = (LinearLayout) resourceHelper.findViewByName(this, "calvario_find_password", rootView);
        titleText = (TextView) resourceHelper.findViewByName(this, "calvario_title", rootView);
        phoneText = (TextView) resourceHelper.findViewByName(this, "calvario_tv_phone", rootView);
        codeEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_vierificode", rootView);
        repeatCodeButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_repeat_code", rootView);
        commitCodeButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_liji_commit", rootView);
        userNameText = (TextView) resourceHelper.findViewByName(this, "calvario_tv_phone2", rootView);
        passwordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_password", rootView);
        setPasswordButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_pwd_commit", rootView);
        showPasswordLayout = (LinearLayout) resourceHelper.findViewByName(this, "calvario_lin_user_free_showpassword", rootView);
        passwordToggleIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_iv_user_free_password_opt", rootView);
        phoneEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_password2", rootView);
        findPasswordButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_find_commit", rootView);
        oldPasswordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_old_password", rootView);
        newPasswordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_new_password", rootView);
        repeatPasswordEdit = (EditText) resourceHelper.findViewByName(this, "calvario_et_repeat_password",
                rootView);
        alterPasswordButton = (Button) resourceHelper.findViewByName(this, "calvario_btn_alter_commit", rootView);
        clearOldPasswordIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_pwd_clear1",
                rootView);
        clearNewPasswordIcon = (ImageView) resourceHelper
                .findViewByName(this, "calvario_pwd_clear2", rootView);
        clearRepeatPasswordIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_pwd_clear3",
                rootView);
        clearPasswordIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_pwd_clear4", rootView);
        clearCodeIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_pwd_clear5", rootView);
        clearPhoneIcon = (ImageView) resourceHelper.findViewByName(this, "calvario_user_clear1", rootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userController = new AccountHelper(this, handler);
        Intent intent = this.getIntent();
        // A missing extra defaults to 0, so an intent without "type" runs the registration flow
        // and requests a code right away.
        verifyType = intent.getIntExtra("type", 0);
        // The same preferences object is handed to the timer
        // runnable below.
        SharedPreferences sharedPreferences = this.getSharedPreferences("calvario_userLogin2", MODE_PRIVATE);
        // Only registration takes the credentials from the intent. The other flows read them from
        // the "calvario_userLogin2" preferences, and either value is null if that key was never
        // saved.
        if (verifyType == 0) {
            userName = intent.getStringExtra("userName");
            userPassword = intent.getStringExtra("userPwd");
            // Runs during onCreate, so the code request goes out before the screen is first drawn;
            // it relies on initViews having already bound phoneText and repeatCodeButton.
            requestVerifyCode();
        } else {
            userName = sharedPreferences.getString("userName", null);
            userPassword = sharedPreferences.getString("userPwd", null);
            userNameText.setText(userName);
        }

        // post queues the runnable on the main thread, so it runs after onCreate returns, not
        // inline.
        findPasswordButton.post(new CodeTimerRunnable(this, sharedPreferences));
        repeatCodeButton.setOnClickListener(this);
        commitCodeButton.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        showPasswordLayout.setOnClickListener(this);
        alterPasswordButton.setOnClickListener(this);
        clearOldPasswordIcon.setOnClickListener(this);
        clearNewPasswordIcon.setOnClickListener(this);
        clearRepeatPasswordIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        oldPasswordEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        repeatPasswordEdit.setOnFocusChangeListener(this);
        // The back view is looked up again here because no field holds it; showStepLayout looks it
        // up once more to hide it for type 1.
        resourceHelper.findViewByName(HDVerifiCodeActivity.this, "back", rootView).setOnClickListener(new VerifyBackClickListener(HDVerifiCodeActivity.this));
        bindTextWatchers();
    }

    /**
     * 展示一个界面
     */
    private void showStepLayout() {
        // Hides all four panels first so that exactly one is visible afterward; a type outside 0
        // to 3 leaves all of them hidden and the title unchanged.
        verifyCodeLayout.setVisibility(View.GONE);
        setPasswordLayout.setVisibility(View.GONE);
        alterPasswordLayout.setVisibility(View.GONE);
        findPasswordLayout.setVisibility(View.GONE);
        switch (verifyType) {
            case 0:
                titleText.setText(resourceHelper.getStringResource(HDVerifiCodeActivity.this, "calvario_user_register"));
                verifyCodeLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleText.setText(resourceHelper.getStringResource(HDVerifiCodeActivity.this, "calvario_user_set_password"));
                // The set-password flow hides the back view, so leaving that screen depends on
                // onKeyDown.
                resourceHelper.findViewByName(this, "back", rootView).setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleText.setText(resourceHelper.getStringResource(HDVerifiCodeActivity.this, "calvario_user_find_password"));
                findPasswordLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleText.setText(resourceHelper.getStringResource(HDVerifiCodeActivity.this, "calvario_user_alter_password"));
                alterPasswordLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 修改密码验证新密码
     */
    private boolean validateNewPassword() {
        boolean result = false;
        String newPassword = newPasswordEdit.getText().toString();
        String repeatPassword = repeatPasswordEdit.getText().toString();
        // Checks run in a fixed order, and only the first failure shows a toast. For example, an
        // old password of "abc" stops at the second check, and new and repeat values of "abc_1234"
        // pass the length and equality checks but fail the letters-and-digits pattern.
        if (oldPasswordEdit.length() == 0) {
            Toast.makeText(this, "请输入原密码 ！", Toast.LENGTH_SHORT).show();
        } else if (oldPasswordEdit.length() < 6) {
            Toast.makeText(this, "原密码错误，请输入正确的原密码 ！", Toast.LENGTH_SHORT).show();
        } else if (newPassword.length() < 6) {
            Toast.makeText(this, "新密码请输入6~16位字母或数字！", Toast.LENGTH_SHORT).show();
        } else if (repeatPassword.length() < 6) {
            Toast.makeText(this, "新密码请输入6~16位字母或数字！", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(repeatPassword)) {
            Toast.makeText(this, "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.matches("[\\da-zA-Z]{6,16}")) {
            Toast.makeText(this, "新密码请输入6~16位字母或数字", Toast.LENGTH_SHORT).show();
        } else if (oldPasswordEdit.getText().toString().equals(newPassword)) {
            Toast.makeText(this, "原密码与新密码不能相同！", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        // The stored userName is sent as the number that receives the code and is also shown in
        // phoneText.
        userController.fetchVerifyCode(userName);
        phoneText.setText(userName);
        // Disables the button right after sending; nothing in this class enables it again, so that
        // depends on outside calls to setRepeatCodeState.
        applyRepeatCodeState(resourceHelper.getStringResource(this, "calvario_user_get_codeing"), false);
    }

    /**
     * 切换密码的显示和隐藏
     */
    private void togglePasswordVisibility() {
        // Only an input type exactly equal to TYPE_CLASS_TEXT counts as visible. Any other type,
        // including a password type set in the layout, is switched to plain text on the first tap.
        if (passwordEdit.getInputType() == InputType.TYPE_CLASS_TEXT) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(resourceHelper.getDrawableId(this, "calvario_hide_password"));
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(resourceHelper.getDrawableId(this, "calvario_show_password"));
        }
        // Changing the input type can move the cursor, so it is put back at the end of the typed
        // text.
        passwordEdit.setSelection(passwordEdit.length());
    }


    /**
     * 设置重新获取验证码按钮的文字及是否可点击
     */
    public static void setRepeatCodeState(HDVerifiCodeActivity activity, String text, boolean isClickable) {
        activity.applyRepeatCodeState(text, isClickable);
    }

    /**
     * Clickable means white text on the pink background; disabled means grey text on the
     * repeat-code background. Both the text and the clickable flag are set on every call.
     */
    private void applyRepeatCodeState(String text, boolean isClickable) {
        repeatCodeButton.setText(text);
        if (isClickable) {
            repeatCodeButton.setClickable(true);
            repeatCodeButton.setTextColor(Color.parseColor("#ffffff"));
            repeatCodeButton.setBackgroundResource(resourceHelper.getAnimId(this, "calvario_button_pink"));
        } else {
            repeatCodeButton.setClickable(false);
            repeatCodeButton.setBackgroundResource(resourceHelper.getDrawableId(this, "calvario_repeat_code"));
            repeatCodeButton.setTextColor(Color.parseColor("#787878"));
        }
    }

    /**
     * 输入框内容变化及焦点变化监听
     */
    private void bindTextWatchers() {
        // Each field gets its own watcher bound to that field, so watchers can tell which input
        // changed.
        codeEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, codeEdit));
        oldPasswordEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, oldPasswordEdit));
        newPasswordEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, newPasswordEdit));
        repeatPasswordEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, repeatPasswordEdit));
        phoneEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, phoneEdit));
        passwordEdit.addTextChangedListener(new VerifyInputWatcher(HDVerifiCodeActivity.this, passwordEdit));
        oldPasswordEdit.setOnFocusChangeListener(HDVerifiCodeActivity.this);
        newPasswordEdit.setOnFocusChangeListener(HDVerifiCodeActivity.this);
        repeatPasswordEdit.setOnFocusChangeListener(HDVerifiCodeActivity.this);

    }

    @Override
    public void onClick(View v) {
        // 注册页面,点击“重新获取验证码”
        if (v == repeatCodeButton) {
            // Only the first tap sends a request; later taps do nothing until another class resets
            // codeRequested.
            if (!codeRequested) {
                codeRequested = true;
                requestVerifyCode();
            }
        }
        // 注册页面,点击“立即注册”
        else if (v == commitCodeButton) {
            // Only emptiness is checked here; the code's format and correctness are left to the
            // server call.
            if (codeEdit.length() == 0) {
                Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog = resourceHelper.createLoadingDialog(this, "正在注册中....");
                loadingDialog.show();
                // The stored password is encoded with PasswordEncoder before sending, while
                // userName and the typed code are sent as they are.
                userController.registerUser(userName, PasswordEncoder.encode(userPassword),
                        codeEdit.getText().toString());
            }
        }
        // 设置密码页面
        else if (v == setPasswordButton) {
            // This branch checks only the six-character minimum; the typed text is passed without
            // PasswordEncoder, unlike the register and change-password branches.
            if (passwordEdit.length() >= 6) {
                isSettingPassword = true;
                loadingDialog = resourceHelper.createLoadingDialog(this, "正在设置密码....");
                loadingDialog.show();
                userController.changePasswordFromSession(passwordEdit.getText().toString());
            } else {
                Toast.makeText(this, "请输入6~16位的密码！", Toast.LENGTH_SHORT).show();
            }
        }
        // 找密码页面
        else if (v == findPasswordButton) {
            String phone = phoneEdit.getText().toString();
            // Accepts an optional leading 0, then 13x, 15x or a 1 followed by 6 to 9 and any
            // digit, then eight digits. For example, "13812345678" matches, while "14012345678"
            // fails on its second and third digits.
            if (phone.matches("^0{0,1}(13[0-9]|15[0-9]|1[6-9][0-9])[0-9]{8}$")) {
                loadingDialog = resourceHelper.createLoadingDialog(this, "正在获取密码....");
                loadingDialog.show();
                userController.findPassword(phone);
            } else {
                Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
            }
        }
        // 修改密码页面
        else if (v == alterPasswordButton) {
            // The old and new passwords are each encoded before sending, and userName comes from
            // preferences for this flow.
            if (validateNewPassword()) {
                loadingDialog = resourceHelper.createLoadingDialog(this, "正在修改密码....");
                loadingDialog.show();
                userController.changePassword(userName, PasswordEncoder.encode(oldPasswordEdit.getText().toString()),
                        PasswordEncoder.encode(newPasswordEdit.getText().toString()));
            }
        } else if (v == showPasswordLayout) {
            togglePasswordVisibility();
        } else if (v == clearOldPasswordIcon) {
            // Each clear icon empties its own field and hides itself; the icon shows again through
            // the focus or text listeners.
            oldPasswordEdit.setText("");
            clearOldPasswordIcon.setVisibility(View.INVISIBLE);
        } else if (v == clearNewPasswordIcon) {
            newPasswordEdit.setText("");
            clearNewPasswordIcon.setVisibility(View.INVISIBLE);
        } else if (v == clearRepeatPasswordIcon) {
            repeatPasswordEdit.setText("");
            clearRepeatPasswordIcon.setVisibility(View.INVISIBLE);
        } else if (v == clearPasswordIcon) {
            passwordEdit.setText("");
            clearPasswordIcon.setVisibility(View.INVISIBLE);
        } else if (v == clearPhoneIcon) {
            phoneEdit.setText("");
            clearPhoneIcon.setVisibility(View.INVISIBLE);
        } else if (v == clearCodeIcon) {
            codeEdit.setText("");
            clearCodeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData uses views bound by initViews, and showStepLayout reads the
        // verifyType set by initData.
        initViews();
        initData();
        showStepLayout();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == oldPasswordEdit) {
            // The icon shows only while the field has focus and is not empty. For example, leaving
            // a field that holds "abc" hides its icon, and focusing it again shows it.
            if (oldPasswordEdit.length() == 0 || !hasFocus) {
                clearOldPasswordIcon.setVisibility(View.INVISIBLE);
            } else {
                clearOldPasswordIcon.setVisibility(View.VISIBLE);
            }
        } else if (v == newPasswordEdit) {
            if (newPasswordEdit.length() == 0 || !hasFocus) {
                clearNewPasswordIcon.setVisibility(View.INVISIBLE);
            } else {
                clearNewPasswordIcon.setVisibility(View.VISIBLE);
            }
        } else if (v == repeatPasswordEdit) {
            if (repeatPasswordEdit.length() == 0 || !hasFocus) {
                clearRepeatPasswordIcon.setVisibility(View.INVISIBLE);
            } else {
                clearRepeatPasswordIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and for the find-password flow it replaces the exit
        // animation with a slide to the right. The key event is still passed to super afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            if (verifyType == 2) {
                this.overridePendingTransition(0, resourceHelper.getAnimId(this, "calvario_exit_push_right_out"));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static accessors that give classes outside the activity read or write access to its private
     * state; the two setters also return the value they assign.
     */
    public static Dialog setLoadingDialog(HDVerifiCodeActivity activity, Dialog dialog) {
        return activity.loadingDialog = dialog;
    }

    public static Button getRepeatCodeButton(HDVerifiCodeActivity activity) {
        return activity.repeatCodeButton;
    }

    public static Dialog getLoadingDialog(HDVerifiCodeActivity activity) {
        return activity.loadingDialog;
    }

    public static AppUtil getResourceHelper(HDVerifiCodeActivity activity) {
        return activity.resourceHelper;
    }

    public static int getVerifyType(HDVerifiCodeActivity activity) {
        return activity.verifyType;
    }

    public static EditText getCodeEdit(HDVerifiCodeActivity activity) {
        return activity.codeEdit;
    }

    public static AccountHelper getUserController(HDVerifiCodeActivity activity) {
        return activity.userController;
    }

    /**
     * Lets other classes reopen the resend button to taps after the code request has been handled.
     */
    public static boolean setCodeRequested(HDVerifiCodeActivity activity, boolean code) {
        return activity.codeRequested = code;
    }

    public static View getRootView(HDVerifiCodeActivity activity) {
        return activity.rootView;
    }

    public static ImageView getClearOldPasswordIcon(HDVerifiCodeActivity activity) {
        return activity.clearOldPasswordIcon;
    }

    public static EditText getOldPasswordEdit(HDVerifiCodeActivity activity) {
        return activity.oldPasswordEdit;
    }

    public static ImageView getClearNewPasswordIcon(HDVerifiCodeActivity activity) {
        return activity.clearNewPasswordIcon;
    }

    public static EditText getNewPasswordEdit(HDVerifiCodeActivity activity) {
        return activity.newPasswordEdit;
    }

    public static ImageView getClearRepeatPasswordIcon(HDVerifiCodeActivity activity) {
        return activity.clearRepeatPasswordIcon;
    }

    public static EditText getRepeatPasswordEdit(HDVerifiCodeActivity activity) {
        return activity.repeatPasswordEdit;
    }

    public static ImageView getClearPhoneIcon(HDVerifiCodeActivity activity) {
        return activity.clearPhoneIcon;
    }

    public static EditText getPhoneEdit(HDVerifiCodeActivity activity) {
        return activity.phoneEdit;
    }

    public static ImageView getClearPasswordIcon(HDVerifiCodeActivity activity) {
        return activity.clearPasswordIcon;
    }

    public static EditText getPasswordEdit(HDVerifiCodeActivity activity) {
        return activity.passwordEdit;
    }

    public static ImageView getClearCodeIcon(HDVerifiCodeActivity activity) {
        return activity.clearCodeIcon;
    }

    /**
     * Exposes the view that the timer runnable is posted on in initData.
     */
    public static Button getFindPasswordButton(HDVerifiCodeActivity activity) {
        return activity.findPasswordButton;
    }
}

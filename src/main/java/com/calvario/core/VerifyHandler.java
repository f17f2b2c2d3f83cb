package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.user.views.HDVerifiCodeActivity;

/**
 * Results of the verify screen's requests (AccountHelper threads) and of its resend countdown:
 * 100/101 code sent or not, 200/201 registered or not, 300/301 password changed or not,
 * 400 countdown tick ("second" left), 401 countdown over, 500/501 password found or not.
 */
public class VerifyHandler extends Handler {
    final HDVerifiCodeActivity activity;

    public VerifyHandler(HDVerifiCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AccountHelper controller = HDVerifiCodeActivity.getUserController(activity);
        switch (msg.what) {
            case 100:
                controller.startCodeCountdown();
                break;
            case 101:
                showMessage(controller);
                // The code was not sent, so the user may ask again at once.
                HDVerifiCodeActivity.setRepeatCodeState(activity, "重新获取", true);
                HDVerifiCodeActivity.setCodeRequested(activity, false);
                break;
            case 400:
                HDVerifiCodeActivity.setRepeatCodeState(activity, msg.getData().getInt("second") + "秒后重新获取", false);
                break;
            case 401:
                HDVerifiCodeActivity.setRepeatCodeState(activity, "重新获取", true);
                HDVerifiCodeActivity.setCodeRequested(activity, false);
                break;
            case 200:
                dismissLoading();
                Toast.makeText(activity, "注册成功！", Toast.LENGTH_SHORT).show();
                // RegisterThread stored the name and password without a token; the auto login
                // fetches one. The register screen closes on RESULT_OK.
                LoginManager.checkAutoLogin(activity.getApplicationContext(), null);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 300:
                dismissLoading();
                Toast.makeText(activity, HDVerifiCodeActivity.getVerifyType(activity) == 1 ? "密码设置成功！" : "密码修改成功！", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 500:
                dismissLoading();
                showMessage(controller);
                activity.finish();
                break;
            case 201:
            case 301:
            case 501:
                dismissLoading();
                showMessage(controller);
                break;
        }
    }

    private void showMessage(AccountHelper controller) {
        String message = controller.getMessage();
        if (message != null && message.length() != 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissLoading() {
        Dialog dialog = HDVerifiCodeActivity.getLoadingDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        HDVerifiCodeActivity.setLoadingDialog(activity, null);
    }
}

/*
 * Shows the outcome of an asynchronous feedback submission on the UI thread, using the host
 * controller's activity and dialogs. what 11 thanks the user and closes the activity. what -11
 * reports failure and adds a network hint when no connection is found. Any other code is ignored.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackHandler extends Handler { // 用于反馈意见异步模块处理
    final FeedbackController host;

    FeedbackHandler(FeedbackController FeedbackActivity) {
        this.host = FeedbackActivity;
    }

    @Override
    public void handleMessage(Message message) { // 提示感谢反馈并关闭FeedbackActivity
        if (message.what == 11) {
            Toast.makeText(this.host.activity, "感谢您的反馈，我们会及时处理！", Toast.LENGTH_SHORT).show();
            this.host.activity.finish();
        } else if (message.what == -11) {
            String netInfo = this.host.dialogs.checkNetworkInfo(this.host.activity);
            if (netInfo.equals("_NO_NETWORK")) {
                Toast.makeText(this.host.activity, "反馈失败，请检查网络连接是否正常。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.host.activity, "反馈失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

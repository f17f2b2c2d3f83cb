package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.center.HDSettingActivity;
import com.calvario.lock.view.NinePointCodeView;

/**
 * Full-screen dialog around a NinePointCodeView. The mode is the view's first state: 0 unlocks
 * with the saved pattern (the lock screen's slider), 2 checks the saved pattern before a new one
 * is drawn, 4 draws a new pattern and confirms it (SetHeadLockActivity). The tip line follows
 * the view's states.
 */
public class LockSettingView implements PatternStatusListener {
    final Activity activity;
    private final int mode;
    private Dialog dialog;
    private TextView tipView;
    private NinePointCodeView codeView;

    public LockSettingView(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        tipView = new TextView(activity);
        tipView.setTextColor(Color.BLACK);
        tipView.setTextSize(18);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 30, 0, 30);
        layout.addView(tipView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        codeView = new NinePointCodeView(activity, null);
        // A square area, as wide as the screen, keeps the 3x3 grid evenly spaced.
        layout.addView(codeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels));
        dialog.setContentView(layout);
        // The listener has to be set before the first setState, which reports to it.
        codeView.setListener(this);
        codeView.setState(mode);
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStatusChanged(int state) {
        switch (state) {
            case -1:
                // Unlocked: the lock screen closes as after a plain slide (301).
                dismiss();
                if (activity instanceof ResultCallback) {
                    ((ResultCallback) activity).onResult(301, null);
                } else {
                    activity.finish();
                }
                break;
            case 0:
                tipView.setText("请绘制解锁图案");
                break;
            case 1:
            case 3:
                tipView.setText("图案错误，请重新绘制");
                break;
            case 2:
                tipView.setText("请绘制原解锁图案");
                break;
            case 4:
                tipView.setText("请绘制新的解锁图案，至少连接 4 个点");
                break;
            case 5:
                tipView.setText("请再次绘制图案以确认");
                break;
            case 6:
                // The new pattern was drawn twice alike: it becomes the lock code.
                HDSettingActivity.setLockCode(activity, codeView.getPassword());
                Toast.makeText(activity, "解锁图案设置成功", Toast.LENGTH_SHORT).show();
                dismiss();
                if (mode != 0) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}

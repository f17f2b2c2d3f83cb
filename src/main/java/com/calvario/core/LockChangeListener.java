/*
 * LockActivity's handler for callbacks from the exchange module. For type 6, onChange decides
 * which prompts come before a download. Two timestamps in zb_userLogin, notLoginTime and
 * mobileNetTipTime, throttle a login prompt and a mobile-data prompt, and both prompts can appear
 * in one call. If neither is shown, it sets isRecord and returns false. onClick handles actions 4
 * and 2 and returns false for any other action.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;
import com.cyratec.yy.activity.ZBExchangeDetail;
import com.cyratec.yy.callback.ChangeBean;
import com.cyratec.yy.callback.OnChangeListener;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

/**
 * Reacts to events from the cyratec module by type. 6 is a download prompt, 9 queues an update, 7
 * fills the user panel, and any other type refreshes the coin text.
 */
public class LockChangeListener implements OnChangeListener {

    final LockActivity activity;

    public LockChangeListener(LockActivity activity) {
        this.activity = activity;
    }

    /**
     * OK runs the bean's callback through LockBeanClickListener. The timestamp is stamped so the
     * next throttle is measured from now. Both onChange and LockNetTipClickListener call this.
     */
    final void showDownloadTip(Context context, SharedPreferences prefs,
                                ChangeBean bean, AppUtil dialogs) {
        dialogs.showOkDialog(
                context,
                activity.getString(R.string.calvario_cancel),
                activity.getString(R.string.calvario_ok),
                activity.getString(R.string.zb_3gdown),
                new LockBeanClickListener(this, bean),
                null
        );

        prefs.edit().putLong("mobileNetTipTime", System.currentTimeMillis()).commit();
    }

    @Override
    public boolean onChange(Context context, int type, Object extra) {
        if (type == 6) {
            ChangeBean bean = (ChangeBean) extra;

            // A bean whose button text equals this fixed value gets no prompt and returns false at
            // once.
            if ("\u6253\u5f00".equals(bean.downBtnText)) {
                return false;
            }

            CVar.getInstance().getClass();
            SharedPreferences prefs =
                    context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);

            AppUtil dialogs = AppUtil.getInstance();
            boolean showed = false;

            // Only users without saved credentials get this prompt. It needs dayOfMonthDiff from
            // the stored time to exceed 1, and a stored 0 compares against the epoch.
            if (!LoginManager.hasSavedCredentials(activity)) {
                long lastTime = prefs.getLong("notLoginTime", 0L);
                int daysMod = dialogs.dayOfMonthDiff(lastTime, System.currentTimeMillis());

                if (daysMod > 1) {
                    dialogs.showOkDialog(context,
                            activity.getString(R.string.calvario_cancel),
                            activity.getString(R.string.calvario_ok),
                            activity.getString(R.string.lock_unlogin_down_tip),
                            new LockNetTipClickListener(this, dialogs, bean, prefs, context),
                            null);
                    prefs.edit().putLong("notLoginTime", System.currentTimeMillis()).commit();
                    showed = true;
                }
            }

            String networkType = dialogs.getNetworkType(activity);
            CVar.getInstance().getClass();
            // This is checked separately from the login prompt, so a user who is not logged in and
            // is on mobile data can get both dialogs in one call.
            if (!networkType.equals("_WIFI_NETWORK") && "\u4e0b\u8f7d".equals(bean.downBtnText)) {
                long lastTip = prefs.getLong("mobileNetTipTime", 0L);
                int daysMod = dialogs.dayOfMonthDiff(lastTip, System.currentTimeMillis());

                if (daysMod > 1) {
                    showDownloadTip(context, prefs, bean, dialogs);
                    showed = true;
                }
            }

            // With no dialog shown, the download is marked recorded and false is returned. Once a
            // dialog is up, the method returns true and the callback waits for the user.
            if (!showed) {
                activity.getSharedPreferences("zb_userLogin", context.MODE_PRIVATE)
                        .edit().putBoolean("isRecord", true).commit();
                return false;
            }
        } else if (type == 9) {
            ChangeBean bean = (ChangeBean) extra;

            if ("\u6253\u5f00".equals(bean.downBtnText)) {
                return false;
            }

            // The session is cast to String before it is queued for an update.
            AdDownloadManager.getInstance(context).enqueueUpdate((String) bean.session);
        } else if (type == 7) {
            if (!(extra instanceof View)) {
                return false;
            }

            // extra is expected to be the LinearLayout container. Its old children are removed
            // before a freshly inflated info view is stored on the activity and added.
            LinearLayout container = (LinearLayout) extra;
            container.removeAllViews();

            LockActivity.setUserView(activity,
                    LayoutInflater.from(context).inflate(R.layout.lock_info_view, null));
            container.addView(LockActivity.getUserView(activity));

            LockActivity.loadUserInfoFor(activity, context);
            container.setOnClickListener(null);
        } else {
            // Reached for any type other than 6, 9 and 7.
            CCommon common = new CCommon();
            String xinBiValue = common.getXinBi(context);

            LockActivity.getXinBiText(activity).setText(
                    activity.getString(R.string.zb_xin_bi) + xinBiValue);
        }
        return true;
    }

    @Override
    public boolean onClick(Context context, int action) {
        if (action == 4) {
            // Returns to tab 0 with the title bar shown, and closes the exchange detail screen
            // when it is the caller.
            LockActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
            LockActivity.switchTabFrom(activity, 0);

            if (context instanceof ZBExchangeDetail) {
                ((ZBExchangeDetail) context).finish();
            }
            return true;
        }

        if (action == 2) {
            // The result of the login prompt is passed back to the caller.
            return LockActivity.showLoginPromptFor(activity, context);
        }

        return false;
    }
}

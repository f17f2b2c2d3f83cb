/*
 * Turns message codes posted to the lock screen into actions on the owning LockScreenController,
 * reading and writing its fields such as selectedItem, listener, helper and views. Code 1 opens
 * the selected item: either a detail page, with a click report sent on a pool thread, or a browser
 * page for the item's action URL. Code 2 either shows the lock setting view or reports 301 to the
 * listener. The other codes refresh data, menus or the user icon, show a coin notification, or
 * show save-result toasts. Codes not listed are ignored.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.center.HDSettingActivity;
import com.calvario.lock.LockActivity;
import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CVar;

import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that builds this object,
 * so every case below runs on that thread, and the view updates need it to be the UI thread.
 */
class AdActionHandler extends Handler {
    final LockScreenController owner;

    AdActionHandler(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Without a selected item, code 1 does nothing, not even the window change or the
                // 300 result.
                if (owner.selectedItem != null) {
                    // A note of "3" picks the detail page; any other note picks the browser path.
                    if (owner.selectedItem.getNote().equals("3")) {
                        List clickAds = new ArrayList();
                        ResponseAD ad = new ResponseAD();
                        ad.setId(owner.selectedItem.getAdId());
                        ad.setAdid(owner.selectedItem.getAdId());
                        ad.setInid(owner.selectedItem.getInId());
                        ad.setClicktype("9006");
                        RequestAD reqAd = new RequestAD();
                        reqAd.setClicktype("9006");
                        // The click status in the report is "111" when the bean's setup status
                        // reads 3, otherwise "0".
                        if (ad.getSetupstatus() == 3) {
                            reqAd.setClickstatus("111");
                        } else {
                            reqAd.setClickstatus("0");
                        }
                        reqAd.setAdid(owner.selectedItem.getAdId());
                        reqAd.setInid(owner.selectedItem.getInId());
                        clickAds.add(reqAd);
                        // The report goes out on the shared CVar pool, so the detail page opens
                        // without waiting for the network; the sending thread clears clickAds
                        // afterwards.
                        CVar.getInstance().threadPool.submit(new HandlerClickAdSendThread(this, clickAds));
                        Intent i = new Intent(owner.context, LockDetailActivity.class);
                        i.putExtra("isFromLockScreen", true);
                        i.putExtra("id", owner.selectedItem.getInId());
                        i.putExtra("bean", ad);
                        i.putExtra("clickType", "9006");
                        // FLAG_ACTIVITY_NEW_TASK is required when the starting Context is not an
                        // Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(i);
                    } else {
                        String urlStr = owner.selectedItem.getAction();
                        // A null or empty action URL opens nothing, but the window is still shown
                        // and 300 is still reported.
                        if (StringUtil.isNotEmpty(urlStr)) {
                            Intent intent = new Intent(owner.context, HDBrowserActivity.class);
                            intent.putExtra("url", urlStr);
                            intent.putExtra("isFromLockScreen", true);
                            intent.putExtra("id", owner.selectedItem.getInId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // With FLAG_ACTIVITY_NO_HISTORY the browser leaves the back stack once
                            // the user navigates away.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            owner.getDisplayContext().startActivity(intent);
                        }
                    }
                    // Both paths end here: the window is made visible and the listener receives
                    // result 300 with no value.
                    owner.setWindowVisible(true);
                    owner.listener.onResult(300, null);
                }
                break;
            case 2:
                // When HDSettingActivity.isPatternRequired holds, this shows the lock setting view and starts task
                // 6. Otherwise it reports 301 to the listener, if one is set. The window is hidden
                // in both cases.
                if (HDSettingActivity.isPatternRequired(owner.context)) {
                    owner.callback = new LockSettingView(owner.activity, 0);
                    owner.callback.show();
                    owner.helper.startTask(owner.context, null, 6, StatusCodes.first);
                } else if (owner.listener != null) {
                    owner.listener.onResult(301, null);
                }
                owner.setWindowVisible(false);
                break;
            case 3:
                owner.refreshAll();
                break;
            // Codes 3 and 4 trigger the same full refresh.
            case 4:
                owner.refreshAll();
                break;
            case 5:
                owner.loadLockData();
                break;
            case 6:
                owner.reloadMenu();
                break;
            case 7:
                owner.tipText.setVisibility(View.GONE);
                break;
            // Code 20 is posted by LoadDefaultIconThread after it stores the circular icon; a null
            // bitmap leaves the current image in place.
            case 20:
                if (owner.userIconBitmap != null) {
                    owner.userIcon.setImageBitmap(owner.userIconBitmap);
                }
                break;
            // Code 30 follows a successful coin grant in GiveXinBiRunnable. It notifies with
            // owner.coinValue, broadcasts the data-update action to other receivers, then
            // refreshes the coin labels and the login state.
            case 30:
                owner.helper.showNotification(owner.context, new StringBuilder().append("已赠送").append(owner.coinValue).append("个信币到您的账户!").toString(), 0,
                        LockActivity.class);
                Intent update = new Intent("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
                owner.context.sendBroadcast(update);
                owner.lockView.refreshXinBiLabels();
                owner.updateLoginState();
                break;
            // Code 35 is posted by ShortcutStateSyncThread after it commits changed shortcut
            // states.
            case 35:
                owner.refreshMenuAdapter();
                break;
            // Codes 200 and 202 show the same saved-to-album toast, and 201 shows the failure
            // toast.
            case 200:
                owner.showToast("已保存到手机相册！");
                break;
            case 201:
                owner.showToast("保存手机相册失败！");
                break;
            case 202:
                owner.showToast("已保存到手机相册！");
                break;
        }
    }
}

package com.calvario.core;

import com.calvario.lock.LockActivity;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.common.net.CRemoteService;

/**
 * Runs on the executor while LockActivity shows its splash: fetches the coin part's menu data and
 * keeps its task count in ZBMainActivity.taskSize, which the task point reads when the first tab
 * opens. Code "0" is success; anything else, or an exception, leaves the count as it was.
 */
public class InitialDataLoadTask implements Runnable {
    final LockActivity activity;

    public InitialDataLoadTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ZBBean bean = new CRemoteService(activity).getMenuData(activity);
            if (bean != null && "0".equals(bean.getCode())) {
                ZBMainActivity.taskSize = Integer.valueOf(bean.getAdNum());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

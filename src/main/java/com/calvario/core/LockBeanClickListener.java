/*
 * When the confirm button of the mobile-data download dialog is tapped, runs the bean's callback
 * with its data and then stores isRecord = true in the zb_userLogin preferences.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockActivity;
import com.cyratec.yy.callback.ChangeBean;
import com.cyratec.yy.defines.CVar;

class LockBeanClickListener implements View.OnClickListener {

    final LockChangeListener listener;
    final ChangeBean bean;

    LockBeanClickListener(LockChangeListener listener, ChangeBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        bean.callback.callback(bean.data);
        LockActivity ctx = listener.activity;
        CVar.getInstance().getClass();
        ctx.getSharedPreferences("zb_userLogin", ctx.MODE_PRIVATE)
                .edit().putBoolean("isRecord", true).commit();
    }
}

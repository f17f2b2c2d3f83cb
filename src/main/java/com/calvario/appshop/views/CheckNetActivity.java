/*
 * Shows a network-check screen built from a layout looked up by name, and wires its buttons. The
 * check button gets a NetSettingsClickListener, while the title return button, the return text and
 * the bottom return button share one CloseClickListener2. The static accessors let outside classes
 * such as those listeners read a given instance's activity and AppUtil helper.
 */
package com.calvario.appshop.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvario.core.AppUtil;
import com.calvario.core.CloseClickListener2;
import com.calvario.core.NetSettingsClickListener;

public class CheckNetActivity extends Activity {
    /**
     * Set to this in onCreate only after the content view is attached, so getActivity returns null
     * until then.
     */
    private Activity activity;
    private AppUtil resourceHelper = AppUtil.getInstance();
    private View rootView;

    public static Activity getActivity(CheckNetActivity instance) {
        return instance.activity;
    }

    public static AppUtil getResourceHelper(CheckNetActivity instance) {
        return instance.resourceHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = resourceHelper.inflateLayout(this, "calvario_check_net");
        setContentView(rootView);
        activity = this;

        bindClickListeners();
    }

    /**
     * Must run after rootView is assigned, because every lookup searches that inflated layout by
     * resource name.
     */
    private void bindClickListeners() {
        resourceHelper.findViewByName(activity, "calvario_check_btn", rootView).setOnClickListener(new NetSettingsClickListener(this));

        // One listener instance serves all three return views, so they always behave the same way.
        View.OnClickListener closeListener = new CloseClickListener2(this);
        resourceHelper.findViewByName(activity, "calvario_TitleReturnButton", rootView).setOnClickListener(closeListener);
        resourceHelper.findViewByName(activity, "calvario_ReturnText", rootView).setOnClickListener(closeListener);
        resourceHelper.findViewByName(activity, "calvario_check_return_btn", rootView).setOnClickListener(closeListener);
    }
}

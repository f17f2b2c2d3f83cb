/*
 * Fills a list of earning tasks from EarnBean items and reuses row views through a holder kept in
 * each row's tag. The layout and its child views are looked up by resource name through CCommon.
 * Each row loads its icon through the shared ImageLoader, setting that loader up on first use, and
 * then fills its text fields. The sign-in count row also reads or writes the "sign_in_num" value
 * in the "zb_userLogin" preferences, and the isRefresh flag picks which one, so setRefresh has to
 * be called before the list redraws.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.bean.EarnBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

/**
 * 任务列表adapter
 */

public class ZBEarnTaskAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference and not copied, so recycle() empties the caller's
     * list too.
     */
    private List<EarnBean> earnBeans;
    private Context context;
    private CCommon common;
    /**
     * When true, each bound sign-in count is saved to preferences. When false, a saved non-empty
     * value is shown in place of the bean's count.
     */
    private boolean isRefresh = true;


    public ZBEarnTaskAdapter(Context context, List<EarnBean> earnBeans) {
        this.earnBeans = earnBeans;
        this.context = context;
        common = new CCommon();
    }

    /**
     * Clears the list in place, so getCount returns 0 afterwards. A null list is skipped.
     */
    public void recycle() {
        if (earnBeans != null) {
            this.earnBeans.clear();
        }
    }

    @Override
    public int getCount() {
        return earnBeans.size();
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so callers must refresh the
     * list view themselves.
     */
    public void setData(List<EarnBean> earnBeans) {
        this.earnBeans = earnBeans;
    }

    @Override
    public Object getItem(int position) {
        return earnBeans.get(position);
    }

    public void setRefresh(boolean refresh) {
        this.isRefresh = refresh;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder earnTaskHolder = null;
        // A row is inflated and its children looked up only when there is no recycled view.
        // Otherwise the cached holder from the tag is reused.
        if (convertView == null) {
            earnTaskHolder = new ListViewHolder();
            convertView = (LinearLayout) common.getViewWithLayout(context, "zb_earn_task_item");

            earnTaskHolder.icon = (ImageView) common.getViewWithID(context, "icon", (LinearLayout) convertView);
            earnTaskHolder.title = (TextView) common.getViewWithID(context, "title", (LinearLayout) convertView);
            earnTaskHolder.subhead = (TextView) common.getViewWithID(context, "subhead", (LinearLayout) convertView);
            earnTaskHolder.earnTip = (TextView) common.getViewWithID(context, "tip", (LinearLayout) convertView);
            earnTaskHolder.earnAmount = (TextView) common.getViewWithID(context, "earn_amount", (LinearLayout) convertView);
            earnTaskHolder.earnRule = (TextView) common.getViewWithID(context, "earn_rule", (LinearLayout) convertView);
            earnTaskHolder.signInNum = (TextView) common.getViewWithID(context, "sign_in_num", (LinearLayout) convertView);
            convertView.setTag(earnTaskHolder);
        } else {
            earnTaskHolder = (ListViewHolder) convertView.getTag();
        }

        // ImageLoader has to be configured before displayImage. The check runs on every bind so
        // the adapter works even if nothing set it up earlier.
        if (!ImageLoader.getInstance().isInited()) {
            common.initImageLoaderConfig(context);
        }
        EarnBean earnBean = earnBeans.get(position);
        // A failed icon load is only logged, and the row still gets its text.
        try {
            ImageLoader.getInstance().displayImage(earnBean.getIcon(), earnTaskHolder.icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        earnTaskHolder.title.setText(earnBean.getTitle());
        earnTaskHolder.subhead.setText(earnBean.getSubhead());
        earnTaskHolder.earnTip.setText(earnBean.getEarnTip());
        earnTaskHolder.earnAmount.setText(earnBean.getEarnAmount());
        earnTaskHolder.earnRule.setText(earnBean.getEarnRule());
        // The visibility is set again because a recycled row may have been hidden by an earlier
        // item.
        earnTaskHolder.signInNum.setVisibility(View.VISIBLE);
        // Example: with isRefresh false, a bean count of "3" and a stored value of "5", the row
        // shows "5". If the stored value is empty, "3" stays.
        if (CCheckForm.isExistString(earnBean.getSignInNum())) {
            earnTaskHolder.signInNum.setText(earnBean.getSignInNum());
            SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
            if (!isRefresh) {
                String num = sp.getString("sign_in_num", "");
                if (num.length() != 0) {
                    earnTaskHolder.signInNum.setText(num);
                }
            } else {
                // commit() writes on the UI thread. Every bound row that has a count overwrites
                // the same key, so the last row bound wins.
                sp.edit().putString("sign_in_num", earnBean.getSignInNum()).commit();
            }
            earnTaskHolder.signInNum.setVisibility(View.VISIBLE);
        } else {
            earnTaskHolder.signInNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ListViewHolder {
        ImageView icon;
        TextView title;
        TextView subhead;
        TextView earnTip;
        TextView earnAmount;
        TextView earnRule;
        TextView signInNum;
    }
}

/*
 * Shows a menu of RecordBean rows taken from a MyZBBean, where each row's url string decides both
 * what count it shows and which screen a tap opens. In getView, a task_center row shows a badge
 * from the static ZBMainActivity.taskSize, a my_goods row shows a count read from the database,
 * and any other row shows its own record number. One shared click listener finds the tapped row
 * through the holder's stored position, starts the matching activity with a slide animation, and
 * then submits a click report to the shared thread pool. The context is cast to Activity on each
 * tap, so it must be an Activity.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.activity.ZBBrowserActivity;
import com.cyratec.yy.activity.ZBFreeback;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.activity.ZBMyGoods;
import com.cyratec.yy.activity.ZBRecordCenter;
import com.cyratec.yy.activity.ZBTaskCenter;
import com.cyratec.yy.activity.ZBXCoinRecordCenter;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.bean.RecordBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBMyZBListViewAdapter extends BaseAdapter {
    private List<RecordBean> recordBeans;
    private MyZBBean bean;
    private Context context;
    private CCommon common;

    public void recycle() {
        if (recordBeans != null) {
            recordBeans.clear();
        }
    }

    /**
     * The row list comes from the bean, and the bean itself is kept so the feedback screen can
     * later read its feedback description.
     */
    public ZBMyZBListViewAdapter(MyZBBean myZBBean, Context context) {
        this.bean = myZBBean;
        this.recordBeans = myZBBean.getRecordBeans();
        this.context = context;
        common = new CCommon();
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter to redraw.
     */
    public void setData(List<RecordBean> recordBeans) {
        this.recordBeans = recordBeans;
    }

    @Override
    public int getCount() {
        return recordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return recordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder = null;

        if (convertView == null) {
            listViewHolder = new ListViewHolder();

            convertView = (RelativeLayout) common.getViewWithLayout(
                    context, "zb_my_zb_listview_item");
            listViewHolder.recordNumTextView = (TextView) common
                    .getViewWithID(context, "record_num", convertView);
            listViewHolder.recordNameTextView = (TextView) common
                    .getViewWithID(context, "record_name", convertView);
            listViewHolder.countView = (TextView) common.getViewWithID(
                    context, "zb_menu_text_count", convertView);
            listViewHolder.countViewGroup = common.getViewWithID(
                    context, "zb_menu_text_count_group", convertView);
            // Every row gets the same listener when it is first built, and the listener tells rows
            // apart only through the holder tag and its position.
            convertView.setOnClickListener(onClick);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        RecordBean bean = recordBeans.get(position);
        // The badge shows the pending task count when it is positive, for example 3 shows "3". At
        // 0 or below the badge is hidden and its text cleared, and the number text is always
        // hidden for this row.
        if ("task_center".equals(bean.getUrl())) {
            if (ZBMainActivity.taskSize > 0) {
                listViewHolder.countView.setText(ZBMainActivity.taskSize + "");
                listViewHolder.countViewGroup.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.countView.setText("");
                listViewHolder.countViewGroup.setVisibility(View.GONE);
            }
            listViewHolder.recordNumTextView.setVisibility(View.GONE);
        } else if ("my_goods".equals(bean.getUrl())) {
            // Queries the database on every bind, so the count follows deletions made in the goods
            // screen. For example, 5 saved goods give "5", while none or a null result leave the
            // text blank rather than "0".
            listViewHolder.countViewGroup.setVisibility(View.GONE);
            listViewHolder.recordNumTextView.setVisibility(View.VISIBLE);
            String num = "";

            DBAccesser _dbAccesser = new DBAccesser(context);
            List<ResponseAD> _listGoods = _dbAccesser.getAllMyGoods();
            if (_listGoods != null && _listGoods.size() > 0) {
                num = String.valueOf(_listGoods.size());
            }
            listViewHolder.recordNumTextView.setText(num);
        } else {
            // Every other url shows the bean's own record number, and the badge is hidden.
            listViewHolder.countViewGroup.setVisibility(View.GONE);
            listViewHolder.recordNumTextView.setVisibility(View.VISIBLE);
            listViewHolder.recordNumTextView.setText(bean.getRecordNum());
        }
        listViewHolder.recordNameTextView.setText(bean.getRecordName());

        // Set on every bind, not only when the row is built, because a recycled row serves a new
        // position and the click handler reads this value.
        listViewHolder.position = position;

        return convertView;
    }

    class ListViewHolder {
        int position;
        TextView recordNumTextView;
        TextView recordNameTextView;
        public TextView countView;
        public View countViewGroup;
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // v is the row view itself, whose tag is the holder set in getView.
            ListViewHolder holder = (ListViewHolder) v.getTag();
            int position = holder.position;
            final RecordBean bean = recordBeans.get(position);

            // Known keywords are checked first, and each one opens its own screen with the same
            // slide-in and slide-out animation pair.
            if ("my_goods"
                    .equals(bean.getUrl())) {

                Intent intent = new Intent(context, ZBMyGoods.class);

                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else if ("task_center"
                    .equals(bean.getUrl())) {

                Intent intent = new Intent(context, ZBTaskCenter.class);

                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else if ("record_task"
                    .equals(bean.getUrl())) {

                // The task, exchange and invite records all open the same screen and differ only
                // in the recordtype extra: 0, 1 or 2.
                Intent intent = new Intent(context, ZBRecordCenter.class);
                intent.putExtra("recordtype", 0);
                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else if ("record_exchange"
                    .equals(bean.getUrl())) {

                Intent intent = new Intent(context, ZBRecordCenter.class);
                intent.putExtra("recordtype", 1);
                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else if ("record_invite"
                    .equals(bean.getUrl())) {

                Intent intent = new Intent(context, ZBRecordCenter.class);
                intent.putExtra("recordtype", 2);
                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else if ("record_xcoin"
                    .equals(bean.getUrl())) {
                Intent intent = new Intent(context, ZBXCoinRecordCenter.class);
                context.startActivity(intent);
                ((Activity) context)
                        .overridePendingTransition(
                                common.getResidWithAnim(context,
                                        "zb_push_left_in"),
                                common.getResidWithAnim(context,
                                        "zb_push_left_out")
                        );
            } else {
                // Any other non-empty url is treated as a web address and opened in the browser
                // activity, with the row name as its title.
                if (CCheckForm.isExistString(bean.getUrl())) {
                    Intent intent = new Intent(context, ZBBrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());

                    intent.putExtra("title", bean.getRecordName());
                    context.startActivity(intent);
                    ((Activity) context)
                            .overridePendingTransition(
                                    common.getResidWithAnim(context,
                                            "zb_push_left_in"),
                                    common.getResidWithAnim(context,
                                            "zb_push_left_out")
                            );
                } else {
                    // A row with an empty url opens the feedback screen. The description comes
                    // from the outer MyZBBean, so the adapter's field must be named with the
                    // qualified this, because the local bean shadows it.
                    Intent intent = new Intent(context, ZBFreeback.class);
                    intent.putExtra("freeback_des", ZBMyZBListViewAdapter.this.bean.getFeedbackDes());

                    context.startActivity(intent);
                    ((Activity) context)
                            .overridePendingTransition(
                                    common.getResidWithAnim(context,
                                            "zb_push_left_in"),
                                    common.getResidWithAnim(context,
                                            "zb_push_left_out")
                            );
                }
            }
            /*************************
             * 线程发送一条广告点击消息
             *************************/
            CVar.getInstance().threadPool.submit(new Thread() {
                @Override
                public void run() {
                    // The click report is sent on every tap, after navigation has started, and
                    // runs on a pool thread so the network call stays off the UI thread. The
                    // captured final bean supplies the row id, and the other arguments are passed
                    // as they are.
                    CRemoteService cRemoteService = new CRemoteService(context);
                    cRemoteService.sendClick(context, bean.getId(), "300", "5", "1");
                }
            });
        }
    };
}

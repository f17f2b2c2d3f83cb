/*
 * Supplies plain, centred text rows, one for each string in an array. Rows are TextViews built in
 * code with a height of 40dp, and their colours are resolved by name through CCommon.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;

import java.util.List;

public class ZBInfoAgeAdapter extends BaseAdapter {
    private String[] array;
    private Context context;

    public ZBInfoAgeAdapter(Context context, String[] array) {
        this.context = context;
        this.array = array;
    }

    /**
     * The list is copied into an array, so later changes to the list are not shown. A null list
     * leaves the array null, and getCount then returns 0.
     */
    public ZBInfoAgeAdapter(Context context, List<String> list) {
        this.context = context;
        if (list != null) {
            this.array = new String[list.size()];
            int index = 0;
            for (String item : list) {
                array[index++] = item;
            }
        } else {
            array = null;
        }

    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A TextView is built only when there is no recycled row. Its size, text size and gravity
        // are set once here.
        if (convertView == null) {
            TextView textView = new TextView(context);
            // dip2px turns 40dp into pixels for the device's density, so rows keep the same
            // physical height.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, new CCommon().dip2px(context, 40));
            textView.setLayoutParams(lp);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            convertView = textView;
        }
        TextView textView = (TextView) convertView;
        // The background, text and colour are applied on every bind, because a recycled row may
        // come from any position.
        textView.setBackgroundResource(new CCommon().getResidWithColor(context, "zb_transparent"));
        textView.setText(array[position]);
        textView.setTextColor(new CCommon().getResidWithColor(context, "zb_goods_type_text"));
        return convertView;
    }
}

/*
 * Adapter for a fixed grid of four entries: wallpaper, shortcut on/off, update check and app
 * settings, each a label and icon chosen by position. Every cell is sized from the grid's measured
 * height, so the grid passed in must have been measured before views are requested.
 */
package com.calvario.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.LOCKYY.R;

/**
 * @描述: 更多项适配器
 */
public class MoreMenuAdapter extends BaseAdapter {

    private Context context;
    private GridView gridView;

    public MoreMenuAdapter(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {

        return 4;
    }

    @Override
    public Object getItem(int position) {

        // Entries have no backing objects; position alone decides the content, so getItem and
        // getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated each time, so convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.lock_more_item, null);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        switch (position) {
            case 0:
                text.setText(context.getString(R.string.lock_wall_paper));
                image.setImageResource(R.drawable.lock_wall_paper);
                break;
            case 1:
                text.setText(context.getString(R.string.lock_shortcut_onoff));
                image.setImageResource(R.drawable.lock_shortcut_onoff);
                break;
            case 2:
                text.setText(context.getString(R.string.lock_check_updata));
                image.setImageResource(R.drawable.lock_check_updata);
                break;
            case 3:
                text.setText(context.getString(R.string.lock_soft_set));
                image.setImageResource(R.drawable.lock_soft_set);
                break;
            // Positions beyond 3 keep the layout's default text and image.
            default:
                break;
        }
        // 动态设置
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, this.gridView.getMeasuredHeight() / 2 - 1);

        // Height example: a grid measured at 600 px gives 600 / 2 - 1 = 299 px per cell, so two
        // rows fit with a pixel to spare each.
        convertView.setLayoutParams(params);

        return convertView;

    }

}

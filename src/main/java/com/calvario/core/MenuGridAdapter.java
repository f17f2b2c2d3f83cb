/*
 * Grid adapter for menu entries that pads the item count up to a multiple of four so the last row
 * is filled, and renders the padded cells as invisible placeholders. Real cells get a fixed icon
 * per note type, always the pressed variant for toggles, or load one from the entry's class name.
 * Each real cell shows the url field as its label.
 */
package com.calvario.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LOCKYY.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *
 * @描述: 锁屏菜单项适配器
 */
public class MenuGridAdapter extends BaseAdapter {
	private boolean editMode = false;
	private List items;
	private Context context;
	private ResourceHelper imageHelper = ResourceHelper.getInstance();

	public void setItems(List items) {
		this.items = items;
	}

	public MenuGridAdapter(List items, Context context) {
		this.items = items;
		this.context = context;

	}

	/**
	 * Takes effect on the next getView calls; this method does not refresh the grid itself.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// 必须为4的倍数
		int cnt = items == null ? 0 : items.size();
		// Worked counts: 0 items give 0 cells, 3 give 4, 5 give 5 + (4 - 1) = 8, and 8 stay 8.
		if (cnt == 0)
			return 0;

		int size = cnt;
		if (cnt < 4) {
			size = 4;
		} else {
			if (cnt % 4 != 0) {
				size = cnt + (4 - cnt % 4);
			}
		}

		return size;
	}

	@Override
	public Object getItem(int position) {

		// Only positions below the real list size are valid here, because padded positions have no
		// backing item.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MenuGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lock_menu_item2, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.lock_menu_appicon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.lock_menu_name);

			viewHolder.lockShow = (ImageView) convertView.findViewById(R.id.lock_isshow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuGridViewHolder) convertView.getTag();
		}

		// Padding positions use INVISIBLE rather than GONE so each empty cell still takes its grid
		// space.
		if (position >= items.size()) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
			viewHolder.name.setVisibility(View.INVISIBLE);
			viewHolder.lockShow.setVisibility(View.INVISIBLE);
		} else {
			// Icon and name are made visible again because a recycled view may have been a
			// placeholder; the lock marker is reset only in edit mode.
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.name.setVisibility(View.VISIBLE);
			String type = ((LockMenuBean) items.get(position)).getNote();
			if (StringChecks.isNonEmptyString(type)) {

				if (type.equals("save_image")) {
					viewHolder.icon.setImageResource(R.drawable.menu_save);
				}else if(type.equals("wifi")){
					viewHolder.icon.setImageResource(R.drawable.wifi_press);
				}else if(type.equals("data")){
					viewHolder.icon.setImageResource(R.drawable.data_press);
				}else if(type.equals("flight_mode")){
					viewHolder.icon.setImageResource(R.drawable.flight_mode_press);
				}else if (type.equals("app")) {
					viewHolder.icon.setImageResource(R.drawable.lock_menu_app_icon);
				}else if (type.equals("ad")) {
					ImageLoader.getInstance().displayImage(((LockMenuBean)items.get(position)).getClassName(),viewHolder.icon);
				}else if (type.equals("more")) {
					viewHolder.icon.setImageResource(R.drawable.menu_more);
				}else if (type.equals("vibrate")) {
					viewHolder.icon.setImageResource(R.drawable.vibrate_mode_press);
				}else if (type.equals("silent")) {
					viewHolder.icon.setImageResource(R.drawable.silent_mode_press);
				}else {
					ImageLoader.getInstance().displayImage(((LockMenuBean)items.get(position)).getClassName(),viewHolder.icon);
				}

			}
			String name = ((LockMenuBean) items.get(position)).getUrl();
			viewHolder.name.setText(name);

			if (editMode) {
				LockMenuBean bean = (LockMenuBean)items.get(position);
				// In edit mode the lock marker shows only for entries of type 0.
				if(bean.getType()==0){
					viewHolder.lockShow.setVisibility(View.VISIBLE);
				}else{
					viewHolder.lockShow.setVisibility(View.GONE);
				}
			}

		}


		return convertView;

	}
}

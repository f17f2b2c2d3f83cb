/*
 * List adapter for lock-screen menu entries that reuses recycled rows through a MenuViewHolder and
 * picks each icon from the entry's note type. Toggle types read the same sp_setting shortcut_state
 * flags that the item click handler flips, so after a redraw the pressed or normal icon reflects
 * the last stored state. Types without a fixed drawable load an image from the entry's class name
 * through the image loader. The label comes from the entry's url field.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.lock.view.HDCircleProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *
 * @描述: 锁屏菜单项适配器
 */
public class LockMenuAdapter extends BaseAdapter {
	
	private boolean editMode = false;
	
	private List items;
	private Context context;

	public void setItems(List items) {
		this.items = items;
	}

	public LockMenuAdapter(List items, Context context) {
		this.items = items;
		this.context = context;

	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount, this dereferences the list, so it must not be called while items is
		// null.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder;
		// Only a freshly inflated row gets a new holder; recycled rows carry theirs in the tag.
		if (convertView == null) {
			viewHolder = new MenuViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lock_menu_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.lock_menu_appicon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.lock_menu_name);
			viewHolder.progress = (HDCircleProgress) convertView.findViewById(R.id.roundBar);
			viewHolder.lockShow = (ImageView) convertView.findViewById(R.id.lock_isshow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) convertView.getTag();
		}

		LockMenuBean lockMenuBean = (LockMenuBean) items.get(position);
		// The progress view is hidden on every call because rows are recycled, and only app
		// entries show it again. Its tag carries the entry's data value.
		viewHolder.progress.setVisibility(View.GONE);
		viewHolder.progress.setTag(lockMenuBean.getData());

		String type = lockMenuBean.getNote();
		SharedPreferences preferences = this.context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		// Missing flags read as false, so toggles show their normal icon until first tapped.
		boolean show = preferences.getBoolean("shortcut_state"+type,false);

		// When this check fails no icon is set, so a recycled row keeps its previous icon.
		if (StringChecks.isNonEmptyString(type)) {

			if (type.equals("save_image")) {
				viewHolder.icon.setImageResource(R.drawable.menu_save);
			}else if(type.equals("wifi")){
				if(show)
					viewHolder.icon.setImageResource(R.drawable.wifi_press);
				else
					viewHolder.icon.setImageResource(R.drawable.wifi_nor);
			}else if(type.equals("data")){
				if(show)
					viewHolder.icon.setImageResource(R.drawable.data_press);
				else
					viewHolder.icon.setImageResource(R.drawable.data_nor);
			}else if(type.equals("flight_mode")){
				if(show)
					viewHolder.icon.setImageResource(R.drawable.flight_mode_press);
				else
					viewHolder.icon.setImageResource(R.drawable.flight_mode_nor);
			}else if (type.equals("app")) {
				viewHolder.progress.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(R.drawable.lock_menu_app_icon);
			}else if (type.equals("ad")) {
				// For "ad" and for unknown types, the icon url (className) is loaded as an image URI.
				ImageLoader.getInstance().displayImage(((LockMenuBean)items.get(position)).getClassName(),viewHolder.icon);
			}else if (type.equals("more")) {
				viewHolder.icon.setImageResource(R.drawable.menu_more);
			}else if (type.equals("vibrate")) {		
				if(show)
					viewHolder.icon.setImageResource(R.drawable.vibrate_mode_press);
				else
					viewHolder.icon.setImageResource(R.drawable.vibrate_mode_nor);
			}else if (type.equals("silent")) {
				if(show)
					viewHolder.icon.setImageResource(R.drawable.flight_mode_press);
			else
					viewHolder.icon.setImageResource(R.drawable.flight_mode_nor);
			}else {
				ImageLoader.getInstance().displayImage(((LockMenuBean)items.get(position)).getClassName(),viewHolder.icon);
			}
		}

		String name = ((LockMenuBean) items.get(position)).getUrl();
		viewHolder.name.setText(name);
		
		// Outside edit mode the lock marker's visibility is not touched, so it keeps the layout's
		// or the recycled row's state. In edit mode it shows only for entries of type 0.
		if (editMode) {
			LockMenuBean bean = (LockMenuBean)items.get(position);
			if(bean.getType()==0){
				viewHolder.lockShow.setVisibility(View.VISIBLE);
			}else{
				viewHolder.lockShow.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;

	}
}

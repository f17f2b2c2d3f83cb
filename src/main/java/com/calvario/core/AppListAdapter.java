/*
 * Feeds a list of AdData items into an AdapterView as icon-and-name cells, optionally capped at
 * four. Cells are reused through an AppViewHolder kept as the view's tag. Each bind shows a
 * placeholder icon, may start an image load whose AppIconListener rounds the bitmap, and shortens
 * the name. The items list, activity, report flags and ResourceHelper are package-visible so the
 * click listeners and report threads can read them.
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvario.center.HDSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	
	ResourceHelper res = ResourceHelper.getInstance();
	
	/**
	 * Read by the report threads to pick the detail type passed to openDetail; reportPrimary is
	 * checked before reportSecondary.
	 */
	boolean reportPrimary;
	
	Activity activity;
	
	/**
	 * Held by reference, so clearItems also empties the caller's list; the click listeners index
	 * it directly by tapped position.
	 */
	List items;
	
	private boolean limitToFour;
	
	boolean reportSecondary;

	public AppListAdapter(Activity activity, List items, boolean reportPrimary, boolean reportSecondary, boolean limitToFour) {
		this.activity = activity;
		this.items = items;
		this.reportPrimary = reportPrimary;
		this.reportSecondary = reportSecondary;
		this.limitToFour = limitToFour;
	}

	public void clearItems(){
		if(items != null){
			items.clear();
		}
	}
	
	@Override
	public int getCount() {
		int count = 4;
		// With the cap on, sizes up to 4 pass through and larger sizes give 4: 7 items show 4
		// cells, 3 items show 3. Without the cap, the full size is used.
		if (limitToFour) {
			if (items.size() > 4) {
				count = 4;
			} else {
				count = items.size();
			}
		} else {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AppViewHolder(this);
			AppItemView itemView = new AppItemView();
			convertView = itemView.createView(activity, "21");
			ImageView icon = itemView.getIcon();
			TextView title = itemView.getName();
			viewHolder.icon = icon;
			viewHolder.title = title;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppViewHolder) convertView.getTag();
		}
		
		AdData item = (AdData) getItem(position);
		String url = item.timestamp();
		viewHolder.icon.setTag(url);
		// The placeholder is set first so a recycled cell does not keep the previous item's icon
		// while the new one loads, or when no load starts.
		viewHolder.icon.setImageResource(res.getDrawableId(activity, "calvario_icon"));
		// The network image is requested only when isSaveTraffic returns true; otherwise the
		// placeholder remains.
		if (HDSettingActivity.isSaveTraffic(activity)) {
			ImageLoader.getInstance().displayImage(url, viewHolder.icon, new AppIconListener(this, viewHolder.icon));
		}
		
		String name = item.pageIndex();
		// Names longer than four characters are cut to their first four: "Calculator" becomes
		// "Calc". A null name is passed to setText unchanged.
		if (name != null && name.length() > 4) {
			name = name.substring(0, 4);
		}
		viewHolder.title.setText(name);
		return convertView;
	}

}

/*
 * Supplies bottom-menu tabs from a list of ResponseAD entries, never more than CVar.MENU_NAMES
 * holds. The constructor turns each entry's menu id into an index into CVar's name, image and
 * pressed-image arrays and copies those strings per tab. getView draws the tab at currPosition
 * with its pressed image and colour and the others normally. It shows a count badge from
 * ZBMainActivity.taskSize only on the tab whose menu id is "3". setCurrPosition moves the
 * selection and redraws.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

import java.util.List;

public class ZBBottomMenuAdapter extends BaseAdapter {
	private Context context;
	private String[] menuNames;
	private String[] menuImageNames;
	private String[] menuImagePressNames;
	private int menuItemConunt;// 菜单条目数
	private List<ResponseAD> mList;
	/**
	 * Index of the selected tab, starting at the first; it is drawn with the pressed image and
	 * colour.
	 */
	private int currPosition = 0;
	private CCommon common = new CCommon(); 
	
	public void recycle() {

	}
	
	public ZBBottomMenuAdapter(Context context,List<ResponseAD> menuList) {
		this.context = context;
		this.mList = menuList;
		// Tab count is the smaller of the list size and MENU_NAMES length, e.g. 7 entries with 5
		// names gives 5 tabs.
		menuItemConunt = (mList.size() > CVar.getInstance().MENU_NAMES.length) ? CVar.getInstance().MENU_NAMES.length : mList.size();
		menuImageNames = new String[menuItemConunt];
		menuImagePressNames = new String[menuItemConunt];
		menuNames = new String[menuItemConunt];
		for (int j = 0; j < menuItemConunt; j++) {
			ResponseAD ad = mList.get(j);
			// Each menu id must parse as an int and be a valid index into all three CVar arrays;
			// tab order follows the list order, not the id.
			int id = Integer.valueOf(ad.getMenuId());
			menuImageNames[j] = CVar.getInstance().MENU_IMAGE_NAMES[id];
			menuImagePressNames[j] = CVar.getInstance().MENU_IMAGE_NAMES_PRESS[id];
			menuNames[j] = CVar.getInstance().MENU_NAMES[id];
		}
	}

	@Override
	public int getCount() {
		return menuItemConunt;
	}

	@Override
	public Object getItem(int position) {
		// Tabs have no item object; callers work with the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder;
		if (convertView == null) {
			convertView = common.getViewWithLayout(context, "zb_menu_tab");
			viewHolder = new MenuViewHolder();
			viewHolder.imageView = (ImageView) common.getViewWithID(context, "zb_menu_images_item", convertView);
			viewHolder.textView = (TextView) common.getViewWithID(context, "zb_menu_text_item", convertView);
			viewHolder.countView = (TextView) common.getViewWithID(context, "zb_menu_text_count", convertView);
			viewHolder.countViewGroup = common.getViewWithID(context, "zb_menu_text_count_group", convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) convertView.getTag();
		}
		
		
		// Starts from the normal text colour, which is swapped for the pressed colour on the
		// selected tab; the names are resolved to resource ids, then to colour values.
		int textRes = common.getResidWithColor(context, "zb_text_color");
		if (position == currPosition) {
			viewHolder.imageView.setImageResource(common.getResidWithDrawable(context, menuImagePressNames[position]));
			textRes = common.getResidWithColor(context, "zb_menu_text_press_color");
		} else {
			viewHolder.imageView.setImageResource(common.getResidWithDrawable(context, menuImageNames[position]));
		}
		viewHolder.textView.setTextColor(context.getResources().getColor(textRes));
		viewHolder.textView.setText(menuNames[position]);
		// The badge shows only for menu id "3" with a nonzero taskSize, e.g. 4 tasks shows "4";
		// every other path hides it, so a reused tab drops an old badge.
		if (mList != null && mList.size() > position) {
			if ("3".equals(mList.get(position).getMenuId())) {
				if (ZBMainActivity.taskSize != 0) {
					viewHolder.countViewGroup.setVisibility(View.VISIBLE);
					viewHolder.countView.setText(ZBMainActivity.taskSize + "");
				} else {
					viewHolder.countViewGroup.setVisibility(View.GONE);
				}				
			} else {
				viewHolder.countViewGroup.setVisibility(View.GONE);
			}
		} else {
			viewHolder.countViewGroup.setVisibility(View.GONE);
		}
		return convertView;		
	}

	public int getCurrPosition() {
		return currPosition;
	}

	/**
	 * Redraws every tab so the old selection loses its pressed look and the new one gains it.
	 */
	public void setCurrPosition(int currPosition) {
		this.currPosition = currPosition;
		notifyDataSetChanged();
	}

	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
		public TextView countView;
		public View countViewGroup;
	}
}

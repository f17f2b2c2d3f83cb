package com.cyratec.yy.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyratec.yy.defines.CCommon;

/**
 * Banner gallery: highlights the dot of the selected item (position modulo the dot count) and
 * shows every other dot as unselected.
 */
public class ZBGalleryChangeListener implements AdapterView.OnItemSelectedListener {

	private Context context;
	private ImageView[] imageViews;
	private CCommon common = new CCommon();

	public ZBGalleryChangeListener(Context context, ImageView[] imageViews) {
		this.context = context;
		this.imageViews = imageViews;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (imageViews == null || imageViews.length == 0) {
			return;
		}
		int current = position % imageViews.length;
		int focused = common.getResidWithDrawable(context, "zb_page_indicator_focused");
		int normal = common.getResidWithDrawable(context, "zb_page_indicator");
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(i == current ? focused : normal);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

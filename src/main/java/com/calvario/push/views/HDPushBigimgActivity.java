package com.calvario.push.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvario.common.component.HDGallery;
import com.calvario.core.AppConfig;
import com.calvario.core.AppUtil;
import com.calvario.core.GridItemCloseListener;
import com.calvario.core.ImageGridAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of a push item's screenshots: AppConfig.bigImageList, starting at
 * AppConfig.bigImagePosition. A tap closes it.
 */
public class HDPushBigimgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtil resources = AppUtil.getInstance();
		View rootView = resources.inflateLayout(this, "calvario_detail_bigimg_large");
		setContentView(rootView);
		HDGallery gallery = (HDGallery) resources.findViewByName(this, "calvario_tab_content_recom_GuidePages", rootView);
		List items = AppConfig.getInstance().bigImageList;
		if (items == null) {
			items = new ArrayList();
		}
		ImageGridAdapter2 adapter = new ImageGridAdapter2(this, items, "bigimgOFdetailClick", null, gallery);
		gallery.setAdapter(adapter);
		int position = AppConfig.getInstance().bigImagePosition;
		if (position >= 0 && position < items.size()) {
			gallery.setSelection(position);
		}
		gallery.setOnItemClickListener(new GridItemCloseListener(adapter));
	}
}

package com.calvario.lock;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.LOCKYY.R;
import com.calvario.appshop.comp.view.HDSlideAdjacentGallery;
import com.calvario.common.views.BaseActivity;
import com.calvario.core.GallerySelectionListener;
import com.calvario.core.GalleryAdapter;

/**
 * Full-screen gallery of the four operate images, which the back key cannot close.
 */
public class HDOperateActivity extends BaseActivity {
	
	private HDSlideAdjacentGallery gallery;
	private GalleryAdapter adapter;
	private Context context;

	private int[] operateImages = new int[] { R.drawable.calvario_operate1,
			R.drawable.calvario_operate2, R.drawable.calvario_operate3,
			R.drawable.calvario_operate4, };

	/**
	 * Returns the array itself, not a copy, so a caller's changes show up here too.
	 */
	public static int[] getOperateImages(HDOperateActivity hdOperateActivity) {
		return hdOperateActivity.operateImages;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calvario_operate_layout);
		
		context = this;
		
		initView();

	}

	private void initView() {
		gallery = (HDSlideAdjacentGallery) findViewById(R.id.gallery);
		gallery.setActivity(this);
		// No spacing and no fading edge, so adjacent images meet edge to edge.
		gallery.setSpacing(0);
		gallery.setFadingEdgeLength(0);
		
		adapter = new GalleryAdapter(this, this);
		gallery.setAdapter(adapter);
		
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed on this screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}


}

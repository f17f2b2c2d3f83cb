/*
 * Settings screen holding a menu grid, a head-lock switch and a round head image. The switch
 * reports changes for the "SP_start_head_lock" key to HeadLockSwitchListener and starts from
 * HDSettingActivity.isStartHeadLock. Grid taps go to MoreItemClickListener, and the head image to
 * MoreHeadLockClickListener. onResume forces the switch off while the lock is disabled and reloads
 * the head image each time the screen returns.
 */
package com.calvario.lock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.LOCKYY.R;
import com.calvario.center.HDSettingActivity;
import com.calvario.lock.comp.view.FillGridView;
import com.calvario.lock.view.SlipButton2;
import com.calvario.core.HeadLockSwitchListener;
import com.calvario.core.MoreHeadLockClickListener;
import com.calvario.core.MoreItemClickListener;
import com.calvario.core.MoreMenuAdapter;
import com.calvario.core.ResourceHelper;
import com.calvario.core.StatusCallback;
import com.calvario.core.StringUtil;

import java.util.List;

public class MoreActivity extends Activity {

	private FillGridView gridView;
	private MoreMenuAdapter adapter;

	private StatusCallback slipListener = new HeadLockSwitchListener(this);
	private SlipButton2 slipButton;
	private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(
			this);
	private ImageView headImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_more);
		initViews();
		initAdapter();
	}

	private void initViews() {
		gridView = (FillGridView) findViewById(R.id.more_fillgrid);
		headImage = (ImageView) findViewById(R.id.more_image);
		headImage.setOnClickListener(new MoreHeadLockClickListener(this));
		slipButton = (SlipButton2) findViewById(R.id.start_head_lock);

		slipButton.setSwitchListener("SP_start_head_lock",
				slipListener);
		slipButton.setChecked(HDSettingActivity.isStartHeadLock(this));
	}

	private void initAdapter() {
		adapter = new MoreMenuAdapter(this, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This only unchecks; while the lock is enabled the switch keeps whatever state it already
		// has.
		if (!HDSettingActivity.isLockEnabled(this)) {
			slipButton.setChecked(false);
		}
		List<String> images = HDSettingActivity.getHeadLockImages(this);
		// The default icon is shown first, so it remains when no stored path is non-empty.
		BitmapDrawable defaultBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.lock_tip_head_icon);
		headImage.setImageBitmap(ResourceHelper.getInstance().toCircleBitmap(defaultBitmap.getBitmap()));
		// Only the first non-empty path is decoded and shown as a circle; later paths are ignored.
		for (String imageUri : images) {
			if (StringUtil.isNonEmptyString(imageUri)) {
				Bitmap bitmap = BitmapFactory.decodeFile(imageUri);
				headImage.setImageBitmap(ResourceHelper.getInstance().toCircleBitmap(bitmap));
				break;
			}
		}
	}

}

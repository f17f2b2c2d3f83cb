/*
 * Lets the user fill a grid of head-lock image slots with their own pictures. The grid shows the
 * list that HDSettingActivity stores, and selectedIndex, which outside code can change through the
 * static setSelectedIndex, picks the slot to replace. Results come back through onActivityResult
 * by request code. Code 0 reads image.jpg at the external storage root and code 1 takes an album
 * uri, and both go to cropImage. Its code 2 result is a 150x150 bitmap, which is saved as a PNG,
 * written into the chosen slot and persisted. Clear resets the stored list and reloads it.
 */
package com.calvario.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LOCKYY.R;
import com.calvario.center.HDSettingActivity;
import com.calvario.core.HeadImageAdapter;
import com.calvario.core.LockSettingView;
import com.calvario.core.GraphPickListener;
import com.calvario.core.PickImageClickListener;
import com.calvario.core.ResourceHelper;
import com.calvario.core.SetHeadLockDismissListener;
import com.calvario.core.SetHeadLockHandler;
import com.calvario.core.SetHeadLockItemClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SetHeadLockActivity extends Activity implements OnClickListener {

	private Handler handler = new SetHeadLockHandler(this);

	private GridView gridView = null;
	
	private Context context;  // 程序的上下文

	/**
	 * Slot list read from HDSettingActivity.getHeadLockImages; a finished crop replaces one entry
	 * with a saved PNG path, and the whole list is written back.
	 */
	private ArrayList headList;  // 头像列表
	
	private HeadImageAdapter adapter;  // 头像适配器
	
	
	private ResourceHelper manager;
	
	/**
	 * Slot that the next cropped photo replaces; it starts at the first slot and must be a valid
	 * index of headList when request 2 returns, or set throws.
	 */
	private int selectedIndex = 0;

	/**
	 * Takes the activity explicitly so code outside the class can choose the slot; it returns the
	 * value it stored.
	 */
	public static int setSelectedIndex(SetHeadLockActivity instance, int selectedIndex) {
		instance.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	/**
	 * Runs from onCreate after setContentView and after context is assigned, because both
	 * findViewById and the adapter depend on them.
	 */
	private void initView() {
		headList = HDSettingActivity.getHeadLockImages(context);

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new HeadImageAdapter(context, "", headList);
		adapter.setGridView(gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SetHeadLockItemClickListener(this)); 

		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		
		adjustGridHeight();
	}
	
	/**
	 * 重新调整GridView的高度
	 */
	private void adjustGridHeight() {
		// 得到屏幕的分辨率，重新调整gridview的高度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The cast assumes the grid's parent is a LinearLayout. The height becomes the screen
		// width, e.g. 1080 px on a 1080x1920 screen, so the grid area is square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		params.height = dm.widthPixels;
		gridView.setLayoutParams(params);
	}

	/**
	 * Writes bm as picNameString.png under picPathString, creating folders as needed, and returns
	 * the absolute path. It returns an empty string only when external storage is not mounted.
	 * Otherwise the path comes back whether or not writing worked; on an open or I/O error the
	 * file is deleted first.
	 */
	public String saveBitmap(Bitmap bm, String picPathString, String picNameString) {
		String result = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(picPathString);
			if (!dirFile.exists())
				dirFile.mkdirs();
			File file = new File(picPathString, picNameString + ".png");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				if (bm != null && bm.compress(Bitmap.CompressFormat.PNG, 100, out))
					out.flush();
			} catch (FileNotFoundException e) {
				file.delete();
				e.printStackTrace();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = file.getAbsolutePath();
		}
		return result;
	}
	
	public void showSelectDialog(Context context) {
		View mimamima_dialogObj = LayoutInflater.from(context).inflate(R.layout.lock_select_dialog, null);
		final Dialog photoDialog = new Dialog(context);
		Window window = photoDialog.getWindow();
		// A transparent background so only the inflated layout draws.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoDialog.setContentView(mimamima_dialogObj);
		photoDialog.show();
		
		TextView picText = (TextView) mimamima_dialogObj.findViewById(R.id.graph);
		TextView albumText = (TextView) mimamima_dialogObj.findViewById(R.id.album);
		TextView cancelText = (TextView) mimamima_dialogObj.findViewById(R.id.cancel);
		// Each of the three listeners receives this activity and the dialog instance.
		cancelText.setOnClickListener(new SetHeadLockDismissListener(this, photoDialog));
		picText.setOnClickListener(new GraphPickListener(this, photoDialog));
		albumText.setOnClickListener(new PickImageClickListener(this, photoDialog));
	}
	
	/**
	 * 截取图像界面
	 */
	public void cropImage(Uri uri) {
		// A null uri does nothing. Otherwise this asks the platform crop action for a 1:1, 150x150
		// crop returned in the "data" extra. Request code 2 sends the result to the save branch,
		// and a device with no handler throws ActivityNotFoundException.
		if (uri != null) {
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through with no change.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0: {
					try {
						// The file is decoded with options the helper sizes for a 400 by 400
						// target and re-saved as a PNG named by a millisecond timestamp, and that
						// copy is cropped. Any failure here only shows a toast.
						BitmapFactory.Options decodeOptions = manager.calculateDecodeOptions(Environment.getExternalStorageDirectory() + "/image.jpg", 400, 400);
						FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/image.jpg");
						Bitmap temp = BitmapFactory.decodeStream(new BufferedInputStream(fis), null, decodeOptions);
						String imgPath = saveBitmap(temp, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
						cropImage(Uri.fromFile(new File(imgPath)));
					} catch (Exception e) {
						Toast.makeText(SetHeadLockActivity.this, "无法载入图片!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				case 1: {
					// An album pick hands its content uri straight to the crop step.
					cropImage(data.getData());
				}
				break;
				case 2: {
					// The bitmap the crop activity put in the "data" extra because return-data was
					// requested.
					final Bitmap photo = data.getParcelableExtra("data");
					String imgPath = saveBitmap(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
					headList.set(selectedIndex, imgPath);
					// The adapter is refreshed first, then the same list is persisted.
					adapter.setPhotos(headList);
					HDSettingActivity.setHeadLockImage(context, headList);
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back finishes directly; returning false reports the key as unhandled even though the
			// activity is already finishing.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);

		setContentView(R.layout.set_head_lock);
		// Must be set before initView, which builds the adapter with it.
		context = this;
		manager = ResourceHelper.getInstance();
		initView();
		manager.setTitle(this, getString(R.string.lock_head_lock));
		manager.setBackClickListener(this, null);
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.back:
				finish();
				break;
			case R.id.clear:
				HDSettingActivity.clearHeadLockImage(context);
				// The stored list is reloaded after clearing so the grid and the selected-slot
				// writes use the reset contents.
				headList = HDSettingActivity.getHeadLockImages(context);
				adapter.setPhotos(headList);
				break;
			case R.id.next:
				LockSettingView loadingObj = new LockSettingView(this, 4);
				loadingObj.show();
				break;
			default:
				break;
		}
	}

}

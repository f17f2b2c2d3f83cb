/*
 * Adapts a list of ResponseAD items to cells showing each item's big icon, with fromView choosing
 * how the image loads. In "bigimgOFdetail" mode the project ImageLoader returns a bitmap or later
 * calls back, and the callback finds the target view by its URL tag in gridView. In
 * "bigimgOFdetailClick" mode Universal Image Loader fills the view while a loading view is shown.
 * Any other mode leaves the default drawable. ItemClickEvent opens ZBBigImageActivity with every
 * item's URL and the tapped position.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyratec.yy.activity.ZBBigImageActivity;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.customView.HDBigImgLinearLayout;
import com.cyratec.yy.customView.ZBDynamicImageView;
import com.cyratec.yy.customView.ZBGallery;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.ImageLoader;

import java.util.List;

public class HDBigImgBaseAdapter extends BaseAdapter {
	private List<ResponseAD> mResponseADList;
	private Activity context;
	private CCommon common = new CCommon();
	private ZBGallery hdGallery;
	private String fromView;
	private ImageLoader imageLoader;
	private GridView gridView;
	/**
	 * Universal Image Loader options: disk cache on, memory cache off, 100 ms fade-in.
	 */
	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader2;
	private boolean isBC;

	public HDBigImgBaseAdapter(Activity context, List<ResponseAD> mResponseADList, String fromView, GridView gridView,
							   ZBGallery hdGallery, ImageLoader imageLoader, boolean isbc) {
		this.context = context;
		this.mResponseADList = mResponseADList;
		this.hdGallery = hdGallery;
		this.fromView = fromView;
		this.imageLoader = imageLoader;
		this.gridView = gridView;
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		imageLoader2 = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		isBC = isbc;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list, unlike getItem.
		return mResponseADList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position finishes the host Activity and returns an empty ResponseAD, so
		// getView can still return a cell.
		if (mResponseADList == null || mResponseADList.size() <= position) {
			context.finish();
			return new ResponseAD();
		}
		return mResponseADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		// Holder pattern: a new cell keeps its image and loading views in its tag, and a recycled
		// cell reuses them.
		if (convertView == null) {
			myView = new MyView();
			HDBigImgLinearLayout hdLinearLayout = new HDBigImgLinearLayout();
			convertView = hdLinearLayout.initView(context, fromView);
			myView.imageView = hdLinearLayout.getAppicon();
			myView.loading_view = hdLinearLayout.getLoadingView();
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		ResponseAD ad = (ResponseAD) getItem(position);
		final String imageUrl = ad.getBigIcon();
		ImageView imageView = myView.imageView;
		// The URL tag lets the async callback find this view with findViewWithTag; once a recycled
		// view gets a new tag, a late result for the old URL no longer matches it.
		imageView.setTag(imageUrl);
		// The placeholder clears any image left from the recycled item.
		imageView.setImageResource(common.getResidWithDrawable(context, "zb_default_icon2"));

		// Click mode hides the image behind the loading view until Universal Image Loader reports
		// completion.
		if (fromView.equals("bigimgOFdetailClick")) {
			View loading_view = myView.loading_view;
			loading_view.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
		// On an out-of-memory error the cell keeps its placeholder.
		try {
			setImage(myView.loading_view, imageView, imageUrl, position);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void setImage(final View loading_view, final ImageView imageView, final String imageUrl, final int position) {
		Bitmap cachedImage = null;
		// "bigimgOFdetail" loads through ImageLoader, "bigimgOFdetailClick" through imageLoader2.
		// In other modes cachedImage stays null.
		if (fromView.equals("bigimgOFdetail")) {
			// 异步加载图片
			cachedImage = imageLoader.loadBitmap(imageUrl, "Icon_bigImg", new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					// Searches gridView, not the parent given to getView; a null view or bitmap is
					// ignored.
					ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
					if (imageViewByTag != null && imageBitmap != null) {
						imageViewByTag.setImageBitmap(imageBitmap);
					}

				}
			});
		} else if (fromView.equals("bigimgOFdetailClick")) {
			imageLoader2.displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading_view.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
			});
		}

		// A null bitmap, as in every mode other than "bigimgOFdetail", keeps the placeholder. A
		// non-null one hides the loading view and shows the bitmap at once.
		if (cachedImage == null) {
			imageView.setImageResource(common.getResidWithDrawable(context, "zb_default_icon2"));
		} else {
			loading_view.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(cachedImage);
		}
	}

	class MyView {
		ZBDynamicImageView imageView;
		View loading_view;
	}

	/**
	 * Must be registered by the caller. URLs are copied in list order so position indexes the same
	 * item: with 3 items, tapping the second sends a 3-element array and position 1.
	 */
	public class ItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ZBBigImageActivity.class);
				int len = mResponseADList.size();
				String[] images = new String[len];
				for (int i = 0; i < len; ++i) {
					images[i] = mResponseADList.get(i).getBigIcon();
				}
				intent.putExtra("images", images);
				intent.putExtra("position", position);
				context.startActivity(intent);
		}
	}
}

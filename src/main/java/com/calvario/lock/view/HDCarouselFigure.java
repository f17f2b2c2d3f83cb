/*
 * Wraps a CarouselGallery in a RelativeLayout. On construction it creates the shared
 * DownloadScheduler and the four static maps in AppConstants when they are still null, so the
 * first instance sets them up and later ones reuse them. The static accessors expose an instance's
 * handler, item list, gallery and interval to code outside the class.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvario.core.AppConfig2;
import com.calvario.core.AppConstants;
import com.calvario.core.AppUtil;
import com.calvario.core.CarouselGallery;
import com.calvario.core.CarouselHandler;
import com.calvario.core.DownloadScheduler;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图
 */
public class HDCarouselFigure extends RelativeLayout {

	private Context context;
	private CarouselGallery gallery = null;
	/**
	 * Built with this view as its argument when the instance is created.
	 */
	private Handler handler = new CarouselHandler(this);
	private List items;
	private AppUtil manager = AppUtil.getInstance();
	private String pageKey = "9999";
	/**
	 * Interval in milliseconds, read through getIntervalMillis.
	 */
	private int intervalMillis = 3000;
	private float scaleRatio = 0.2f;

	public HDCarouselFigure(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public static Handler getHandler(HDCarouselFigure form) {
		return form.handler;
	}

	private void initView(Context context) {
		if (AppConstants.cacheLoader == null) {
			AppConfig2.getInstance();
			// AppConfig2.getInstance() runs before the scheduler is built with the context, 3 and
			// false.
			AppConstants.cacheLoader = new DownloadScheduler(context, 3, false);
		}
		if (AppConstants.cacheMap == null) {
			AppConstants.cacheMap = new HashMap();
		}
		if (AppConstants.resultMap == null) {
			AppConstants.resultMap = new HashMap();
		}
		if (AppConstants.cookieMap == null) {
			AppConstants.cookieMap = new HashMap();
		}
		if (AppConstants.downloadMap == null) {
			AppConstants.downloadMap = new HashMap();
		}
		// The gallery gets full opacity for unselected items, no fading edge and spacing of 1
		// before it is added.
		this.gallery = new CarouselGallery(this, context);
		this.gallery.setUnselectedAlpha(1.0f);
		this.gallery.setFadingEdgeLength(0);
		this.gallery.setSpacing(1);
		addView(this.gallery);
	}

	public static List getItems(HDCarouselFigure form) {
		return form.items;
	}

	public static CarouselGallery getGallery(HDCarouselFigure form) {
		return form.gallery;
	}

	public static int getIntervalMillis(HDCarouselFigure form) {
		return form.intervalMillis;
	}

	public void setScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}
}

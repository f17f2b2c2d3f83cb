/*
 * Shows wallpaper images full screen in a pager with dot indicators, and offers to set the current
 * image as desktop wallpaper or delete it. onCreate builds the pager and the indicator row in
 * code, then reads image paths and the start position from the launching intent. WallPagerAdapter
 * reaches the paths, screen size and loadImage through the public accessors. Each image load runs
 * on its own BitmapLoadThread and reports to an ImageLoadHandler bound to that page's view holder.
 * Wallpaper setting runs on the shared executor, with results going to the handler built on
 * WallpaperResultCallback.
 */
package com.calvario.lock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.LOCKYY.R;
import com.calvario.sample.MApplication;
import com.calvario.core.AppConfig2;
import com.calvario.core.AppUtil;
import com.calvario.core.BitmapLoadThread;
import com.calvario.core.DeleteImageClickListener;
import com.calvario.core.ImageLoadHandler;
import com.calvario.core.PageViewHolder;
import com.calvario.core.SetWallpaperRunnable;
import com.calvario.core.WallPagerAdapter;
import com.calvario.core.WallpaperResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.defines.CCommon;

import java.io.File;

public class WallPagerBigImageActivity extends Activity  implements View.OnClickListener, ViewPager.OnPageChangeListener

{

	/**
	 * Set by readIntentExtras or scanImageDir and indexed by pager position; its length is the
	 * number of pages and dots.
	 */
	private String[]     imagePaths;	//要载入图片的路径集合
	
	private ViewPager    viewPager;		//用于展示大图的容器
	
	private RelativeLayout  rootLayout;		//root用于包纳其余的所有视图

	private LinearLayout indicatorLayout;	//用于图片索引的容器

	private LinearLayout titleLayout;	//标题容器

	private LinearLayout optLayout;	//操作区域的容器，提供了设置壁纸和删除图片按钮

	private ImageLoader imageLoader;//通用的图片加载器

	
	/**
	 * Filled at the end of onCreate and exposed through getScreenWidth and getScreenHeight.
	 */
	private int screenWidth;			//屏幕的宽度，单位是像素
	private int screenHeight;			//屏幕的高度，单位是像素

	/**
	 * Multiplies every dp size set in code; for example, 30 dp becomes 60 px at density 2.0.
	 */
	private float        density;

	private CCommon      common = new CCommon();
	
	/**
	 * Made from the external storage root plus the configured wallpaper subdirectory, computed
	 * once at construction.
	 */
	private String imageDir = Environment.getExternalStorageDirectory() + AppConfig2.getInstance().wallpaperDir;
			//图片所在的目录 

	private PagerAdapter pagerAdapter = new WallPagerAdapter(this);

  private Handler      handler = new Handler(new WallpaperResultCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock_wallpager_big_image);
		this.imageLoader = ImageLoader.getInstance();

		// initViews must run first, because readIntentExtras sets the adapter on viewPager and
		// fills indicatorLayout, both of which are created there.
		initViews();
		readIntentExtras();

		AppUtil.getInstance().setTitle(this,getString(R.string.lock_wallpager_big));
		AppUtil.getInstance().setBackClickListener(this,null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void initViews() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		rootLayout = (RelativeLayout) findViewById(R.id.big_image_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		optLayout = (LinearLayout) findViewById(R.id.image_opt_layout);

		findViewById(R.id.opt_set_desktop).setOnClickListener(this);
		findViewById(R.id.opt_delete).setOnClickListener(this);

		// setting viewpager
		viewPager = new ViewPager(this);
		// The pager is added to rootLayout before the indicator row, so the row is drawn over the
		// images.
		RelativeLayout.LayoutParams wrap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(wrap);
		rootLayout.addView(viewPager);

		// setting indicator
		RelativeLayout.LayoutParams indicaPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (30 * density));
		// The row is pinned to the bottom; at density 2.0 it is 60 px tall and sits 30 px above
		// the edge.
		indicaPrams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicaPrams.bottomMargin = (int) (15*density);
		indicatorLayout = new LinearLayout(this);
		indicatorLayout.setGravity(Gravity.CENTER);
		indicatorLayout.setLayoutParams(indicaPrams);
		rootLayout.addView(indicatorLayout);
	}

	/**
	 * 更新索引点
	 * 
	 * @param selectPos
	 *            选中的位置
	 */
	private void updateIndicator(int selectPos) {

		// Resets every dot to the plain drawable, then marks selectPos. It assumes indicatorLayout
		// has one child per path, as buildIndicators creates, and does nothing while the row is
		// GONE.
		if (indicatorLayout.getVisibility() != View.GONE) {
			int count = imagePaths.length;
			for (int i = 0; i < count; i++) {
				ImageView image = (ImageView) indicatorLayout.getChildAt(i);
				image.setImageResource(common.getResidWithDrawable(this,"zb_page_indicator"));
			}
			ImageView image = (ImageView) indicatorLayout.getChildAt(selectPos);
			image.setImageResource(common.getResidWithDrawable(this,"zb_page_indicator_focused"));
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imagPath
	 *            图片地址
	 * @param view
	 *            页面的视图
	 */
	private void loadImage(String imagPath, PageViewHolder view) {
		// Each call starts a new thread; the handler is bound to this page's holder so the decoded
		// result reaches the right page.
		view.loadingView.setVisibility(View.VISIBLE);
		ImageLoadHandler loadHandler = new ImageLoadHandler(this,view);
		BitmapLoadThread thread = new BitmapLoadThread(this,imagPath,  loadHandler);
		thread.start();
	}

	/**
	 * 获取传递过来的数据
	 */
	private void readIntentExtras() {

		// 兼容旧的传值方式
		this.imagePaths = this.getIntent().getStringArrayExtra("images");
		// Accepts either a string array or a single string under "images"; with neither, the
		// activity finishes and returns before any pager setup.
		if (this.imagePaths == null || this.imagePaths.length == 0) {
			String imagePath = this.getIntent().getStringExtra("images");
			if (imagePath == null) {
				Log.i("ZBBigImageActivity", "\u8b66\u544a\uff0c\u4f20\u5165\u7684images\u7684\u957f\u5ea6\u4e3a0");
				this.finish();
				return;
			} else {
				this.imagePaths = new String[] { imagePath };
			}
		}
		// 读取选择的图集位置
		int pos = this.getIntent().getIntExtra("position", 0);
		// Only negative positions are clamped, so -1 becomes 0; a position past the end is passed
		// as is.
		pos = pos < 0 ? 0 : pos;

		// 设置viewpager
		this.indicatorLayout.setVisibility(View.GONE);
		// The row was hidden just above, so the updateIndicator call below leaves the dots
		// unchanged while it stays GONE.
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setCurrentItem(pos);
		this.viewPager.setOnPageChangeListener(this);
		// The dots must exist before updateIndicator, which reaches them with getChildAt.
		this.buildIndicators();
		this.updateIndicator(pos);
	}

	/**
	 * 生成索引
	 */
	private void buildIndicators() {

		// Clearing first keeps repeated calls from stacking extra dots.
		this.indicatorLayout.removeAllViews();
		int count = this.imagePaths.length;
		for (int i = 0; i < count; i++) {
			indicatorLayout.addView(createIndicatorView());
		}
	}

	/**
	 * 构建索引点的image
	 */
	private View createIndicatorView() {
		ImageView image = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (10 * density));
		// Each dot is 10 dp tall with 3 dp on each side, which is 20 px and 6 px at density 2.0.
		params.leftMargin = (int) (3*density);
		params.rightMargin = (int) (3*density);
		image.setImageResource(common.getResidWithDrawable(this,"zb_page_indicator"));
		image.setLayoutParams(params);
		return image;
	}

	/**
	 * 读取壁纸目录
	 */
	private void scanImageDir() {

		// 获取符合的图片文件
		File dir = new File(this.imageDir);
		// listFiles returns null for a missing or unreadable directory, and then imagePaths keeps
		// its previous value; every entry is taken without filtering.
		File[] files = dir.listFiles();

		// 装载图片路径
		if (files != null ) {
			int count = files.length;
			this.imagePaths = new String[count];
			for (int i = 0; i < count; i++) { this.imagePaths[i] = files[i].getAbsolutePath(); }
		}
		return;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(int paramInt) {

		// 更新索引
		this.updateIndicator(paramInt);
	}

	/**
	 * 关于快捷操作事件的处理. 删除或设置壁纸.
	 */
	@Override
	public void onClick(View v) {

		// 操作当前选择的item
		int position = this.viewPager.getCurrentItem();
		// Uses the pager's current index, so the path and position below refer to the page on
		// screen.
		String path = this.imagePaths[position];

		switch (v.getId()) {

		case R.id.opt_set_desktop:

			// 过程由界面转移到异步线程中
			MApplication.executor.execute(new SetWallpaperRunnable(this,path));
			break;

		case R.id.opt_delete:

			// 弹出删除提示
			AppUtil.getInstance().showOkDialog(this,getString(R.string.calvario_cancel),
							getString(R.string.calvario_ok), 
							getString(R.string.lock_del_tip),
							new DeleteImageClickListener(this,path,  position), null);
			break;
		}
		
	}

	public LinearLayout getTitleLayout(){ return titleLayout; }
	
	public LinearLayout getOptLayout (){ return optLayout; }

	public String[] getImagePaths(){ return imagePaths; }
	public int getScreenWidth(){return screenWidth;}
	public int getScreenHeight(){return screenHeight;}
	public PagerAdapter getPagerAdapter(){ return pagerAdapter; }
	public ViewPager getViewPager(){ return viewPager; }
	public CCommon getCommon(){ return common; }
  public Handler getHandler(){ return handler; }

	
	/**
	 * These wrappers let core-package classes call private methods.
	 */
	public void callLoadImage( String imagPath, PageViewHolder view ){
		loadImage( imagPath, view );
	}
	
	public void callScanImageDir(){ 
		scanImageDir(); 
	}
	
}

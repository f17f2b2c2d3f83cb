/*
 * Shows a full-screen, swipeable set of images whose paths come from the launching Intent, with a
 * row of dots marking the current page. onCreate builds the view tree in code first, then setData
 * reads the "images" and "position" extras, attaches the inline PagerAdapter and draws the dots.
 * The adapter builds each page once, caches it by index and reuses it later. loadImage switches
 * each page between its loading, no-network, no-data and image views. onPageSelected keeps the
 * highlighted dot in step with swiping.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyratec.yy.defines.CCommon;

import java.io.File;

/**
 * 查看大图的界面，可以左右切换图片，点击返回
 * */

public class ZBBigImageActivity extends Activity implements ViewPager.OnPageChangeListener{
	
	private ViewPager viewPager;
	private LinearLayout pointLayout;
	private ImageLoader imageLoader;
	/**
	 * Filled in setData; getCount returns 0 while it is still null.
	 */
	private String imagePaths[];//存放图片的路径
	/**
	 * Screen density used to turn dp values into pixels, e.g. the 30dp dot bar is 60px at density
	 * 2.0.
	 */
	private float density;
	private RelativeLayout rootView;
	/**
	 * Looks up drawables, layouts, animations and views by name and reports network state for
	 * every part of this screen.
	 */
	private CCommon common=new CCommon();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageLoader = ImageLoader.getInstance();
		
		// initView must run before setData, because setData uses viewPager and pointLayout.
		initView();
		
		setData();
	}
	
	/*
	 * 初始化的view
	 * */
	private void initView() {
		
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density  = metric.density;        
		
		rootView = new RelativeLayout(this);
		this.setContentView(rootView);
		
		viewPager = new ViewPager(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params);
		
		rootView.addView(viewPager);
		
		//[[用于显示点点的，有几张图片即有几个点
		RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (30 * density));
		// Pins the dot bar to the bottom of the screen, 15dp above the edge, over the pager.
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pointParams.bottomMargin = (int) (15 *  density);
		
		pointLayout = new LinearLayout(this);
		pointLayout.setGravity(Gravity.CENTER);
		pointLayout.setLayoutParams(pointParams);
		
		rootView.addView(pointLayout);
		//]]
	}
	
	/*
	 * 设置数据
	 * */
	private void setData() {
		// An array extra is tried first; a single string under the same key is the fallback.
		imagePaths = getIntent().getStringArrayExtra("images");//这里是传进来的图片路径的数组 
		
		// An empty array with no string extra ends in finish(), like a missing extra.
		if(imagePaths == null || imagePaths.length == 0){
			String imagePath = getIntent().getStringExtra("images");
			
			if(imagePath == null){
				Log.i("ZBBigImageActivity", "警告，传入的images的长度为0");
				this.finish();
				return ;
			}
			
			// Wraps the single path so the rest of the code only deals with an array.
			imagePaths = new String[1];
			imagePaths[0] = imagePath;
		}
		
		int position = getIntent().getIntExtra("position",0);//默认从第0张开始显示
		
		// Clamps the start page into range, e.g. with 3 images a position of 5 becomes 2 and -1
		// becomes 0.
		if(position < 0) position = 0;
		if(position >= imagePaths.length) position = imagePaths.length - 1;
		
		// With one image the dots are hidden, and changeShowPoint then does nothing.
		if(imagePaths.length == 1)
			pointLayout.setVisibility(View.GONE);
		
		// The adapter is set before setCurrentItem so that the requested page can be selected.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// The listener is attached after setCurrentItem, so the first selection does not reach
		// onPageSelected; the explicit changeShowPoint call below covers it.
		viewPager.setOnPageChangeListener(this);
		
		// Dots must exist before changeShowPoint reads them by index.
		createShowPoint();
		changeShowPoint(position);
	}
	
	
	//创建点的集合
	private void createShowPoint() {
		// Clears old dots so a repeated call does not add a second set.
		pointLayout.removeAllViews();
		int len = imagePaths.length;
		
		for(int i = 0; i < len; i++){
			pointLayout.addView(createPoint());
		}
	}
	
	
	/**
	 * 改变点点显示的位置
	 * */
	private void changeShowPoint(int position){
		if(pointLayout.getVisibility() != View.GONE){
			int len = imagePaths.length;
	
			// Resets every dot to the plain image, then marks only the current one.
			for(int i = 0; i < len; i++){
				ImageView image = (ImageView) pointLayout.getChildAt(i);
				image.setImageResource(common.getResidWithDrawable(this,"zb_page_indicator"));
			}
			
			ImageView image = (ImageView) pointLayout.getChildAt(position);
			image.setImageResource(common.getResidWithDrawable(this, "zb_page_indicator_focused"));
		}
	}
	
	//创建单个点
	private View createPoint() {
		ImageView point = new ImageView(this);
		// Each dot is 10dp high with 3dp on each side, so neighbouring dots sit 6dp apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int) (10 *  density));
		params.leftMargin = (int) (3 * density);
		params.rightMargin = (int) (3 * density);
		
		point.setImageResource(common.getResidWithDrawable(this,"zb_page_indicator"));
		point.setLayoutParams(params);
		
		return point;
	}
	
	
	private PagerAdapter adapter = new PagerAdapter() {
		
		// Cache of built pages by index; an entry stays here after its page leaves the screen.
		private LinearLayout views[];
		
		@Override
		public int getCount() {
			if(imagePaths == null)
				return 0;
			
			//只在第一次或数量变化时创建，避免丢失已缓存的页面
			if(views == null || views.length != imagePaths.length)
				views = new LinearLayout[imagePaths.length];
			return imagePaths.length;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page from the pager; the cached entry is kept so that returning to
			// it reuses the view without loading again.
			if(views[position] != null)
				container.removeView(views[position]);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {
			
			// A non-null entry means this page was built before and its Holder is in the view's
			// tag.
			LinearLayout view = views[position];
			final Holder holder;
			if(view == null){
				holder = new Holder();
				
				view = new LinearLayout(ZBBigImageActivity.this);
				
				//加载布局文件
				holder.loadingView = (LinearLayout) common.getViewWithLayout(ZBBigImageActivity.this,"zb_loading_layout");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				holder.loadingView.setLayoutParams(params);
				view.addView(holder.loadingView);
				
				//没网的图片显示
				holder.nonetView = (LinearLayout) common.getViewWithLayout(ZBBigImageActivity.this,"zb_no_net");
				holder.nonetView.setLayoutParams(params);
				view.addView(holder.nonetView);
				
				//单击时，没网则打开设置界面，有网则重新加载图片
				holder.nonetView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If there is still no network, opens system settings (general settings
						// above API 10, wireless settings otherwise); if there is a network, hides
						// both error views and tries again.
						String checkNetworkInfo = common.checkNetworkInfo(ZBBigImageActivity.this);
						if(checkNetworkInfo.equals("_NO_NETWORK")){
							if(Build.VERSION.SDK_INT > 10 ) {  
								startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));  
				            } else {  
				            	startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));  
				            } 
						}else{
							holder.nodataView.setVisibility(View.GONE);
							holder.nonetView.setVisibility(View.GONE);
							
							loadImage(imagePaths[position], holder);
						}
					}
				});
				
				//没有图片显示
				holder.nodataView = (LinearLayout) common.getViewWithLayout(ZBBigImageActivity.this,"zb_no_data");
				holder.nodataView.setLayoutParams(params);
				holder.nodataView.setVisibility(View.GONE);
				view.addView(holder.nodataView);
				
				//点击加载图片
				holder.nodataView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.nodataView.setVisibility(View.GONE);
						holder.nonetView.setVisibility(View.GONE);
						
						loadImage(imagePaths[position], holder);
					}
				});
				
				//显示动画效果
				View loadingImage = common.getViewWithID(ZBBigImageActivity.this,"zb_loading_imageview",holder.loadingView);
				int id = common.getResidWithAnim(ZBBigImageActivity.this,"zb_loading_animation");
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ZBBigImageActivity.this, id);
		        loadingImage.startAnimation(hyperspaceJumpAnimation);
		        
		        //显示图片
		        holder.image  = new ImageView(ZBBigImageActivity.this);
		        // Placeholder shown until a bitmap arrives.
		        holder.image.setImageResource(common.getResidWithDrawable(ZBBigImageActivity.this, "zb_default_icon2"));//设置默认的图片
		        holder.image.setScaleType(ScaleType.FIT_CENTER);
		        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		        holder.image.setLayoutParams(imageParams);
		        view.addView(holder.image);
		        
		        // The image is loaded only when the page is first built; a reused page keeps
		        // whatever state it already has.
		        loadImage(imagePaths[position], holder);//加载图片
		        
		        // Cached before returning so that later calls for this index take the reuse
		        // branch.
		        views[position] = view;
		        
		        //点击关闭activity
		        view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZBBigImageActivity.this.finish();
					}
				});
		        
		        view.setTag(holder);//将放置数据的类 放置在view中，方便以后取出来用
			}
			else{
				holder = (Holder) view.getTag();//加载过了，直接取出来用就OK了
			}

			// This works for a reused view because destroyItem removed it from the container.
			container.addView(view);
			return view;
		}
	};
	
	
	
	
	/**
	 * 加载图片，成功则隐藏加载视图并显示图片，失败则根据网络状态显示无网或无数据的视图
	 * */
	private void loadImage(String path,final Holder holder) {
		// Shows the loading view again before each attempt, including retries.
		holder.loadingView.setVisibility(View.VISIBLE);//加载图片之前，将其显示出来
		
		// A file in the disc cache skips the network check, so cached images still load offline.
		File file = imageLoader.getDiscCache().get(path);//先查本地缓存
		if(file == null){//判断本地是否有缓存的图片，如果有，就不进行下面的判断了
			String checkNetworkInfo = common.checkNetworkInfo(this);//检查当前网络状态
			// No cache and no network: shows the no-network view and never starts the loader.
			if(checkNetworkInfo.equals("_NO_NETWORK")){//没网时的处理
				holder.loadingView.setVisibility(View.GONE);
				holder.nonetView.setVisibility(View.VISIBLE);
				holder.nodataView.setVisibility(View.GONE);
				return;
			}
		}
		
		// Loads asynchronously; the callbacks change only this page's Holder views.
		imageLoader.loadImage(path,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// Current network state decides which error to show: no-network view when offline,
				// no-data view otherwise.
				holder.loadingView.setVisibility(View.GONE);
				String checkNetworkInfo = common.checkNetworkInfo(ZBBigImageActivity.this);
				if(checkNetworkInfo.equals("_NO_NETWORK")){
					holder.nodataView.setVisibility(View.GONE);
					holder.nonetView.setVisibility(View.VISIBLE);
				}else{
					holder.nodataView.setVisibility(View.VISIBLE);
					holder.nonetView.setVisibility(View.GONE);
						
				}
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1,Bitmap bitmap) {
				// On success the bitmap replaces the placeholder and every overlay is hidden.
				holder.image.setImageBitmap(bitmap);
				holder.loadingView.setVisibility(View.GONE);
				holder.nodataView.setVisibility(View.GONE);
				holder.nonetView.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
				
	}
	
	
	/*
	 * 数据存放类
	 * */
	class Holder{
		LinearLayout loadingView;
		LinearLayout nonetView;
		LinearLayout nodataView;
		ImageView image;
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int position) {
		// Moves the highlighted dot whenever swiping settles on a new page.
		changeShowPoint(position);
	}
}

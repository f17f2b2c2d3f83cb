/*
 * Shows an endlessly scrolling row of full-size images by reusing a small pool of ImageViews. Each
 * page number, which may be any int including negatives, maps both to a pool slot and to an index
 * into the image source list. Layout places the current page and two pages on each side at x =
 * page × width, so scrollX alone decides what is visible. A drag moves the scroll directly, and
 * release picks the previous, next or same page. smoothScrollToPage then animates there through
 * the Scroller that computeScroll drives, and lays out and reloads the nearby slots. setData must
 * run before any layout or page change, because image lookups read the source list.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.calvario.core.AppUtil;
import com.calvario.core.QuinticEaseOutInterpolator;
import com.calvario.core.ValueListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DrawViewPager extends ViewGroup {
	private Context context;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float downTouchX;
	private float downTouchY;
	private int activePointerId;
	private float lastTouchX;
	private static final Interpolator interpolator = new QuinticEaseOutInterpolator();
	private int currentItem = 0;
	private int pageHeight;
	private int pageLimit = 3;
	private int pageWidth;
	/**
	 * Pool of visibleCount ImageViews built once in initViews; one slot serves every page number
	 * congruent to it modulo visibleCount.
	 */
	private List imageViews = new ArrayList();
	private int visibleCount = 5;
	private boolean needsLayout = true;
	private boolean touchEnabled = true;
	private List imageSources;
	private int imageCount;
	private boolean dataLoaded = false;
	private ValueListener pageChangeListener;

	public DrawViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context, interpolator);
		this.context = context;
		initViews();
	}

	private float getActivePointerX(MotionEvent ev) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, this.activePointerId);
		if (pointerIndex < 0) {
			pointerIndex = 0;
		}
		return MotionEventCompat.getX(ev, pointerIndex);
	}

	private void scrollGradually(int currentScrollX, int scrollXChange) {
		// The change is applied as two equal half steps using integer division, so a change of 7
		// gives two steps of 3.
		int step = scrollXChange / 2;
		for (int i = 0; i < 2; i++) {
			currentScrollX += step;
			scrollTo(currentScrollX, 0);
		}
	}

	/**
	 * Loads images for the same positions layoutNeighbors lays out: with pageLimit 3 and
	 * visibleCount 5 that is position−2 through position+2, five consecutive pages in five
	 * distinct slots; selected adds the center page.
	 */
	private void updateNeighbors(int position, boolean selected) {
		if (selected) {
			loadImageAt(position);
		}
		int rear = 1;
		for (int i = 1; i < pageLimit; i++, rear++) {
			// Stops before the side pages would need more slots than the pool holds.
			if (rear >= visibleCount - 1) {
				break;
			}
			loadImageAt(position - i);
			loadImageAt(position + rear);
		}
	}

	private void loadImage(String imageSource, ImageView imageView) {
		if (imageSource.startsWith("http://")) {
			ImageLoader.getInstance().displayImage(imageSource, imageView);
		} else {
			int drawableId = AppUtil.getInstance().getDrawableId(context, imageSource);
			imageView.setImageResource(drawableId);
		}
	}

	private float getActivePointerY(MotionEvent ev) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, this.activePointerId);
		if (pointerIndex < 0) {
			pointerIndex = 0;
		}
		return MotionEventCompat.getY(ev, pointerIndex);
	}

	private void initViews() {
		imageViews.clear();
		this.removeAllViews();
		for (int i = 0; i < visibleCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			this.addView(imageView);
		}

	}

	/**
	 * Maps a page to its pool slot with a non-negative modulo. For visibleCount 5, page 7 gives
	 * slot 2, page −1 gives 5 − 1 = 4 and page −5 gives slot 0, the same slots as pages 4 and 0.
	 */
	private View getView(int position) {
		View view;
		if (position < 0) {
			position = Math.abs(position);
			int mod = position % visibleCount;
			int index = visibleCount - (mod == 0 ? visibleCount : mod);
			view = (View) imageViews.get(index);
		} else {
			int index = position % visibleCount;
			view = (View) imageViews.get(index);
		}
		return view;
	}

	private void loadImageAt(int position) {
		View view = getView(position);
		int realPosition = getRealIndex(position);
		String imageSource = (String) imageSources.get(realPosition);
		loadImage(imageSource, (ImageView) view);

	}

	private int getPageLeft(int page) {
		return pageWidth * page;
	}

	private void layoutNeighbors(int position) {
		layoutPage(position);
		int rear = 1;
		for (int i = 1; i < pageLimit; i++, rear++) {
			if (rear >= visibleCount - 1) {
				break;
			}
			layoutPage(position - i);
			layoutPage(position + rear);
		}
	}

	private void layoutPage(int position) {
		View view = getView(position);
		int left = getPageLeft(position);
		view.layout(left, 0, pageWidth + left, pageHeight);
	}

	private void smoothScrollToPage(int page) {
		int position = getPageLeft(page);
		// The distance is measured from the current offset, so a release partway through a drag
		// still lands exactly on the page edge; the animation runs 500 ms with the quintic
		// ease-out interpolator.
		int offset = position - getScrollX();
		this.scroller.startScroll(getScrollX(), getScrollY(), offset, 0, 500);
		currentItem = page;
		if (pageChangeListener != null) {
			pageChangeListener.onValueChanged(page);
		}
		layoutNeighbors(page);
		updateNeighbors(page, true);
		invalidate();
	}

	/**
	 * Jumps without animation, then notifies the listener and lays out and loads the neighbors as
	 * the animated path does.
	 */
	private void scrollToPage(int page) {
		int position = getPageLeft(page);
		scrollTo(position, 0);
		if (pageChangeListener != null) {
			pageChangeListener.onValueChanged(page);
		}
		layoutNeighbors(page);
		updateNeighbors(page, true);
		invalidate();
	}

	public void setCurrentItem(int page) {
		this.currentItem = page;
		scrollToPage(page);
	}

	public void setPageChangeListener(ValueListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setData(List imageSources, int currentItem) {
		if (imageSources != null) {
			dataLoaded = true;
			this.imageSources = imageSources;
			imageCount = imageSources.size();
			this.currentItem = currentItem;
			scrollToPage(currentItem);
		}
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	/**
	 * Uses the same non-negative modulo as getView but over imageCount, so with 3 images page −1
	 * shows image 2 and page 4 shows image 1; an empty list yields 0.
	 */
	public int getRealIndex(int position) {
		int index;
		if (imageCount == 0) {
			index = 0;
		} else if (position < 0) {
			position = Math.abs(position);
			int mod = position % imageCount;
			index = imageCount - (mod == 0 ? imageCount : mod);
		} else {
			index = position % imageCount;
		}
		return index;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's interpolated position and posts another invalidate
		// until the animation ends.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		// Pages are positioned only once data exists, and only after a size change or a fresh
		// measure, because page bounds depend on pageWidth and pageHeight.
		if (imageCount != 0) {
			if (arg0 || needsLayout) {
				layoutNeighbors(currentItem);
				needsLayout = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Each page takes the full size given by the parent spec; needsLayout makes the next
		// onLayout reposition pages with these sizes.
		pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		pageHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(pageWidth, pageHeight);
		needsLayout = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// With touch disabled every event is still consumed, so nothing beneath receives it and
		// the pages stay put.
		if (!touchEnabled) {
			return true;
		}
		switch (arg0.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (this.velocityTracker == null) {
				this.velocityTracker = VelocityTracker.obtain();
			}
			this.velocityTracker.clear();
			this.velocityTracker.addMovement(arg0);
			this.activePointerId = MotionEventCompat.getPointerId(arg0, 0);
			this.lastTouchX = getActivePointerX(arg0);
			this.downTouchX = this.lastTouchX;
			this.downTouchY = getActivePointerY(arg0);
			// A touch during an animation stops it where it is, so the drag continues from the
			// current offset.
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.velocityTracker.addMovement(arg0);
			this.velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) this.getActivePointerX(arg0);
			// Positive when the finger moved left. For pageWidth 1080, a slow release 600 px to
			// the right gives −600, below −540, so the previous page is chosen; a flick right
			// faster than 200 px/s needs only more than 40 px.
			int changeX = (int) (downTouchX - velocityX);
			if ((this.velocityTracker.getXVelocity() > 200.0f && changeX < -40.0f)
					|| (changeX < 1 * -this.pageWidth / 2)) {
				smoothScrollToPage(--currentItem);

			} else if ((this.velocityTracker.getXVelocity() < -200.0f && changeX > 40.0f)
					|| (changeX > this.pageWidth / 2)) {
				smoothScrollToPage(++currentItem);

			} else {
				// When neither threshold is met, the view animates back to the current page's
				// edge.
				smoothScrollToPage(currentItem);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			this.velocityTracker.addMovement(arg0);
			float lastX = this.lastTouchX;
			float x = getActivePointerX(arg0);
			this.lastTouchX = x;
			// lastX becomes the previous x minus the new x, so a leftward finger motion scrolls
			// toward higher pages; it is then scaled by 4/3, so a 30 px move scrolls 40 px.
			lastX -= this.lastTouchX;
			float scrollX = getScrollX();
			this.lastTouchX += scrollX - (int) scrollX;

			scrollGradually((int) scrollX, (int) (lastX + (lastX / 3.0f)));
			break;
		}
		return true;
	}

}

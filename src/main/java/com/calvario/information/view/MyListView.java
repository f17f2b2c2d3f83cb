package com.calvario.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvario.core.RefreshListener;
import com.calvario.core.ResourceHelper;

/**
 * Pull-to-refresh list: a header hidden by negative top padding is revealed as the user drags down
 * from the first row.
 */
public class MyListView extends ListView implements OnScrollListener {
	private LayoutInflater inflater;
	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private int headWidth;
	private int headHeight;
	private Context context;
	private int startY;
	private int firstVisibleItem;
	private boolean isTouching;
	private boolean flipped;
	
	private ResourceHelper resourceFinder = ResourceHelper.getInstance();
	private RefreshListener refreshListener;
	private boolean refreshable;

	// Pull-to-refresh header states
	private int state;
	/**
	 * Header states; only these four values are ever assigned in this class.
	 */
	private final static int NONE = 3;;
	private final static int PULL = 1;
	private final static int RELEASE = 0;
	private final static int REFRESHING = 2;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) resourceFinder.inflateLayout(context, "calvario_listview_head");
		arrowImageView = (ImageView) resourceFinder.findViewByName(context, "head_arrowImageView", headView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) resourceFinder.findViewByName(context, "head_progressBar", headView);
		tipsTextView = (TextView) resourceFinder.findViewByName(context, "head_tipsTextView", headView);
		lastUpdatedTextView = (TextView) resourceFinder.findViewByName(context, "head_lastUpdatedTextView", headView);
		
		// Measured before attaching, because its height drives both the hiding padding and the
		// drag thresholds.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		// Hide the header above the list until the user pulls it down
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();


		// Passing false keeps the header out of selection and item clicks.
		addHeaderView(headView, null, false);
		setOnScrollListener(this); 

		// Both rotations pivot on the arrow's centre and hold their end angle; up plays on
		// entering RELEASE, down on falling back to PULL.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		
		state = NONE;
		// Touches go straight to ListView until refreshable is true.
		refreshable = false;
	}

	/**
	 * Measures a view with no parent: the width comes from its layout width, the height is exact
	 * when positive, otherwise unspecified so wrap content reports its natural size.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached so a drag can only begin while the first row is showing.
		this.firstVisibleItem = firstVisibleItem;
	
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshable) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
		        // A drag is anchored only while the list is at its top.
		        if (firstVisibleItem == 0 && !isTouching){
			          isTouching = true; 
			          startY = (int)ev.getY();
		        }
		        break;
			case MotionEvent.ACTION_UP:
				// On release, PULL collapses the header and RELEASE starts a refresh; a refresh
				// already running is left alone.
				if (state != REFRESHING && state != 4) {
					if (state == PULL) {
						state = NONE;
						updateHeader();
					}
					if (state == RELEASE) {
						state = REFRESHING;
						updateHeader();
						triggerRefresh();
					}
				}
				// Reset so the next gesture starts fresh.
				isTouching = false;
				flipped = false;
		        break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) ev.getY(); 
				// A drag can also begin mid-gesture, once scrolling brings the first row into
				// view.
				if (!isTouching && firstVisibleItem == 0) {
					isTouching = true;
					startY = currentY; 
				}
				// The header follows the finger at a third of the drag distance
				if (state != REFRESHING && isTouching && state != 4) {
	                 // From RELEASE, dropping under the threshold returns to PULL and moving above
	                 // the start returns to NONE; setSelection(0) pins the list to its top.
	                 if (state == RELEASE) {
	                     setSelection(0); 
	                     if (((currentY - startY) / 3) < headHeight && (currentY - startY) > 0) {
	                             state = PULL;
	                             updateHeader(); 
	                     } else if (currentY - startY <= 0) {
	                    	 state = NONE;
	                    	 updateHeader();
	                     }
	                }      
	                if (state == PULL) { 
	                    setSelection(0); 
	                    // Example: with a 60 px header, a 180 px drag reaches RELEASE.
	                    if ((currentY- startY) / 3 >= headHeight) {
	                            state = RELEASE;
	                            // Marks the arrow as turned up, so the next PULL plays the
	                            // downward rotation.
	                            flipped = true;
	                            updateHeader();
	                    } else if (currentY - startY <= 0) {
		                    state = NONE; 
	                    	updateHeader();
		                }
	                	
	                }      
	                // These checks run in sequence, so one move can go from NONE to PULL and have
	                // its padding applied in the same event.
	                if (state == NONE) { 
	                    if (currentY - startY > 0) {
	                            state = PULL;
	                            updateHeader();
	                    }
	                } 
	                if (state == PULL) {
	                    // Padding climbs from -headHeight toward 0; a 60 px header dragged 90 px
	                    // gives -30.
	                    headView.setPadding(0, -1 * headHeight +(currentY - startY)/3, 0, 0);
	                    
	                }
	                if (state == RELEASE) {
	                    // Past the threshold the padding turns positive; a 60 px header dragged
	                    // 240 px gives 20.
	                    headView.setPadding(0, (currentY - startY)/3-headHeight, 0, 0);
	                   
	                }
	                    
				}
				
		        break; 
			}
		}
		// The event is always passed on, so the list still scrolls normally.
		return super.onTouchEvent(ev);
	}

	private void updateHeader() {
		switch (state) {
		case RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText("松开刷新");
			break;
		case PULL:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// The down rotation plays only after RELEASE, and clearing flipped makes it play once.
			if (flipped) {
				flipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				tipsTextView.setText("下拉刷新");
			} else {
	            tipsTextView.setText("下拉刷新");
			}
		
			break;
		case REFRESHING:
			
			// Zero padding keeps the whole header showing during the refresh.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case NONE:
				// Hides the header again and resets the arrow image.
				headView.setPadding(0, -1 * headHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(resourceFinder.getDrawableId(context, "calvario_arrow_down"));
				tipsTextView.setText("下拉刷新");
				lastUpdatedTextView.setVisibility(View.VISIBLE);
			
			break;
		}
	}

	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshable = true;
	}

	/**
	 * Ends the refresh that the listener was told of: the header hides again and the next pull can
	 * start another refresh.
	 */
	public void onRefreshComplete() {
		state = NONE;
		updateHeader();
	}

	private void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}

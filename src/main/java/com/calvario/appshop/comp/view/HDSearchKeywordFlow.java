/*
 * Lays out keyword strings as tappable views once the frame has a size. onGlobalLayout records a
 * new size and calls arrangeKeywords. That method computes a position array per keyword, inflates
 * a view for it, and splits the views into upper and lower groups around the vertical centre.
 * placeViews adds each group with margins and starts an entry animation from createAnimation. Flow
 * mode, the default, wraps items left to right in fixed rows sized from text length and an
 * optional icon. The other mode scatters items along a diagonal with random size and colour and
 * pulls them toward the centre.
 */
package com.calvario.appshop.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvario.center.HDSettingActivity;
import com.calvario.core.KeywordIconLoadListener;
import com.calvario.core.ResourceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * 搜索界面的最热关键字和标签层
 *
 */
public class HDSearchKeywordFlow extends FrameLayout implements
        ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private ResourceHelper resourceHelper;

    /**
     * Keyword strings; the same index in icons holds that keyword's image URI or an empty value.
     */
    private Vector keywords;

    private Vector icons;

    private Random random;

    private long animationDuration;
    /**
     * true wraps items in rows; false scatters them.
     */
    private boolean flowLayout = true;
    /**
     * Size fields start in dp and are converted to pixels in place by initLayout.
     */
    private int keywordTextSize = 23;
    private int rowHeight = 50;
    private int itemPadding = 16;
    private int iconWidth = 40;    //图标宽度
    private int itemMargin = 5;
	private int layoutWidth;
    private int layoutHeight;
    private long lastLayoutTime;
    /**
     * arrangeKeywords builds nothing unless this is true, and it clears the flag before building.
     */
    private boolean layoutPending;
    private View.OnClickListener itemClickListener;

    /**
     * Picks the entry animation in createAnimation: 1 and 3 fade in, 2 and 4 fade out. Any other
     * value, such as the default 0, yields an empty set.
     */
    private int animationMode;

	/**
	 * Static and rebuilt by every initLayout, so all instances share the animations created last.
	 */
	private static ScaleAnimation growIn;
    private static AlphaAnimation fadeIn;
    private static ScaleAnimation scaleUp;
    private static ScaleAnimation shrinkOut;
    private static AlphaAnimation fadeOut;
    private static ScaleAnimation scaleDown;
    private static Interpolator decelerateInterpolator;  //减速器

    public HDSearchKeywordFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }
    
    public HDSearchKeywordFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    private void initLayout(){
        lastLayoutTime = 0;
        animationDuration = 800;
        resourceHelper = ResourceHelper.getInstance();
        keywordTextSize = resourceHelper.dpToPx(context, keywordTextSize);
        rowHeight = resourceHelper.dpToPx(context, rowHeight);
        itemPadding = resourceHelper.dpToPx(context, itemPadding);
        iconWidth = resourceHelper.dpToPx(context, iconWidth);
        itemMargin = resourceHelper.dpToPx(context, itemMargin);
        random = new Random();
        keywords = new Vector(10);
        icons = new Vector(10);
        // Listening for global layout lets the first arrangement wait until the view has a real
        // size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        //加载动画
        decelerateInterpolator = AnimationUtils.loadInterpolator(getContext(),
                android.R.anim.decelerate_interpolator);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        scaleDown = new ScaleAnimation(2, 1, 2, 1);
        scaleUp = new ScaleAnimation(1, 2, 1, 2);
        growIn = new ScaleAnimation(0, 1, 0, 1);
        shrinkOut = new ScaleAnimation(1, 0, 1, 0);
    }

    /**
     * Returns {x, y, width, distance}. Flow mode reads entry index from each pool, so every pool
     * needs one entry per keyword. Scattered mode removes a random x and y, ignores pool3, and
     * leaves width and distance for the caller.
     */
    private int[] pickPosition(Random rand, LinkedList pool1,
            LinkedList pool2, LinkedList pool3, int index) {
        int results[] = new int[4];
        if (flowLayout) {
            results[0] = ((Integer) pool1.get(index)).intValue();
            results[1] = ((Integer) pool2.get(index)).intValue();
            results[2] = ((Integer) pool3.get(index)).intValue();
        } else {
            results[0] = ((Integer) pool1.remove(rand.nextInt(pool1.size())))
                    .intValue();
            results[1] = ((Integer) pool2.remove(rand.nextInt(pool2.size())))
                    .intValue();
        }
        return results;
    }

    /**
     * Swap sort of the first length views by the distance from the vertical centre stored at tag
     * index 3, so the nearest are placed first.
     */
    private void sortByDistance(LinkedList cloud, int length) {
        for (int i = 0; i < length; i++) {
            for (int j = i + 1; j < length; j++) {
                int backward[] = (int[]) (int[]) ((View) cloud.get(j))
                        .getTag();
                int forward[] = (int[]) (int[]) ((View) cloud.get(i)).getTag();
                if (backward[3] < forward[3]) {
                    View swap = (View) cloud.get(i);
                    cloud.set(i, (View) cloud.get(j));
                    cloud.set(j, swap);
                }
            }
        }

    }

	/**
	 * Each view carries its int[4] position as its tag. In scattered mode each view is compared
	 * with earlier, nearer ones.
	 */
	private void placeViews(LinkedList wordCloud, int centerX, int centerY,
            int overlapThreshold) {
        int length = wordCloud.size();
        sortByDistance(wordCloud, length);
        for (int i = 0; i < length; i++) {
            View frontView = (View) wordCloud.get(i);
            int frontCoords[] = (int[]) (int[]) frontView.getTag();
            if (!flowLayout) {
                int frontDelta = frontCoords[1] - centerY;
                int overlap = Math.abs(frontDelta);
                int backwardIndex = i - 1;
                // overlap starts as the distance from the centre line. The nearest earlier item on
                // the same side with an overlapping x range replaces it with the vertical gap
                // between the two. A gap within the threshold then becomes 0, so that item is left
                // in place.
                do {
                    if (backwardIndex < 0) {
                        break;
                    }
                    View backView = (View) wordCloud.get(backwardIndex);
                    int backCoords[] = (int[]) (int[]) backView.getTag();
                    int backLeft = backCoords[0];
                    int backRight = backLeft + backCoords[2];
                    int backDelta = backCoords[1] - centerY;
                    if (frontDelta * backDelta > 0
                            && overlaps(backLeft, backRight, frontCoords[0],
                                    frontCoords[0] + frontCoords[2])) {
                        overlap = Math.abs(frontCoords[1] - backCoords[1]);
                        if (overlap > overlapThreshold) {
                            break;
                        }
                        if (Math.abs(frontDelta) > 0) {
                            overlap = 0;
                        }
                        break;
                    }
                    backwardIndex--;
                } while (true);
                if (overlap > overlapThreshold) {
                    int excessOverlap = overlap - overlapThreshold;
                    // Moves the item toward the centre by between half and all of the excess.
                    // Example: overlap 130, threshold 50 gives excess 80, so the shift is 40 to 79
                    // px.
                    int dropdown = random.nextInt(excessOverlap);
                    if (dropdown < excessOverlap >> 1) {
                        dropdown = excessOverlap >> 1;
                    }
                    // Dividing the offset by its absolute value gives its sign, so items on either
                    // side move inward.
                    frontCoords[1] -= dropdown
                            * (frontCoords[1] - centerY)
                            / Math.abs(frontCoords[1] - centerY);
                    frontCoords[3] = Math.abs(frontCoords[1] - centerY);
                    // Distance is refreshed and the first i+1 views re-sorted to match.
                    sortByDistance(wordCloud, i + 1);
                }
            }
            android.widget.FrameLayout.LayoutParams lp = null;
            if (flowLayout) {
                // Flow items use their computed width and the row height less top and bottom
                // margins.
                lp = new android.widget.FrameLayout.LayoutParams(
                        frontCoords[2], rowHeight - itemMargin * 2);
            } else {
                lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = frontCoords[0];
            lp.topMargin = frontCoords[1];
            addView(frontView, lp);

            Animation suiteAnimation = createAnimation(frontCoords, centerX,
                    centerY, animationMode);
            frontView.startAnimation(suiteAnimation);
        }
    }

    private boolean arrangeKeywords() {

        // Returns false and adds nothing until the frame has a size, there is at least one
        // keyword, and a build is pending.
        if (layoutWidth <= 0 || layoutHeight <= 0) {
            return false;
        }
        if (keywords == null || keywords.size() <= 0) {
            return false;
        }
        if (!layoutPending) {
            return false;
        }
        layoutPending = false;
        lastLayoutTime = System.currentTimeMillis();
        int mx = layoutWidth >> 1;
        int my = layoutHeight >> 1;
        int totalKeywords = keywords.size();
        // Diagonal steps for the scattered layout: 800x600 with 4 keywords gives 200 and 150.
        int xStep = layoutWidth / totalKeywords;
        int yStep = layoutHeight / totalKeywords;

		// Flow rows start 10 px from the left edge.
		int startX = 10;
		int lineNum = 0;

        LinkedList poolX = new LinkedList();
        LinkedList poolY = new LinkedList();
        LinkedList poolWidth = new LinkedList();
        for (int i = 0; i < totalKeywords; i++) {

        	int tmpItemWidth;
            if (flowLayout) {
            	// Width estimate treats every character as keywordTextSize px wide, plus padding.
            	// With 46 px text and 32 px padding, a 4-character keyword is 216 px, and an icon
            	// adds iconWidth.
            	tmpItemWidth = ((String) keywords.get(i)).length()* keywordTextSize + itemPadding;
            
	            if (icons.get(i)!=null && !"".equals(icons.get(i))) {
	            	tmpItemWidth += iconWidth;
				}
	            
				// An item that would pass the right edge starts the next row at itemMargin, and
				// startX becomes its width.
				if (startX + tmpItemWidth > layoutWidth) {
					lineNum += 1;
					startX = tmpItemWidth;

					//换行进入；
					poolX.add(Integer.valueOf(itemMargin));
					// Items starting a row lose two margins of width and in-row items lose one,
					// leaving gaps between neighbours.
					poolWidth.add(Integer.valueOf(tmpItemWidth - itemMargin * 2));
				} else {
					poolX.add(Integer.valueOf(startX));
					poolWidth.add(Integer.valueOf(tmpItemWidth - itemMargin));
					
					startX = startX + tmpItemWidth;
				}
				
                poolY.add(Integer.valueOf(rowHeight * lineNum + itemMargin));
            } else {
                poolX.add(Integer.valueOf(i * xStep));
                // Scattered start positions step along a diagonal, each y shifted down by a
                // quarter step.
                poolY.add(Integer.valueOf(i * yStep + (yStep >> 2)));
            }
        }

        LinkedList upperCloud = new LinkedList();
        LinkedList lowerCloud = new LinkedList();
        for (int i = 0; i < totalKeywords; i++) {
            String keyword = (String) keywords.get(i);
            // Random RGB with alpha forced to opaque.
            int color = 0xff000000 | random.nextInt(0xffffff);
            int position[] = pickPosition(random, poolX, poolY, poolWidth, i);
            // Random size from 15 to 25 sp, used only in scattered mode.
            int textSize = 15 + random.nextInt(11);

            ResourceHelper helper = ResourceHelper.getInstance();
            //加载关键字展示布局
            View keywordView = helper.inflateLayout(context, "calvario_search_keyword");
            //关键字跳转事件
            keywordView.setOnClickListener(itemClickListener);
            TextView keywordTextView = (TextView) helper.findViewByName(context, "calvario_keyword_txt", keywordView);
            keywordTextView.setText(keyword);
            if (flowLayout) {
                keywordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                keywordTextView.setTextColor(-10042369);
            } else {
                keywordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                keywordTextView.setTextColor(color);
                keywordTextView.setShadowLayer(1.0f, 1.0f, 1.0f, -580294295);
                keywordTextView.setGravity(Gravity.CENTER);
            }
            
            //加载各热搜标签图标
            if(flowLayout){
            	ImageView keywordIconView = (ImageView) helper.findViewByName(context, "calvario_keyword_icon", keywordView);
            	if (icons.get(i)!=null && !"".equals(icons.get(i))) {
            		keywordIconView.setVisibility(View.VISIBLE);
            		// The icon is fetched only when HDSettingActivity.isSaveTraffic returns true,
            		// with this view given to the load listener.
            		if(HDSettingActivity.isSaveTraffic(context)){
            			//加载网络图片
            			ImageLoader.getInstance().displayImage((String)icons.get(i), keywordIconView, new KeywordIconLoadListener(this));
            		}
            		
            	}else {
            		keywordIconView.setVisibility(View.GONE);
				}
            }
            
            
            
            if (!flowLayout) {
                // Scattered mode replaces the width with the measured text width in pixels.
                int textWidth = (int) Math.ceil(keywordTextView.getPaint().measureText(keyword));
                position[2] = textWidth;
                // Items reaching within half a step of the right edge are pulled left, and an item
                // at x 0 is pushed at least a third of a step in. Example: width 800, step 200,
                // text 150 at x 600 gives 750 > 700, so x becomes 450 to 549.
                if (position[0] + textWidth > layoutWidth - (xStep >> 1)) {
                    position[0] = (layoutWidth - textWidth - xStep)
                            + random.nextInt(xStep >> 1);
                } else
                if (position[0] == 0) {
                    position[0] = Math.max(random.nextInt(xStep),
                            xStep / 3);
                }
                position[3] = Math.abs(position[1] - my);
            }
            
            keywordView.setTag(position);
            // Views on the centre line join the upper group.
            if (position[1] > my) {
                lowerCloud.add(keywordView);
            } else {
                upperCloud.add(keywordView);
            }
        }
        // yStep serves as the overlap threshold for both groups.
        placeViews(upperCloud, mx, my, yStep);
        placeViews(lowerCloud, mx, my, yStep);
        return true;
    }

    /**
     * Modes 1 and 2 move the item from or to twice its centre's offset from the frame centre,
     * scaled from or to 2x. Modes 3 and 4 move it from or to the frame centre, scaled from or to
     * zero.
     */
    public AnimationSet createAnimation(int coords[], int centerX, int centerY, int mode) {
        // true makes the children share the set's interpolator.
        AnimationSet suite = new AnimationSet(true);  //动画集合
        suite.setInterpolator(decelerateInterpolator);  //设置减速插值器
        if (mode == 1) {
            suite.addAnimation(fadeIn);
            suite.addAnimation(scaleDown);
            suite.addAnimation(new TranslateAnimation(
                    (coords[0] + (coords[2] >> 1) - centerX) << 1, 0.0f,
                    (coords[1] - centerY) << 1, 0.0f));
        }else if (mode == 2) {
            suite.addAnimation(fadeOut);  //设置淡出动画
            suite.addAnimation(scaleUp);
            suite.addAnimation(new TranslateAnimation(0.0f, (coords[0]
                    + (coords[2] >> 1) - centerX) << 1,
                    0.0f, (coords[1] - centerY) << 1));
        }else if (mode == 4) {
            suite.addAnimation(fadeOut);
            suite.addAnimation(shrinkOut);
            suite.addAnimation(new TranslateAnimation(0.0f,
                    -coords[0] + centerX, 0.0f, -coords[1] + centerY));
        }else if (mode == 3) {
            suite.addAnimation(fadeIn);
            suite.addAnimation(growIn);
            suite.addAnimation(new TranslateAnimation(-coords[0]
                    + centerX, 0.0f, -coords[1] + centerY, 0.0f));
        }

        suite.setDuration(animationDuration);
        return suite;
    }

    @Override
    public void onGlobalLayout() {
        int w = getWidth();
        int h = getHeight();
        int pw = layoutWidth;
        int ph = layoutHeight;
        // Only a size change triggers a rebuild; the first sized pass differs from the initial
        // zeros.
        if (pw == w && ph == h) {
            return;
        }
        layoutWidth = w;
        layoutHeight = h;
        arrangeKeywords();
    }

    /**
     * True when the closed ranges [al, ar] and [bl, br] share any point, so touching ends such as
     * (0,10) and (10,20) count.
     */
    private boolean overlaps(int al, int ar, int bl, int br) {
        if (bl >= al && bl <= ar) {
            return true;
        }
        if (br >= al && br <= ar) {
            return true;
        } else {
            return al >= bl && al <= br || ar >= bl && ar <= br;
        }
    }
}

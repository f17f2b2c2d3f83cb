/*
 * Draws a lock-screen slider with a draggable center button between a settings icon on the left
 * and an unlock icon on the right, plus optional "+N" labels read from shared preferences. The
 * constructor creates and stacks the child views. onLayout measures them once per size change,
 * places every child around a horizontal line at 4/7 of the height, and derives the hit
 * rectangles. A touch that starts in the center rectangle sets dragging; onTouchEvent then moves
 * the button and swaps icons for highlight images, and on release sends message 2 (unlock icon) or
 * 1 (settings icon) to the handler passed to setHandler.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.core.AppUtil;

public class StarLockView extends ViewGroup {
    /**
     * Last accepted touch point, already clamped by moveCenterBtn; ACTION_UP judges the release at
     * this point, not at the raw up event.
     */
    private float touchX, touchY;
    private int topY;
    private int bottomY;
    private int centerTop;

    private int centerBottom;
    private Rect settingRect;
    private Rect unlockRect, centerRect;
    private int centerX, viewWidth, viewHeight;
    private int dragBtnWidth, dragBtnHeight;
    private int unlockHalfWidth, unlockHalfHeight;
    private int settingHalfWidth, settingHalfHeight;
    private ImageView lockLine, settingIcon, centerBtn, pressedCenterBtn;
    private ImageView unlockIcon, settingHighlight, unlockHighlight;
    private int unlockHighlightHalfWidth, lockLineHalfWidth, unlockHighlightHalfHeight;
    private int centerBtnWidth, centerBtnHeight;
    /**
     * Set only by a down inside centerRect in onInterceptTouchEvent, and cleared on up or cancel;
     * while true, onTouchEvent consumes every event.
     */
    private boolean dragging = false;
    private float density;
    private TextView leftXinBiText, rightXinBiText;
    private Context context;

    private AppUtil deviceUtil = AppUtil.getInstance();

    public StarLockView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // The density scales the fixed pixel offsets used below: text size, label padding and the
        // 10-unit lift of the dragged button.
        density = deviceUtil.getScreenDensity(this.context);
        initViews(this.context);
        onAnimationStart();
    }

    /**
     * Returns the squared length of the vector (x, y), so callers take a square root only when
     * they need the real distance.
     */
    private float distanceSquared(float x, float y) {
        return x * x + y * y;
    }

    /**
     * Children are drawn in the order they are added, so the line is at the bottom and the
     * highlight images and labels sit above the icons they cover.
     */
    private void initViews(Context context) {
        lockLine = new ImageView(context);
        lockLine.setImageResource(R.drawable.lock_main_line);
        addCenteredImage(lockLine);

        pressedCenterBtn = new ImageView(context);
        pressedCenterBtn.setImageResource(R.drawable.centure_btn2);
        addCenteredImage(pressedCenterBtn);
        // The pressed image starts hidden and only replaces the normal button while a drag is in
        // progress.
        pressedCenterBtn.setVisibility(INVISIBLE);
        centerBtn = new ImageView(context);
        centerBtn.setImageResource(R.drawable.centure_btn1);
        addCenteredImage(centerBtn);
        centerBtn.setVisibility(VISIBLE);

        unlockIcon = new ImageView(context);
        unlockIcon.setImageResource(R.drawable.unlock);
        addCenteredImage(unlockIcon);
        unlockIcon.setVisibility(VISIBLE);
        settingIcon = new ImageView(context);
        settingIcon.setImageResource(R.drawable.setting);
        addCenteredImage(settingIcon);
        settingIcon.setVisibility(VISIBLE);

        unlockHighlight = new ImageView(context);
        unlockHighlight.setImageResource(R.drawable.unlock_);
        addCenteredImage(unlockHighlight);
        unlockHighlight.setVisibility(INVISIBLE);
        settingHighlight = new ImageView(context);
        settingHighlight.setImageResource(R.drawable.setting_);
        addCenteredImage(settingHighlight);
        settingHighlight.setVisibility(INVISIBLE);

        leftXinBiText = new TextView(context);
        leftXinBiText.setTextColor(Color.parseColor("#ffffff"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 20 density-scaled pixels; for
        // example, 40 px at density 2.0.
        leftXinBiText.setTextSize(0, (int) (20 * density));
        addChildView(leftXinBiText);

        rightXinBiText = new TextView(context);
        rightXinBiText.setTextColor(Color.parseColor("#ffffff"));
        rightXinBiText.setTextSize(0, (int) (20 * density));
        addChildView(rightXinBiText);

        // Needs both label views to exist, so it runs last; it can be called again later to pick
        // up changed preference values.
        refreshXinBiLabels();
    }

    private void addChildView(View child) {
        child.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(child);
    }

    /**
     * CENTER scale type keeps the drawable at natural size in the middle of whatever box
     * layoutViews assigns, which matters because the unlock box is twice the icon's width.
     */
    private void addCenteredImage(ImageView img) {
        img.setScaleType(ImageView.ScaleType.CENTER);
        img.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(img);
    }

    /**
     * Every child is measured with UNSPECIFIED specs, so the sizes are the drawables' and texts'
     * natural sizes, independent of this view's own bounds.
     */
    private void measureViews() {
        pressedCenterBtn.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        centerBtnWidth = pressedCenterBtn.getMeasuredWidth();
        centerBtnHeight = pressedCenterBtn.getMeasuredHeight();

        centerBtn.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        dragBtnWidth = centerBtn.getMeasuredWidth();
        dragBtnHeight = centerBtn.getMeasuredHeight();

        unlockIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        unlockHalfWidth = unlockIcon.getMeasuredWidth() >> 1;
        unlockHalfHeight = unlockIcon.getMeasuredHeight() >> 1;
        settingIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        settingHalfWidth = settingIcon.getMeasuredWidth() >> 1;
        settingHalfHeight = settingIcon.getMeasuredHeight() >> 1;

        unlockHighlight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        unlockHighlightHalfWidth = unlockHighlight.getMeasuredWidth() >> 1;
        unlockHighlightHalfHeight = unlockHighlight.getMeasuredHeight() >> 1;

        lockLine.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        lockLineHalfWidth = lockLine.getMeasuredWidth() >> 1;

        leftXinBiText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rightXinBiText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int arg1, int arg2, int width, int height) {
        // Sizes, positions and hit rectangles are recomputed only when the bounds change;
        // otherwise the cached values stay in use.
        if (changed) {
            viewWidth = width;
            viewHeight = height;
            centerX = viewWidth >> 1;
            measureViews();
            // The button is centered vertically on the line at 4/7 of the height; for example,
            // height 1400 and button height 100 give topY 750 and bottomY 850.
            topY = viewHeight * 4 / 7 - (dragBtnHeight >> 1);
            bottomY = viewHeight * 4 / 7 + (dragBtnHeight >> 1);
            centerTop = viewHeight * 4 / 7 - (centerBtnHeight >> 1);
            centerBottom = viewHeight * 4 / 7 + (centerBtnHeight >> 1);
            layoutHighlights();
            layoutViews();
            computeHitRects();
            // The start area for a drag uses the pressed image's size, not the draggable button's,
            // and is centered on the same 4/7 line.
            centerRect = new Rect(viewWidth / 2 - centerBtnWidth / 2, centerTop, viewWidth / 2 + centerBtnWidth / 2, centerBottom);
        }
        Log.d("calvario_LockView", "l-->" + arg1);
        Log.d("calvario_LockView", "t-->" + arg2);
        Log.d("calvario_LockView", "r-->" + width);
        Log.d("calvario_LockView", "b-->" + height);
    }

    /**
     * Each highlight takes exactly the box of the icon it replaces (see layoutViews), so swapping
     * them does not shift anything on screen.
     */
    private void layoutHighlights() {
        unlockHighlight.layout(centerX + dragBtnWidth * 4 / 2 - unlockHalfWidth * 2, topY + dragBtnHeight / 2 - unlockHalfHeight, centerX + dragBtnWidth * 4 / 2 + unlockHalfWidth * 2, bottomY - dragBtnHeight / 2 + unlockHalfHeight);
        settingHighlight.layout(centerX - dragBtnWidth * 4 / 2 - settingHalfWidth, topY + dragBtnHeight / 2 - settingHalfHeight, centerX - dragBtnWidth * 4 / 2 + settingHalfWidth, bottomY - dragBtnHeight / 2 + settingHalfHeight);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    /**
     * Showing a highlight hides the normal center button.
     */
    private void showHighlight(ImageView img) {
        img.setVisibility(VISIBLE);
        centerBtn.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // centerRect is built in onLayout, so a drag can only start after the first
                    // layout with changed bounds.
                    if (centerRect.contains((int) x, (int) y)) {
                        dragging = true;
                        touchX = x;
                        touchY = y;
                        this.pressedCenterBtn.setVisibility(INVISIBLE);
                        // Returning false leaves the event with the children; the ImageViews are
                        // not clickable, so it comes back to this view's onTouchEvent with
                        // dragging already true.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            Log.d("calvario_LockView", "onInterceptTouchEvent()");
            return false;
        }
        return true;
    }

    /**
     * Clamps the finger position to a circle around the button's resting center, moves the button
     * horizontally while the finger stays in the icons' vertical band, then updates the
     * highlights.
     */
    private void moveCenterBtn(float x, float y) {
        float dragBtnHalfWidth = dragBtnWidth >> 1;
        // keep the button within a radius around its resting position
        float r = dragBtnHalfWidth + dragBtnWidth + settingHalfWidth;
        // The vertical center is taken as the button's top plus half its width; getTop is the
        // layout position and is not changed by setX or setY.
        double l = Math.sqrt(distanceSquared(x - centerX, y - (centerBtn.getTop() + dragBtnWidth / 2)));
        // Example: with dragBtnWidth 100 and settingHalfWidth 40, r is 50 + 100 + 40 = 190; a
        // finger 380 px right of center at the same height is pulled back to 190 px right.
        if (l > r) {
            x = (float) (r / l * (x - centerX) + centerX);
            y = (float) (r / Math.sqrt(distanceSquared(x - centerX, y - (centerBtn.getTop() + dragBtnHalfWidth))) * (y - (centerBtn.getTop() + dragBtnHalfWidth)) + (centerBtn.getTop()
                    + dragBtnHalfWidth));
        }
        touchX = x;
        touchY = y;

        // The band is the unlock hit rectangle widened by 10 px above and below; outside it the
        // button snaps back to the center.
        if ((int) y >= unlockRect.top - 10 && (int) y <= unlockRect.bottom + 10) {
            int sdk = Integer.parseInt(deviceUtil.getOsSdk(context));
            // setX and setY exist only from API level 11, so older releases position the button
            // through layout margins instead.
            if (sdk < 11) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) x - centerBtn.getWidth() / 2;
                layoutParams.topMargin = topY + dragBtnHeight / 2 - unlockHalfHeight;
                centerBtn.setLayoutParams(layoutParams);
            } else {
                centerBtn.setX(x - centerBtn.getWidth() / 2);
                // Only x follows the finger; y stays fixed slightly above the icon row, 10
                // density-scaled pixels above the unlock box top.
                centerBtn.setY(topY + dragBtnHeight / 2 - unlockHalfHeight - 10 * density);
            }
        } else {
            resetCenterBtn();
        }
        // Highlight state uses the clamped point, so a far drag only highlights an icon if it
        // still falls within reach of r.
        updateHighlightAt(x, y);
        invalidate();
    }

    /**
     * Icons sit two button widths left and right of centerX and are centered on the 4/7 line; for
     * example, centerX 360, button width 100 and unlock half width 40 give an unlock box of 480 to
     * 640.
     */
    private void layoutViews() {
        pressedCenterBtn.layout(centerX - centerBtnWidth / 2, centerTop, centerX + centerBtnWidth / 2, centerBottom);

        centerBtn.layout(centerX - dragBtnWidth / 2, topY, centerX + dragBtnWidth / 2, bottomY);

        // unlock icon
        unlockIcon.layout(centerX + dragBtnWidth * 4 / 2 - unlockHalfWidth * 2, topY + dragBtnHeight / 2 - unlockHalfHeight, centerX + dragBtnWidth * 4 / 2 + unlockHalfWidth * 2, bottomY
                - dragBtnHeight / 2 + unlockHalfHeight);

        // settings icon
        settingIcon.layout(centerX - dragBtnWidth * 4 / 2 - settingHalfWidth, topY + dragBtnHeight / 2 - settingHalfHeight, centerX - dragBtnWidth * 4 / 2 + settingHalfWidth, bottomY
                - dragBtnHeight / 2 + settingHalfHeight);

        // The line image matches the button's vertical band and is centered horizontally.
        lockLine.layout(centerX - lockLineHalfWidth, topY, centerX + lockLineHalfWidth, bottomY);

        // right Star Value
        rightXinBiText.layout(centerX + dragBtnWidth * 4 / 2 - unlockHalfWidth * 2 - (int) (8 * density), topY + dragBtnHeight / 2 - unlockHalfHeight - (int) (2 * density), centerX
                + dragBtnWidth * 4 / 2 + unlockHalfWidth * 2 + (int) (16 * density), bottomY - dragBtnHeight / 2 + unlockHalfHeight + (int) (16 * density));

        // left Star Value
        leftXinBiText.layout(centerX - dragBtnWidth * 4 / 2 + settingHalfWidth + (int) (8 * density), topY + dragBtnHeight / 2 - settingHalfHeight - (int) (2 * density), centerX - dragBtnWidth
                * 4 / 2 + settingHalfWidth + settingHalfWidth + (int) (10 * density), bottomY - dragBtnHeight / 2 + settingHalfHeight);
    }

    /**
     * Unlock is checked before settings, so if the two rectangles ever overlapped the unlock
     * highlight would win.
     */
    private void updateHighlightAt(float x, float y) {
        if (unlockRect.contains((int) x, (int) y)) {
            showHighlight(unlockHighlight);
            unlockIcon.setVisibility(GONE);
        } else if (settingRect.contains((int) x, (int) y)) {
            showHighlight(settingHighlight);
            settingIcon.setVisibility(GONE);
        } else {
            resetHighlights();
            unlockIcon.setVisibility(VISIBLE);
            settingIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events arriving when no drag was started in onInterceptTouchEvent skip this block and go
        // to the superclass.
        if (dragging) {
            int action = event.getAction();
            float x = event.getX(), y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Swaps in the pressed image, but the first move calls updateHighlightAt,
                    // which shows the normal button again unless the finger is on an icon.
                    this.pressedCenterBtn.setVisibility(VISIBLE);
                    this.centerBtn.setVisibility(GONE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveCenterBtn(x, y);
                    break;

                case MotionEvent.ACTION_UP:
                    // Visual state is restored before handleReleaseAt, which then hides the
                    // highlight of a hit target.
                    this.pressedCenterBtn.setVisibility(GONE);
                    this.centerBtn.setVisibility(VISIBLE);
                    resetHighlights();
                    unlockIcon.setVisibility(VISIBLE);
                    settingIcon.setVisibility(VISIBLE);
                    // Cleared before the return below, so the up event itself is passed to the
                    // superclass.
                    dragging = false;
                    // Judged at the last ACTION_MOVE position, or at the down point if there was none.
                    handleReleaseAt(touchX, touchY);
                    resetCenterBtn();
                    break;

                // A cancel restores the button but sends no message, even if the finger was over
                // an icon.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    this.centerBtn.setVisibility(VISIBLE);
                    resetCenterBtn();
                    break;
            }
        }

        Log.d("calvario_LockView", "onTouchEvent()");
        // Returning true during a drag keeps the rest of the gesture coming to this view.
        return dragging ? true : super.onTouchEvent(event);
    }

    /**
     * Releases outside both rectangles do nothing here; the caller still snaps the button back.
     */
    private void handleReleaseAt(float x, float y) {
        if (unlockRect.contains((int) x, (int) y)) {
            onAnimationEnd();
            // What 2 and 1 mean is up to the handler given to setHandler; it must be set before a
            // release lands on an icon.
            handler.obtainMessage(2).sendToTarget();
            unlockHighlight.setVisibility(GONE);
        } else if (settingRect.contains((int) x, (int) y)) {
            onAnimationEnd();
            handler.obtainMessage(1).sendToTarget();
            settingHighlight.setVisibility(GONE);
        }
    }

    /**
     * The rectangles copy the icons' laid-out bounds, so they must be built after layoutViews; the
     * unlock rectangle is twice the icon's width.
     */
    private void computeHitRects() {
        unlockRect = new Rect(unlockIcon.getLeft(), unlockIcon.getTop(), unlockIcon.getRight(), unlockIcon.getBottom());
        settingRect = new Rect(settingIcon.getLeft(), settingIcon.getTop(), settingIcon.getRight(), settingIcon.getBottom());
    }

    /**
     * Besides hiding both highlights, this makes the normal center button visible again.
     */
    private void resetHighlights() {
        for (View v : new View[] { unlockHighlight, settingHighlight }) {
            v.setVisibility(INVISIBLE);
        }
        centerBtn.setVisibility(VISIBLE);
    }

    /**
     * Returns the button to the horizontal center; on newer releases setY to the button's own top
     * means no vertical offset.
     */
    private void resetCenterBtn() {
        int sdker = Integer.parseInt(deviceUtil.getOsSdk(context));
        if (sdker < 11) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = viewWidth / 2 - dragBtnWidth / 2;
            layoutParams.topMargin = centerBtn.getTop() + dragBtnHeight / 2 - dragBtnHeight / 2;
            centerBtn.setLayoutParams(layoutParams);
        } else {
            centerBtn.setX(viewWidth / 2 - dragBtnWidth / 2);
            // The added and subtracted half heights cancel, leaving y equal to getTop().
            centerBtn.setY(centerBtn.getTop() + dragBtnHeight / 2 - dragBtnHeight / 2);
        }
        invalidate();
    }

    /**
     * Refresh the left/right star (xinbi) labels displayed on the lock screen,
     * based on the cached user values in shared preferences.
     */
    public void refreshXinBiLabels() {
        // Values live in the private "calvario_userLogin" preferences; both labels read from them
        // on every call.
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("calvario_userLogin", android.content.Context.MODE_PRIVATE);
        // Left star balance
        String leftXinBi = sharedPreferences.getString("spf_leftxinbi", "0");
        // "0", an empty string or the text "null" all count as no value and hide the label; any
        // other value is shown as "+" followed by the stored text.
        if (leftXinBi.equals("0") || leftXinBi.length() == 0 || leftXinBi.equals("null")) {
            leftXinBiText.setVisibility(View.GONE);
        } else {
            leftXinBiText.setText("+" + leftXinBi);
            leftXinBiText.setVisibility(View.VISIBLE);
        }
        // Right star balance
        String rightXinBi = sharedPreferences.getString("spf_rightxinbi", "0");
        if (rightXinBi.equals("0") || rightXinBi.length() == 0 || rightXinBi.equals("null")) {
            rightXinBiText.setVisibility(View.GONE);
        } else {
            rightXinBiText.setText("+" + rightXinBi);
            rightXinBiText.setVisibility(View.VISIBLE);
        }
        // XinBi visibility flags
        boolean LeftXinBiShow = sharedPreferences.getBoolean("LeftXinBiShow", true);
        // All four flags default to true, so a label with a value shows unless a stored flag turns
        // it off.
        boolean RightXinBiShow = sharedPreferences.getBoolean("RightXinBiShow", true);
        boolean LeftXinBiShowItem = sharedPreferences.getBoolean("LeftXinBiShowItem", true);
        boolean RightXinBiShowItem = sharedPreferences.getBoolean("rightXinBiShowItem", true);
        // A label stays visible only if it already had a value above and both of its flags are
        // true; otherwise it is hidden.
        if (LeftXinBiShow && LeftXinBiShowItem && leftXinBiText.getVisibility() == View.VISIBLE) {
            leftXinBiText.setVisibility(View.VISIBLE);
        } else {
            leftXinBiText.setVisibility(View.GONE);
        }
        if (RightXinBiShow && RightXinBiShowItem && rightXinBiText.getVisibility() == View.VISIBLE) {
            rightXinBiText.setVisibility(View.VISIBLE);
        } else {
            rightXinBiText.setVisibility(View.GONE);
        }
    }

    /**
     * The handler receives message 1 or 2 from handleReleaseAt.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Declared after its use, but like every field initializer it is assigned before the
     * constructor body runs.
     */
    private Handler handler = null;
    /**
     * Starts enabled; when false, onInterceptTouchEvent takes every event and no drag can begin.
     */
    private boolean touchEnabled = true;

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

}

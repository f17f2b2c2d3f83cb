/*
 * Draws a 3x3 grid of touchable points, records the order in which a finger passes over them as a
 * digit string, and checks or stores that string as a lock pattern. Touch events update the
 * selection, a chain of point-to-point links and the line start and finger coordinates. Every
 * redraw paints that state and then calls checkPassword, which acts only after a finger lift has
 * set finished. An integer state selects between unlocking, verifying the stored code, drawing a
 * new pattern and confirming it, and each setState call reports the new state to the listener.
 * pictureList must be loaded before the bitmaps built from it, and a listener must be set before
 * any state change.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.LOCKYY.R;
import com.calvario.center.HDSettingActivity;
import com.calvario.core.PatternCheckThread;
import com.calvario.core.PatternPoint;
import com.calvario.core.PatternStatusListener;
import com.calvario.core.ResourceHelper;

import java.util.ArrayList;

public class NinePointCodeView extends View {
	/**
	 * Display size at construction; onMeasure replaces these with the view's own size once that is
	 * non-zero.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Last finger position during a drag; all four line coordinates at zero mean no rubber-band
	 * line is drawn.
	 */
	int touchX;
	int touchY;
	Paint linePaint = new Paint();
	Paint lineOverlayPaint = new Paint();
	Paint textPaint = new Paint();

	Bitmap unselectedIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.lock_default_icon);
	int unselectedIconHalfWidth = unselectedIcon.getWidth() / 2;

	Bitmap selectedIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.lock_default_icon);
	int selectedIconWidth = selectedIcon.getWidth();

	int selectedIconHalfWidth = selectedIconWidth / 2;
	/**
	 * Grid points in row-major order, index 0 top-left to 8 bottom-right, created by layoutPoints,
	 * which first runs from onMeasure.
	 */
	public PatternPoint[] points = new PatternPoint[9];

	/**
	 * First point of the current pattern; drawConnections walks the link chain starting here.
	 */
	PatternPoint activePoint = null;
	/**
	 * Set when the finger lifts; the next draw checks the input and the next touch clears the
	 * grid.
	 */
	boolean finished = false;
	/**
	 * Entered point indices as single digits, e.g. "0148"; the last digit identifies the
	 * previously selected point.
	 */
	StringBuffer inputBuffer = new StringBuffer();

	/**
	 * Flow step: 0/1 unlock, 2/3 verify the stored code, 4 draw a new pattern, 5 confirm it; -1 is
	 * set after a successful unlock.
	 */
	private int state = 0;
	/**
	 * Centre of the most recently selected point, where the line to the finger starts.
	 */
	private int lineStartX = 0;
	private int lineStartY = 0;
	private PatternStatusListener listener = null;
	/**
	 * Pattern drawn in state 4, compared with the confirmation drawn in state 5.
	 */
	private String password;
	private Context context;

	/**
	 * Image path for each point index; a null or empty entry makes that point use the default
	 * icon.
	 */
	private ArrayList pictureList;

	private Bitmap[] unselectedBitmaps;
	private Bitmap[] selectedBitmaps;
	/**
	 * Side length in pixels of the square each point is drawn in.
	 */
	private int pointRadius;

	public NinePointCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setBackgroundColor(Color.WHITE);
		// initScreen must run first: it fills pictureList, whose size loadUnselectedBitmaps uses
		// for its array.
		this.initScreen();
		this.loadUnselectedBitmaps();
	}

	private void drawPoints(Canvas canvas) {
		// Lines are drawn before the icons so the icons cover the line ends.
		if (activePoint != null) {
			drawConnections(canvas, this.activePoint);
		}
		// Turns on anti-aliasing and bitmap filtering for the scaled icon draws.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int k = this.points.length;
		for (int m = 0; m < k; m++) {
			PatternPoint point = this.points[m];

			// Square of side pointRadius centred on the point; e.g. pointRadius 150 and centre
			// (100,150) give (25,75)-(175,225).
			int left = point.getCenterX() - this.pointRadius / 2;
			int top = point.getCenterY() - this.pointRadius / 2;
			int right = point.getCenterX() + this.pointRadius / 2;
			int bottom = point.getCenterY() + this.pointRadius / 2;
			Rect rect = new Rect(left, top, right, bottom);
			if (point.isSelected()) {
				
				// Selected-state bitmaps are built lazily on the first draw of a selected point.
				if (this.selectedBitmaps == null) {
					this.loadSelectedBitmaps();
				}
				
				String imagePath = (String) pictureList.get(point.getOriginIndex());
				if (imagePath == null || imagePath.equals("")) {
					canvas.drawBitmap(this.selectedIcon, null, rect, null);
				} else {
					canvas.drawBitmap(this.selectedBitmaps[m], null, rect, null);
				}
			} else {
				
				String imagePath = (String) pictureList.get(point.getOriginIndex());
				if (imagePath == null || imagePath.equals("")) {
					canvas.drawBitmap(this.unselectedIcon, null, rect, null);
				} else {
					canvas.drawBitmap(this.unselectedBitmaps[m], null, rect, null);
				}
				
			}
		}
	}

	/**
	 * Two passes in the same colour: the wider linePaint underneath, the narrower overlay on top.
	 */
	private void drawLine(Canvas canvas, float startX, float startY,
			float endX, float endY) {
		canvas.drawLine(startX, startY, endX, endY, this.linePaint);
		canvas.drawLine(startX, startY, endX, endY, this.lineOverlayPaint);
	}

	/**
	 * Follows each point's current index to the next point and draws a segment to it, recursing
	 * until a point reports no change; the links are set during ACTION_MOVE.
	 */
	private void drawConnections(Canvas canvas, PatternPoint point) {
		if (!point.isChanged())
			return;
		int current = point.getCurrentIndex();
		PatternPoint currentPoint = this.points[current];
		drawLine(canvas, point.getCenterX(), point.getCenterY(),
				currentPoint.getCenterX(), currentPoint.getCenterY());
		drawConnections(canvas, currentPoint);
	}

	private void initTextPaint(Paint paint) {
		this.textPaint.setTextSize(30.0F);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTypeface(Typeface.MONOSPACE);
	}

	private void handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Zeroing the coordinates removes the rubber-band line; finished makes the redraw run
			// checkPassword and the next touch clear the grid.
			this.touchX = this.touchY = this.lineStartX = this.lineStartY = 0;
			this.finished = true;
			this.invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Only the first hit point is taken; it becomes the chain start and its index the
			// first digit.
			for (PatternPoint point : this.points) {
				if (point.hitTest(x, y)) {
					point.setSelected(true);
					this.activePoint = point;
					this.lineStartX = point.getCenterX();
					this.lineStartY = point.getCenterY();
					this.inputBuffer.append(point.getOriginIndex());
					break;
				}
			}

			// Only the bottom square of the screen, from height minus width down to height, is
			// redrawn here.
			this.invalidate(0, this.screenHeight - this.screenWidth,
					this.screenWidth, this.screenHeight);
			break;
		case MotionEvent.ACTION_MOVE:
			this.touchX = (int) event.getX();
			this.touchY = (int) event.getY();

			for (PatternPoint point : this.points) {
				if (point.hitTest(this.touchX, this.touchY)) {
					// Already selected points are skipped, so each index appears at most once in
					// the input.
					if (point.isSelected())
						continue;
					point.setSelected(true);
					this.lineStartX = point.getCenterX();
					this.lineStartY = point.getCenterY();
					int length = this.inputBuffer.length();
					if (length != 0) {
						// link the previously entered point to this one
						int idx = this.inputBuffer.charAt(length - 1) - '0';
						this.points[idx].setCurrentIndex(point.getOriginIndex());
					}
					// Covers a pattern that begins with a move onto a point rather than a touch
					// down on one.
					if (this.activePoint == null) {
						this.activePoint = point;
					}
					this.inputBuffer.append(point.getOriginIndex());
					break;
				}
			}

			// Whole-view redraw so the line keeps following the finger.
			this.invalidate(0, 0, screenWidth, screenHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the selected-state bitmaps from the current picture list.
	 */
	public static void refreshBitmaps(NinePointCodeView paramView) {
		paramView.loadSelectedBitmaps();
	}

	/**
	 * Places points around the view centre, a third of the width and height apart; e.g. a 600x900
	 * view gives steps of 200 and 300, so point 0 sits at (100,150) and point 8 at (500,750). New
	 * PatternPoint objects replace the old ones.
	 */
	private void layoutPoints(PatternPoint[] points) {
		int length = points.length;
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;

		int offstX = getWidth() / 6;
		int offstY = getHeight() / 6;

		int[][] step = { { -(offstX * 2), -(offstY * 2) }, { 0, -(offstY * 2) },
				{ offstX * 2, -(offstY * 2) }, { -(offstX * 2), 0 }, { 0, 0 },
				{ offstX * 2, 0 }, { -(offstX * 2), offstY * 2 },
				{ 0, offstY * 2 }, { offstX * 2, offstY * 2 } };

		for (int i = 0; i < length; i++) {
			int offsetX = step[i][0];
			int offsetY = step[i][1];

			PatternPoint point = new PatternPoint(NinePointCodeView.this, i,
					centerX + offsetX, centerY + offsetY, centerX + offsetX,
					centerY + offsetY);
			points[i] = point;

		}
	}

	public static int getPointRadius(NinePointCodeView paramPatternLockView) {
		return paramPatternLockView.pointRadius;
	}

	/**
	 * Width is 4 plus a tenth of the icon width, e.g. 12 px for an 80 px icon, 4 px wider than the
	 * overlay; it reads the icon as decoded, before loadUnselectedBitmaps replaces it.
	 */
	private void initLinePaint(Paint paint) {
		paint.setColor(getResources().getColor(R.color.lock_unlock_point_line));
		paint.setStrokeWidth(4 + unselectedIcon.getWidth() / 10);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void loadUnselectedBitmaps() {
		
		
		float density = ResourceHelper.getInstance().getScreenDensity(getContext()); 
		
		// e.g. density 2 gives squares of 150 px.
		this.pointRadius = (int) (75 * density);
		int size = pictureList.size();
		// The default icon gets a circular crop with the unselected border colour.
		unselectedIcon = ResourceHelper.getInstance().toCircleBitmapWithBorder(unselectedIcon, getResources().getColor(R.color.lock_unlock_point_unselect));

		this.unselectedBitmaps = new Bitmap[size];
		for (int i = 0; i < size; i++) {
			String imagePath = (String) pictureList.get(i);
			// Each picture is decoded from its path, keeping the same index as pictureList.
			Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);
			Bitmap descBitmap = ResourceHelper.getInstance().toCircleBitmapWithBorder(sourceBitmap, getResources().getColor(R.color.lock_unlock_point_unselect));
			unselectedBitmaps[i] = descBitmap;
		}

		// Started only after pointRadius and the unselected bitmaps are set.
		new PatternCheckThread(this).start();
	}

	private void initLineOverlayPaint(Paint paint) {
		paint.setColor(getResources().getColor(R.color.lock_unlock_point_line));
		paint.setStrokeWidth(unselectedIcon.getWidth() / 10);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void loadSelectedBitmaps() {

		// Each call wraps the current selectedIcon again with the selected border colour.
		selectedIcon = ResourceHelper.getInstance().toCircleBitmapWithBorder(selectedIcon, getResources().getColor(R.color.lock_unlock_point_select));

		int imagesSize = pictureList.size();
		this.selectedBitmaps = new Bitmap[imagesSize];
		for (int m = 0; m < imagesSize; m++) {
			String imagePath = (String) pictureList.get(m);
			Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);
			Bitmap descBitmap = ResourceHelper.getInstance().toCircleBitmapWithBorder(sourceBitmap, getResources().getColor(R.color.lock_unlock_point_select));
			selectedBitmaps[m] = descBitmap;
		}

	}

	/**
	 * Runs on every draw but acts only after a lift with at least one point entered; setState
	 * empties the buffer, so the redraw it triggers returns here.
	 */
	private void checkPassword() {
		if ((!this.finished) || (this.inputBuffer == null)
				|| (this.inputBuffer.length() == 0))
			return;
		String str = this.inputBuffer.toString();
		switch (this.state) {
		// Unlock: a match hides the view and sets -1, a miss moves to 1.
		case 0:
		case 1:
			if (HDSettingActivity.checkLockCode(context, str)) {
				// A correct pattern hides the lock.
				setVisibility(GONE);
				setState(-1);
				return;
			} else {
				this.setState(1);
				return;
			}

		// Verify the stored code before changing it: a match moves to 4, a miss to 3.
		case 2:
		case 3:
			if (HDSettingActivity.checkLockCode(context, str)) {
				this.setState(4);
				return;
			} else {
				this.setState(3);
				return;
			}
		case 4:
			// A new pattern needs at least four points; shorter input is cleared and a message
			// shown.
			if (str.length() > 3) {
				this.password = str;
				this.setState(5);

			} else {
				resetInput();
				Toast.makeText(context, R.string.password_draw_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			// A match reports 6 straight to the listener and clears finished, because the buffer
			// is kept and the next draw would otherwise check it again; a mismatch returns to 4.
			if (password.equals(str)) {
				this.listener.onStatusChanged(6);
				this.finished = false;
			} else {
				this.setState(4);
				Toast.makeText(context, R.string.password_redraw_fail,
						Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	/**
	 * Clears input and rebuilds the grid without changing state or notifying the listener.
	 */
	private void resetInput() {
		touchX = touchY = lineStartX = lineStartY = 0;
		activePoint = null;
		if (inputBuffer != null && inputBuffer.length() > 0) {
			inputBuffer.delete(0, inputBuffer.length());
		}
		layoutPoints(points);
		invalidate();
	}

	/**
	 * Unselects each point and unlinks it by pointing its current index back at itself.
	 */
	private void clearPoints() {
		for (PatternPoint point : this.points) {
			point.setSelected(false);
			point.setCurrentIndex(point.getOriginIndex());
		}
		this.inputBuffer.delete(0, this.inputBuffer.length());
		this.finished = false;
		invalidate();
	}

	private void initScreen() {
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		pictureList = HDSettingActivity.getHeadLockImages(context);

		initLinePaint(this.linePaint);
		initTextPaint(this.textPaint);
		initLineOverlayPaint(this.lineOverlayPaint);
	}

	public String getPassword() {
		return password;
	}

	public void setState(int state) {

		// Emptying the buffer first keeps the redraw triggered below from checking the old input
		// again.
		if (inputBuffer != null && inputBuffer.length() > 0) {
			inputBuffer.delete(0, inputBuffer.length());
		}

		this.state = state;
		// When the stored-code check accepts an empty input, verification is skipped and state 2
		// becomes 4.
		if (state == 2
				&& HDSettingActivity.checkLockCode(context, ""))
			this.state = 4;

		touchX = touchY = lineStartX = lineStartY = 0;
		activePoint = null;
		invalidate();
		// The listener gets the state after that substitution and is used without a null check, so
		// setListener must come first.
		this.listener.onStatusChanged(this.state);
		layoutPoints(points);
	}

	public void setListener(PatternStatusListener paramPatternStatusListener) {
		this.listener = paramPatternStatusListener;
	}

	public String getInputString() {
		return this.inputBuffer.toString();
	}

	public void setIconResource(int resId) {
		// Non-positive ids leave the icons unchanged; otherwise both states share one bordered
		// bitmap.
		if (resId > 0) {
			Bitmap iconOrig = BitmapFactory.decodeResource(getResources(), resId);
			this.unselectedIcon = ResourceHelper.getInstance().toCircleBitmapWithBorder(iconOrig, getResources().getColor(R.color.lock_unlock_point_unselect));
			this.selectedIcon = this.unselectedIcon;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((this.touchX != 0) && (this.touchY != 0) && (this.lineStartX != 0)
				&& (this.lineStartY != 0)) {
			drawLine(canvas, this.lineStartX, this.lineStartY, this.touchX,
					this.touchY);
		}

		drawPoints(canvas);
		super.onDraw(canvas);
		// Checking after drawing lets the last selected point show before the state changes.
		checkPassword();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The first measure runs before the view has a size, so the points are laid out again
		// once it has one.
		if (changed)
			layoutPoints(this.points);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Keeps display size until the view has its own size, then lays out the grid against it.
		if (getWidth() != 0)
			this.screenWidth = getWidth();
		if (getHeight() != 0)
			this.screenHeight = getHeight();
		if (this.screenWidth != 0 && this.screenHeight != 0)
			layoutPoints(this.points);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch after a finished pattern first clears it; returning true keeps the rest of the
		// gesture coming here.
		if (this.finished)
			clearPoints();
		handleTouch(event);
		return true;
	}

}

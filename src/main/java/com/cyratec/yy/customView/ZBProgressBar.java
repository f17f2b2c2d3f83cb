/*
 * A horizontal ProgressBar that draws up to three text overlays on top of the bar: a whole-number
 * percentage near the right edge, a "done MB/total MB" string at the left, and a centered label.
 * setProgress recomputes both progress strings from the new value and getMax() before handing the
 * value to the base class, whose redraw then calls onDraw to draw them. Colors and sizes come from
 * unprefixed layout attributes in the two- and three-argument constructors. They are baked into
 * the three Paint objects by initText, so the Paints only reflect those fields as they stood when
 * initText last ran.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cyratec.yy.defines.CCommon;

import java.math.BigDecimal;

public class ZBProgressBar extends ProgressBar{
	/**
	 * Helper used only for the dip2px conversion of the size attributes.
	 */
	private CCommon common=new CCommon();
	private Context context;//上下文
	/**
	 * Set by setText on every setProgress call, so a value from setText_percent lasts only until
	 * the next progress update.
	 */
	private String text_percent = "0";//百分比数字文本
	private String text_percentSize = "0";//下载百分比数字文本
	private String text_label="";//标签说明
	private boolean isPause = true;//暂停状态
	private boolean isShowPercent = true; // 是否显示百分比
	private boolean isShowPercentSize = true; // 是否显示字节百分比
	private boolean isShowlabel=true;//是否显示标签
	private int percent_text_color = Color.WHITE; // 百分比文字颜色
	private int percentSize_text_color = Color.WHITE; // 字节百分比文字颜色
	private int label_text_color = Color.WHITE; // 标签文字颜色
	/**
	 * Stays 0 unless the attribute is present and positive or a setter assigns it, and initText
	 * passes it to the Paint as is.
	 */
	private float percent_text_size; // 百分比文字大小
	private float percentSize_text_size; // 字节百分比文字大小
	private float label_text_size; // 标签文字大小
	private Paint mPaint_percent; // 百分比画笔
	private Paint mPaint_percentSize; // 字节百分比画笔
	private Paint mPaint_label; // 标签画笔
	private String fileName;//文件名
	private String apppackagename;

	public ZBProgressBar(Context _context) {
		super(_context);
		// Turns off the view's drawing cache for this bar.
		setWillNotCacheDrawing(true);
		this.context = _context;
		initText();
	}

	public ZBProgressBar(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		setWillNotCacheDrawing(true);
		this.context = _context;
		// The attributes are read with a null namespace, so layouts must give them without a
		// prefix; a missing or non-positive value leaves the default (white, or size 0).
		int resouceId = attrs.getAttributeResourceValue(null,"labelTextColor", 0);
		if (resouceId > 0) {
			label_text_color= context.getResources().getColor(resouceId);															
		}
		// The same local now holds a plain integer size rather than a resource id, and dip2px
		// turns it into the float text size.
		resouceId = attrs.getAttributeIntValue(null, "labelTextSize", 0);
		if (resouceId > 0) {
			label_text_size = common.dip2px(context, resouceId);
		}
		resouceId = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
		if (resouceId > 0) {
			percent_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if (resouceId > 0) {
			percent_text_size = common.dip2px(context, resouceId);
		}
		resouceId = attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
		if (resouceId > 0) {
			percentSize_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
		if (resouceId > 0) {
			percentSize_text_size = common.dip2px(context, resouceId);
		}
		
		// Must run after the attribute reads so the Paints pick up the parsed colors and sizes.
		initText();
	}

	public ZBProgressBar(Context _context, AttributeSet attrs, int defStyle) {
		super(_context, attrs, defStyle);
		setWillNotCacheDrawing(true);
		this.context = _context;
		int resouceId = attrs.getAttributeResourceValue(null,"labelTextColor", 0);
		if (resouceId > 0) { 
			label_text_color= context.getResources().getColor(resouceId);															
		}
		resouceId = attrs.getAttributeIntValue(null, "labelTextSize", 0);
		if (resouceId > 0) {
			label_text_size = common.dip2px(context, resouceId);
		}
		resouceId = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
		if (resouceId > 0) {
			percent_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if (resouceId > 0) {
			percent_text_size = common.dip2px(context, resouceId);
		}
		resouceId = attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
		if (resouceId > 0) {
			percentSize_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
		if (resouceId > 0) {
			percentSize_text_size = common.dip2px(context, resouceId);
		}
		
		initText();
	}

	@Override
	public void setProgress(int progress) {
		// The strings are updated before super.setProgress so the redraw it triggers already sees
		// the new text.
		setText(progress);
		super.setProgress(progress);
	}
	

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		Rect rect_percent = new Rect();
		Rect rect_percentSize = new Rect();
		//获取正在绘制的文本矩形
		mPaint_percent.getTextBounds(text_percent, 0, text_percent.length(), rect_percent);
		mPaint_percentSize.getTextBounds(text_percentSize, 0, text_percentSize.length(), rect_percentSize);
		mPaint_label.getTextBounds(text_label, 0, text_label.length(), rect);
		// centerX is about half the text width when the bounds start near 0, so the text ends near
		// width/1.05; e.g. width 420 and bounds 0..40 give x = 400 - 40 = 360.
		float x_Percent = (float) (getWidth() / 1.05 - rect_percent.centerX() * 2);//分别设置x/y坐标
		// Text bounds lie mostly above the baseline, so centerY is negative and subtracting it
		// puts the baseline below the middle so the glyphs sit vertically centered; getHeight()/2
		// is integer division.
		float y_Percent = getHeight() / 2 - rect_percent.centerY();
		// Starts the size text one pixel plus half its own width in from the left edge.
		float x_Percentsize = 1+rect_percentSize.centerX();//分别设置x/y坐标
		float y_Percentsize = getHeight() / 2 - rect_percentSize.centerY();
		float x_label = getWidth() / 2 - rect.centerX();//分别设置x/y坐标
		float y_label = getHeight() / 2 - rect.centerY();
		if (isShowPercent) {// 是否显示百分比
			canvas.drawText(text_percent, x_Percent, y_Percent, mPaint_percent);
		}
		if (isShowPercentSize) {// 是否显示字节百分比
			canvas.drawText(text_percentSize, x_Percentsize, y_Percentsize, mPaint_percentSize);
		}
		if (isShowlabel) {// 是否显示标签文本
			canvas.drawText(text_label, x_label, y_label, mPaint_label);
		}
	}

	/**
	 * Rebuilds all three Paints from the current color and size fields. After construction only
	 * setLabel_text_size calls it, so the other color and size setters change just the fields
	 * until it runs again.
	 */
	private void initText() {
		mPaint_percent = new Paint();
		mPaint_percent.setAntiAlias(true);
		mPaint_percent.setColor(percent_text_color);
		mPaint_percent.setTextSize(percent_text_size);
		
		mPaint_percentSize = new Paint();
		mPaint_percentSize.setAntiAlias(true);
		mPaint_percentSize.setColor(percentSize_text_color);
		mPaint_percentSize.setTextSize(percentSize_text_size);
		
		mPaint_label = new Paint();
		mPaint_label.setAntiAlias(true);
		mPaint_label.setColor(label_text_color);
		mPaint_label.setTextSize(label_text_size);
	}

	private void setText(int progress) {
		
		// Truncates toward zero, e.g. progress 1 of max 3 gives 33.33 and then "33%". With max 0
		// the float division gives NaN for progress 0 (cast to 0) and Infinity otherwise (cast to
		// Integer.MAX_VALUE).
		int i_percent = (int) ((progress * 1.0f / this.getMax()) * 100);
		text_percent = String.valueOf(i_percent) + "%";
		
		// Progress and max are treated as byte counts and divided by 1024*1024 to get MB.
		float j = progress * 1.0f / (1024 * 1024);
		// new BigDecimal(float) takes the float's exact binary value, and setScale then rounds it
		// half-up to two decimals, e.g. 5242880 of 10485760 gives "5.00MB/10.00MB".
		BigDecimal j_big = new BigDecimal(j);
		j_big = j_big.setScale(2, BigDecimal.ROUND_HALF_UP);
		float size = this.getMax() * 1.0f / (1024 * 1024);
		BigDecimal size_big = new BigDecimal(size);
		size_big = size_big.setScale(2, BigDecimal.ROUND_HALF_UP);
		text_percentSize = j_big + "MB/" + size_big + "MB";
		
	}

	public String getText_percent() {
		return text_percent;
	}

	public void setText_percent(String text_percent) {
		this.text_percent = text_percent;
	}

	public String getText_label() {
		return text_label;
	}

	public void setText_label(String text) {
		// invalidate only schedules a redraw, so assigning the text after it still shows the new
		// label on the next draw.
		invalidate();
		this.text_label = text;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		// Only stored and returned here; drawing does not read it.
		this.isPause = isPause;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isShowlabel() {
		return isShowlabel;
	}

	public void setShowlabel(boolean isShowlabel) {
		this.isShowlabel = isShowlabel;
	}

	public boolean isShowPercentSize() {
		return isShowPercentSize;
	}

	public void setShowPercentSize(boolean isShowPercentSize) {
		this.isShowPercentSize = isShowPercentSize;
	}

	public String getText_percentSize() {
		return text_percentSize;
	}

	public void setText_percentSize(String textPercentSize) {
		text_percentSize = textPercentSize;
	}

	public boolean isShowPercent() {
		return isShowPercent;
	}

	public void setShowPercent(boolean isShowPercent) {
		this.isShowPercent = isShowPercent;
	}

	public int getPercent_text_color() {
		return percent_text_color;
	}

	public void setPercent_text_color(int percentTextColor) {
		percent_text_color = percentTextColor;
	}

	public float getPercent_text_size() {
		return percent_text_size;
	}

	public void setPercent_text_size(float percentTextSize) {
		percent_text_size = percentTextSize;
	}

	public int getPercentSize_text_color() {
		return percentSize_text_color;
	}

	public void setPercentSize_text_color(int percentSizeTextColor) {
		percentSize_text_color = percentSizeTextColor;
	}

	public float getPercentSize_text_size() {
		return percentSize_text_size;
	}

	public void setPercentSize_text_size(float percentSizeTextSize) {
		percentSize_text_size = percentSizeTextSize;
	}

	public int getLabel_text_color() {
		return label_text_color;
	}

	public void setLabel_text_color(int labelTextColor) {
		label_text_color = labelTextColor;
	}

	public float getLabel_text_size() {
		return label_text_size;
	}

	public void setLabel_text_size(float labelTextSize) {
		label_text_size = labelTextSize;
		initText();
	}

	public String getApppackagename() {
		return apppackagename;
	}

	public void setApppackagename(String apppackagename) {
		this.apppackagename = apppackagename;
	}
	
}

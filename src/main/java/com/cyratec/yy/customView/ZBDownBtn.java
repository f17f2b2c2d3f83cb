/*
 * A two-part download button that inflates the layout resource named zb_down_btn into itself and
 * looks up its child views by string ID through CCommon. setDownBtnStatus restyles the icon, both
 * backgrounds, the label text and the label color for one of the TYPE_ constants. setProgress
 * swaps the icon and label for a percentage and a progress ring, and hands over to the TYPE_SETUP
 * look once the percentage reaches 100. resetStatus and setSimpleUIStats only change visibility,
 * and every method relies on initView having filled the view fields during construction.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

/**
 * 自定义下载按钮控件。
 */
public class ZBDownBtn extends RelativeLayout{
	/** 不可下载状态 */
	public static final int TYPE_UNDOWNLOAD = -1;
	/** 下载状态 */
	public static final int TYPE_DOWNLOAD = 0;
	/** 暂停状态 */
	public static final int TYPE_PAUSE = 1;
	/** 继续状态 */
	public static final int TYPE_CONTINUE = 2;
	/** 安装状态 */
	public static final int TYPE_SETUP = 3;
	/** 打开状态 */
	public static final int TYPE_OPEN = 4;
	/** 等待状态 */
	public static final int TYPE_WAITING = 5;
	/** 升级状态 */
	public static final int TYPE_UPDATE = 6;

	//common
	private CCommon common = new CCommon();
	/**
	 * Used for resource lookups in setDownBtnStatus and setProgress; it is assigned right after
	 * super() and before initView runs.
	 */
	private Context context;

	//view
	private ImageView downBtn;

	private TextView downMsg;

	/**
	 * Left-hand part of the button, whose background switches between the _left_blue and
	 * _left_green drawables and the toGrayBitmap copy.
	 */
	private View msgGroup;
	/**
	 * Shown by setProgress while the download runs and hidden again at 100 or by resetStatus.
	 */
	private ZBCircleProgress downRoundBar;

	private TextView downPercentText;

	/**
	 * 构造函数
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public ZBDownBtn(Context context) {
		super(context);
		this.context = context;
		// The field initializers have already run at this point, so the field common is set; a
		// subclass that overrides initView receives this call before its own field initializers
		// have run.
		initView(context);
	}

	/**
	 * 构造函数
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public ZBDownBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * 组件初始化
	 * @param context
	 */
	protected void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated views become children of this RelativeLayout and
		// the lookups below can find them.
		inflater.inflate(this.common.getResidWithLayout(context, "zb_down_btn"), this, true);

		//view init
		CCommon common = new CCommon();
		// Each lookup casts to the widget type expected at that ID, so a layout that holds a
		// different widget there throws ClassCastException during construction.
		downBtn = (ImageView) common.getViewWithID(context, "down", this);
		downMsg = (TextView) common.getViewWithID(context, "downmsg", this);
		downRoundBar = (ZBCircleProgress) common.getViewWithID(context, "downRoundBar", this);
		downPercentText = (TextView) common.getViewWithID(context, "downPercentText", this);

		msgGroup = common.getViewWithID(context, "msg_group", this);
	}

	/**
	 * set downbutton display status
	 * @param type 
	 */
	public void setDownBtnStatus(int type){
		// Each case sets the same five properties but changes no visibility, so after a partial
		// setProgress the ring and percentage stay on screen until resetStatus; a type outside
		// -1..6 leaves the view unchanged.
		switch(type){
		case TYPE_UNDOWNLOAD:
			// Uses toGrayBitmap copies of the same drawables that TYPE_DOWNLOAD uses, wrapped in
			// BitmapDrawable because the backgrounds take a Drawable here rather than a resource
			// ID.
			downBtn.setImageBitmap(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_downbtn")));
			downBtn.setBackgroundDrawable(new BitmapDrawable(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_downbtn_right_blue"))));
			downMsg.setText(CVar.getInstance().StrDownload);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_grey_black")));
			msgGroup.setBackgroundDrawable(new BitmapDrawable(common.toGrayBitmap(context, common.getResidWithDrawable(context, "zb_downbtn_left_blue"))));
			break;
		case TYPE_DOWNLOAD:
			// DOWNLOAD, PAUSE, CONTINUE, WAITING and UPDATE all use the blue drawables and
			// zb_blue_new text, and differ only in their icon and label.
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_downbtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_blue"));
			downMsg.setText(CVar.getInstance().StrDownload);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_blue_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_blue"));
			break;
		case TYPE_PAUSE:
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_pausebtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_blue"));
			downMsg.setText(CVar.getInstance().StrPause);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_blue_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_blue"));
			break;
		case TYPE_CONTINUE:
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_continuebtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_blue"));
			downMsg.setText(CVar.getInstance().StrContinue);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_blue_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_blue"));
			break;
		case TYPE_SETUP:
			// SETUP and OPEN are the only states that use the green drawables and zb_green_new
			// text.
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_setupbtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_green"));
			downMsg.setText(CVar.getInstance().StrSetup);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_green_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_green"));
			break;
		case TYPE_OPEN:
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_openbtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_green"));
			downMsg.setText(CVar.getInstance().StrOpen);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_green_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_green"));
			break;
		case TYPE_WAITING:
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_waitingbtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_blue"));
			downMsg.setText(CVar.getInstance().StrWaiting);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_blue_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_blue"));
			break;
		case TYPE_UPDATE:
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_updatebtn"));
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_right_blue"));
			downMsg.setText(CVar.getInstance().StrUpdate);
			downMsg.setTextColor(context.getResources().getColor(common.getResidWithColor(context, "zb_blue_new")));
			msgGroup.setBackgroundResource(common.getResidWithDrawable(context, "zb_downbtn_left_blue"));
			break;
		default: 
			break;
		}
	}

	/**
	 * Returns the label text whether or not the label is currently visible.
	 */
	public String getDownMsg(){
		return String.valueOf(downMsg.getText());
	}

	/**
	 * 设置当前下载进度
	 * @param downsize 已下载文件大小 
	 * @param filesize 总文件大小
	 */
	public void setProgress(long downsize, long filesize){
		// A zero total would cause a division by zero below, so the call is ignored and the
		// display is left as it was.
		if(filesize == 0) return ;
		// If either size is negative, both are made positive; for example, (-512, -2048) becomes
		// (512, 2048).
		if(filesize < 0||downsize < 0){
			filesize = Math.abs(filesize);
			downsize = Math.abs(downsize);
		}
		// The clamp caps the percentage at 100; for example, 3000 of 2048 is treated as 2048 of
		// 2048.
		if(downsize > filesize) downsize = filesize;
		//严格按照下载大小和总文件大小计算的百分比
		long progress = downsize * 100 / filesize;

		// Integer division truncates, so 512 of 2048 gives 25 and 2047 of 2048 gives 99; any
		// negative quotient is shown as 0.
		if (progress < 0) {
			progress = 0;
		}

		//下载进行中隐藏“下载”按钮图标，显示百分比
		downBtn.setImageResource(common.getResidWithColor(context, "zb_transparent"));
		common.printLog("", "w", "000 progress="+progress);
		downPercentText.setText(progress+"%");
		downPercentText.setVisibility(View.VISIBLE);

		downMsg.setVisibility(View.GONE);

		// The ring's main value matches the percentage shown in the text, and its sub value is
		// fixed at 100 on every call.
		downRoundBar.setMainProgress((int)progress);
		downRoundBar.setVisibility(View.VISIBLE);
		// might set the second progress,e.g.buffer setProgress
		downRoundBar.setSubProgress(100);
		// 100%时隐藏进度并切换为安装状态
		if(progress >= 100){
			// Restores the label, then setDownBtnStatus replaces the transparent icon with the
			// setup icon and switches to the green styling.
			downPercentText.setVisibility(View.GONE);
			downRoundBar.setVisibility(View.GONE);
			downMsg.setVisibility(View.VISIBLE);
			setDownBtnStatus(TYPE_SETUP);
		}
	}

	/**
	 * Leaves the icon image untouched, so after setProgress the icon stays transparent until
	 * setDownBtnStatus sets a new one.
	 */
	public void resetStatus() {
		downRoundBar.setVisibility(View.GONE);
		downPercentText.setVisibility(View.GONE);
		downBtn.setVisibility(View.VISIBLE);
		downMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置ui为简化的显示，隐藏文字和按钮图标
	 */
	public void setSimpleUIStats() {
		// INVISIBLE keeps the button's space in the layout, whereas GONE on the label removes the
		// label's space.
		downMsg.setVisibility(View.GONE);
		downBtn.setVisibility(View.INVISIBLE);
	}
}

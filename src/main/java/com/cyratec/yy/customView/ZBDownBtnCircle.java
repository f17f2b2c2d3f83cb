/*
 * A circular variant of the download button that reuses ZBDownBtn's constructors but overrides
 * initView to inflate zb_down_btn_circle into its own view fields, which have the same names as
 * the parent's. Every public method is overridden, so only these fields are used and the parent's
 * view fields stay unset. setDownBtnStatus first hides the groups, ring and label and clears the
 * icon, then gives only PAUSE, CONTINUE and WAITING a visible background and icon, and records the
 * state in currType for getAppStatus. setProgress shows the ring and percentage and switches to
 * TYPE_SETUP at 100.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

/**
 * 自定义圆形下载按钮控件。
 */
public class ZBDownBtnCircle extends ZBDownBtn{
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
	 * This field is still null while initView runs from the superclass constructor, and is set
	 * right after super() returns.
	 */
	private Context context;

	/**
	 * Assigned after the superclass constructor, so it starts as TYPE_DOWNLOAD; only
	 * setDownBtnStatus changes it, including the call that setProgress makes at 100.
	 */
	private int currType = TYPE_DOWNLOAD;

	//view
	private ImageView downBtn;

	/**
	 * These view fields have no initializers, so the values that initView stores during super()
	 * survive; giving any of them an initializer, even = null, would erase the view after initView
	 * has set it.
	 */
	private TextView downMsg;

	private View msgGroup;
	private ZBCircleProgressBigRing downRoundBar;

	private TextView downPercentText;

	private View downRoundGroup;

	/**
	 * 构造函数
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public ZBDownBtnCircle(Context context) {
		super(context);
		this.context = context;
		// ZBDownBtn's constructor has already run this override once.
	}

	/**
	 * 构造函数
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public ZBDownBtnCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 组件初始化
	 * @param context
	 */
	@Override
	protected void initView(Context context) {
		// The field initializer for common has not yet run when the superclass constructor calls
		// this method, so the instance is created here; the initializer later replaces it with
		// another one.
		this.common = new CCommon();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(this.common.getResidWithLayout(context, "zb_down_btn_circle"), this, true);

		//view init
		CCommon common = new CCommon();
		downBtn = (ImageView) common.getViewWithID(context, "down", this);
		downMsg = (TextView) common.getViewWithID(context, "downmsg", this);
		downRoundBar = (ZBCircleProgressBigRing) common.getViewWithID(context, "downRoundBar", this);
		downPercentText = (TextView) common.getViewWithID(context, "downPercentText", this);

		msgGroup = common.getViewWithID(context, "msg_group", this);

		// This group exists only in the circular layout; setProgress shows it and setDownBtnStatus
		// hides it.
		downRoundGroup = common.getViewWithID(context, "downroundgroup", this);
	}

	/**
	 * set downbutton display status
	 * @param type 
	 */
	@Override
	public void setDownBtnStatus(int type){
		// Recorded before any view change, and for unknown types as well, so getAppStatus reports
		// the last requested type.
		currType = type;
		//明确设置好所有控件的状态，然后在对应具体的case语句中挑选需要修改的控件状态
		downBtn.setVisibility(View.VISIBLE);
		msgGroup.setVisibility(View.GONE);
		downRoundBar.setVisibility(View.GONE);
		downMsg.setVisibility(View.GONE);
		downRoundGroup.setVisibility(View.GONE);

		// The transparent color resource clears both the background and the icon; PAUSE, CONTINUE
		// and WAITING are the only cases that set visible ones.
		downBtn.setBackgroundResource(common.getResidWithColor(context, "zb_transparent"));
		downBtn.setImageResource(common.getResidWithColor(context, "zb_transparent"));

		switch(type){
		case TYPE_UNDOWNLOAD:
			// The other cases only set the label text, which stays hidden because downMsg was just
			// set to GONE, though getDownMsg still returns it.
			downMsg.setText(CVar.getInstance().StrDownload);
			break;
		case TYPE_DOWNLOAD:
			downMsg.setText(CVar.getInstance().StrDownload);
			break;
		case TYPE_PAUSE:
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_unsetup_bg"));
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_waitingbtn_big"));
			downMsg.setText(CVar.getInstance().StrPause);
			break;
		case TYPE_CONTINUE:
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_unsetup_bg"));
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_pausebtn_big"));
			downMsg.setText(CVar.getInstance().StrContinue);
			break;
		case TYPE_SETUP:
			downMsg.setText(CVar.getInstance().StrSetup);
			break;
		case TYPE_OPEN:
			downMsg.setText(CVar.getInstance().StrOpen);
			break;
		case TYPE_WAITING:
			downBtn.setBackgroundResource(common.getResidWithDrawable(context, "zb_unsetup_bg"));
			downBtn.setImageResource(common.getResidWithDrawable(context, "zb_waitingbtn_big"));
			downMsg.setText(CVar.getInstance().StrWaiting);
			break;
		case TYPE_UPDATE:
			downMsg.setText(CVar.getInstance().StrUpdate);
			break;
		default: 
			break;
		}
	}

	/**
	 * Returns a fixed string chosen by currType: DOWNLOAD, PAUSE, CONTINUE, UPDATE and WAITING
	 * share one string, UNDOWNLOAD, SETUP and OPEN each have their own, and any other value gives
	 * "".
	 */
	public String getAppStatus(){
		String result = "";
		switch(currType){
		case TYPE_UNDOWNLOAD:
			result = "\u4e0d\u53ef\u4e0b\u8f7d";
			break;
		case TYPE_DOWNLOAD:
		case TYPE_PAUSE:
		case TYPE_CONTINUE:
		case TYPE_UPDATE:
		case TYPE_WAITING:
			result = "\u9700\u4e0b\u8f7d";
			break;
		case TYPE_SETUP:
			result = "\u9700\u5b89\u88c5";
			break;
		case TYPE_OPEN:
			result = "\u9700\u6253\u5f00";
			break;
		default: 
			break;
		}
		return result;
	}

	@Override
	public String getDownMsg(){
		return String.valueOf(downMsg.getText());
	}

	/**
	 * 设置当前下载进度
	 * @param downsize 已下载文件大小 
	 * @param filesize 总文件大小
	 */
	@Override
	public void setProgress(long downsize, long filesize){
		// Uses the same percentage arithmetic as ZBDownBtn.setProgress; for example, 1024 of 4096
		// gives 25%.
		if(filesize == 0) return ;
		if(filesize < 0||downsize < 0){
			filesize = Math.abs(filesize);
			downsize = Math.abs(downsize);
		}
		if(downsize > filesize) downsize = filesize;
		//严格按照下载大小和总文件大小计算的百分比
		long progress = downsize * 100 / filesize;

		if (progress < 0) {
			progress = 0;
		}

		// setDownBtnStatus hides both groups, so they must be shown again for the ring and
		// percentage to appear.
		msgGroup.setVisibility(View.VISIBLE);
		downRoundGroup.setVisibility(View.VISIBLE);
		//下载进行中隐藏“下载”按钮图标，显示百分比
		downBtn.setImageResource(common.getResidWithColor(context, "zb_transparent"));
		downPercentText.setText(progress+"%");
		downPercentText.setVisibility(View.VISIBLE);

		downMsg.setVisibility(View.GONE);

		downRoundBar.setMainProgress((int)progress);
		downRoundBar.setVisibility(View.VISIBLE);
		// might set the second progress,e.g.buffer setProgress
		downRoundBar.setSubProgress(100);
		// 100%时隐藏进度并切换为安装状态
		if(progress >= 100){
			// setDownBtnStatus(TYPE_SETUP) then also hides msgGroup and downRoundGroup and clears
			// the icon, leaving only the transparent downBtn visible.
			downPercentText.setVisibility(View.GONE);
			downRoundBar.setVisibility(View.GONE);
			downMsg.setVisibility(View.GONE);
			setDownBtnStatus(TYPE_SETUP);
		}
	}

	@Override
	public void resetStatus() {
		// Leaves msgGroup and downRoundGroup as they are, and does not restore the icon image.
		downRoundBar.setVisibility(View.GONE);
		downPercentText.setVisibility(View.GONE);
		downBtn.setVisibility(View.VISIBLE);
		downMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置ui为简化的显示，隐藏文字和按钮图标
	 */
	@Override
	public void setSimpleUIStats() {
		downMsg.setVisibility(View.GONE);
		downBtn.setVisibility(View.INVISIBLE);
	}
}

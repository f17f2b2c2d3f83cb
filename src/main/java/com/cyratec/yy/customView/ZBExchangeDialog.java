/*
 * Implements an exchange dialog as a RelativeLayout. It inflates its own layout, stays invisible
 * until show() fills it from a GoodsBean, opens with a height animation and shrinks shut on
 * dismiss(). The user enters an account and a quantity, and the add, reduce and text-watcher logic
 * keeps the quantity within what the stored coin balance in the "zb_userLogin" preferences covers.
 * Submitting validates the form and queues sendExchange on a thread pool. Its result comes back
 * through myHandler, which either closes the dialog or, when the reply carries an app link,
 * reopens it as a text notice offering a download. show() must run before any button or watcher is
 * used, because sp and goodsbean are set only there.
 */
package com.cyratec.yy.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

public class ZBExchangeDialog extends RelativeLayout{

	private View layoutView;
	private View dialogBg;
	private LinearLayout dialogLayout;
	private ImageView closeDialog;
	private TextView xcoinNum;
	private TextView accountText;
	private EditText account;
	private TextView numText;
	private ImageView add;
	private ImageView reduce;
	private EditText num;
	private TextView costText;
	private Button dialogBack;
	private Button submit;
	private Activity context;
	private SharedPreferences sp;
	private LinearLayout loadingLayout;
	private View centerLayout;
	/**
	 * True from the start of an expand until a collapse finishes. animateExpanding does nothing
	 * while it is set, and onKeyDown reads it to decide whether Back closes the dialog.
	 */
	private boolean clickFlag;
	
	/**
	 * What-codes for myHandler. The two SEND_DATA codes carry the server result of sendExchange,
	 * and the two STRING_VIEW codes open and close the post-exchange notice.
	 */
	public final int SEND_DATA_TO_SERVICE_SUCCESS = 12;
	public final int SEND_DATA_TO_SERVICE_FAIL = 13;
	public final int SHOW_STRING_VIEW = 14;
	public final int DISMISS_STRING_VIEW = 15;
	private CCommon common = new CCommon();
	private GoodsBean goodsbean;
	/**
	 * Quantity last read from the num field by the add and reduce buttons; setView resets it to 1
	 * on each show.
	 */
	private int exchangeNum = 1;
	/**
	 * Coin price of one item, parsed in setView. It keeps its earlier value when the bean has no
	 * price.
	 */
	private int xcoin = 0;
	private String showStr = "";
	/**
	 * Set while the dialog shows the post-exchange notice. In that mode the two buttons become
	 * download choices, and dismiss() reports isAutoDownload through OnVideoExchange.
	 */
	private boolean isVideoExchangeAction = false;
	private boolean isAutoDownload = false;
	
	/**
	 * 回调接口
	 */
	public interface OnActionListener {
		/**
		 * 更新信币数
		 */
		abstract void OnXcoinUpdate();

		/**
		 * 跳转到赚信币页面
		 */
		abstract void OnJumpEarnCoin();

		/**
		 * 视频兑换
		 * 
		 * @param downloadlink
		 * @param isAutoDownload
		 */
		abstract void OnVideoExchange(String downloadlink, boolean isAutoDownload);
	}
	/**
	 * No-op default so the callbacks can run without null checks. A non-null listener passed to
	 * show() replaces it and is kept for later shows.
	 */
	private OnActionListener listener = new OnActionListener() {
		@Override
		public void OnXcoinUpdate() {
		}

		@Override
		public void OnJumpEarnCoin() {
		}

		@Override
		public void OnVideoExchange(String downloadlink, boolean isAutoDownload) {
		}
	};

	public ZBExchangeDialog(Context context) {
		super(context);
		init(context);
	}

	public ZBExchangeDialog(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The context is cast to Activity, so any other Context type throws ClassCastException here.
	 * The watcher is attached only after findView has resolved num.
	 */
	private void init(Context context) {
		this.context = (Activity) context;
		layoutView = common.getViewWithLayout(context, "zb_exchange_dialog_layout");
		addView(this.layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		findView(context);
		setOnclickListener();
		num.addTextChangedListener(mTextWatcher);
		this.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Both download flags are reset first so a notice from an earlier exchange does not carry
	 * over. initData must run before setView, which reads sp. If clickFlag is still set from a
	 * running collapse, the expand call is ignored.
	 */
	public void show(Activity context, GoodsBean bean, View bg, OnActionListener listener) {
		this.context = context;
		this.goodsbean = bean;
		if(null != listener){
			this.listener = listener;
		}
		dialogBg = bg;
		this.setVisibility(View.VISIBLE);
		if (null != dialogBg) {
			dialogBg.setVisibility(View.VISIBLE);
		}
		isAutoDownload = false;
		isVideoExchangeAction = false;
		initData();
		setView();
		animateExpanding(this.layoutView);
	}

	/**
	 * 获取信币数
	 */
	private void initData(){
		// Every later balance read goes through sp, so the buttons and the watcher depend on a
		// prior show().
		sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// When the post-exchange notice closes, the download choice is reported once with the app
		// link from the server reply. The flag is then cleared so a later dismiss does not report
		// again.
		if(isVideoExchangeAction){
			listener.OnVideoExchange(goodsbean.getApplink(), isAutoDownload);
			isVideoExchangeAction = false;
		}
		// The account field stays disabled while closed; setView re-enables it only for goods
		// whose join type allows editing.
		account.setEnabled(false);
		account.setFocusable(false);
		// Collapses the inner dialogLayout; clickFlag is cleared only when this collapse ends.
		animateCollapsing(dialogLayout);
		if (null != dialogBg) {
			dialogBg.setVisibility(View.GONE);
		}
	}

	private void findView(Context mContext) {
		dialogLayout = (LinearLayout) common.getViewWithID(mContext, "exchange_dialog_layout", this.layoutView);
		closeDialog = (ImageView) common.getViewWithID(mContext, "close_dialog", this.layoutView);
		xcoinNum = (TextView) common.getViewWithID(mContext, "xcoin_num", this.layoutView);
		accountText = (TextView) common.getViewWithID(mContext, "account_text", this.layoutView);
		account = (EditText) common.getViewWithID(mContext, "account", this.layoutView);
		numText = (TextView) common.getViewWithID(mContext, "num_text", this.layoutView);
		add = (ImageView) common.getViewWithID(mContext, "add", this.layoutView);
		reduce = (ImageView) common.getViewWithID(mContext, "reduce", this.layoutView);
		num = (EditText) common.getViewWithID(mContext, "num", this.layoutView);
		costText = (TextView) common.getViewWithID(mContext, "cost_text", this.layoutView);
		dialogBack = (Button) common.getViewWithID(mContext, "dialog_back", this.layoutView);
		submit = (Button) common.getViewWithID(mContext, "dialog_submit", this.layoutView);
		centerLayout = common.getViewWithID(mContext, "center_layout", this.layoutView);
	}

	private void setOnclickListener() {
		/**
		 * 关闭对话框
		 */
		closeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		/**
		 * 加
		 */
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// coin stays 0 when the stored balance is missing or not a number, so no increase
				// can then pass the check below.
				int coin = 0;
				try {
					coin = Integer.parseInt(sp.getString("xcoin_num", ""));
				} catch (Exception e) {
				}
				try {
					// An empty or non-numeric field counts as 1.
					exchangeNum = Integer.parseInt(num.getText().toString());
				} catch (Exception e1) {
					exchangeNum = 1;
				}
				// Example: price 30, balance 100, field showing 3. The count rises to 4, 4*30=120
				// exceeds 100, so it is undone and the field and cost still show 3.
				++exchangeNum;
				if (exchangeNum * xcoin > coin) {// 不能超过总的信币数量；
					--exchangeNum;
				} else {
					num.setText(exchangeNum + "");
					costText.setText("消费信币：" + exchangeNum*xcoin);// 改变消费信币数目字样
				}
			}
		});

		/**
		 * 减
		 */
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					exchangeNum = Integer.parseInt(num.getText().toString());
				} catch (Exception e) {
					exchangeNum = 1;
				}
				// 1 is the floor; at 1 the click changes nothing.
				if (1 != exchangeNum) {
					--exchangeNum;
					num.setText(exchangeNum + "");
					costText.setText("消费信币：" + exchangeNum*xcoin);
				}
			}
		});

		/**
		 * 返回 | 使用流量下载
		 */
		dialogBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In notice mode this button means download over mobile data, so isAutoDownload is
				// set before dismiss and OnVideoExchange receives true. Otherwise Change.isClick
				// decides between simply closing and sending the user to earn coins.
				if(isVideoExchangeAction){
					isAutoDownload = true;
					dismiss();
				}else{
					if(Change.isClick(context, Change.class, 4)){
						dismiss();
					}else{
						listener.OnJumpEarnCoin();
					}
				}
			}
		});

		/**
		 * 提交 | 暂不下载
		 */
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In notice mode the other button leaves isAutoDownload false and falls through to
				// dismiss below.
				if(isVideoExchangeAction){
					isAutoDownload = false;
				}else{
					// The phone checks apply only while the account label reads as the
					// phone-number label and the button is in its submit state. The pattern
					// accepts an optional leading 0, then 13x, 15x or 16x–19x, then eight more
					// digits: 11 digits, or 12 with the 0.
					if("手机号码".equals(accountText.getText().toString()) && "提交".equals(submit.getText().toString()) && 0 == account.length()){
						Toast.makeText(context.getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).show();
						return;
					}else
						if ("手机号码".equals(accountText.getText().toString()) && "提交".equals(submit.getText().toString()) && !String.valueOf(account.getText()).matches("^0{0,1}(13[0-9]|15[0-9]|1[6-9][0-9])[0-9]{8}$")) {
							Toast.makeText(context.getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
							return;
						}
					if(!CCheckForm.isExistString(account.getText().toString())){
						Toast.makeText(context.getApplicationContext(), "请输入兑换账号", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!CCheckForm.isExistString(num.getText().toString())){
						Toast.makeText(context.getApplicationContext(), "请填写兑换数量", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only one item's price is compared with the balance here; the quantity limit
					// comes from the watcher and the add button.
					int totalXcoin = Integer.parseInt(sp.getString("xcoin_num", "0"));
					int currCoin = Integer.parseInt(goodsbean.getCoinPrice());
					if(totalXcoin < currCoin){
						Toast.makeText(context.getApplicationContext(), "信币不足", Toast.LENGTH_SHORT).show();
						
						// When the balance is short, a click record is sent from the pool and the
						// method returns, so the dialog stays open. The pool uses the Thread only
						// as a Runnable.
						CVar.getInstance().threadPool.submit(new Thread(){
							public void run(){
								CRemoteService cRemoteService = new CRemoteService(context);
								cRemoteService.sendClick(context, goodsbean.getId(), "100", "2", "1");
							}
						});
						
						return;
					}
					sendExchange();
				}
				// Reached after a notice choice or after sendExchange is queued, so the form
				// closes while the request may still be running.
				dismiss();
			}
		});
	}

	/**
	 * 发送兑换信息到服务器端
	 */
	private void sendExchange() {
		// Runs on a pool thread and reads the account and quantity fields at that moment. A reply
		// code of "0" is success, and its app link is copied into goodsbean for myHandler to test.
		// A null reply or any other code is failure.
		CVar.getInstance().threadPool.submit(new Thread(){
			public void run(){
				final Message msg = new Message();
				CRemoteService cRemoteService = new CRemoteService(context);
				GoodsBean bean = cRemoteService.sendExchange(context, goodsbean.getId(), account.getText().toString(), num.getText().toString());
				if (null != bean) {
					if (bean.getCode().equals("0")) {// 兑换成功
						msg.what = SEND_DATA_TO_SERVICE_SUCCESS;
						goodsbean.setApplink(bean.getApplink());
					} else {// 兑换失败
						msg.what = SEND_DATA_TO_SERVICE_FAIL;
					}
				} else {// 服务器返回错误
					msg.what = SEND_DATA_TO_SERVICE_FAIL;
				}
				// Any non-empty reply message replaces goodsbean's message, which the result toast
				// then shows.
				if(null != bean && CCheckForm.isExistString(bean.getMsg())){
					goodsbean.setMsg(bean.getMsg());
				}
				// handleMessage is called directly on this pool thread rather than sent. Both
				// result codes reach the final branch, which posts the UI work to myHandler's
				// thread.
				myHandler.handleMessage(msg);
			}
		});
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this view. The notice codes arrive through sendEmptyMessageDelayed.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if(SHOW_STRING_VIEW == msg.what){
				isVideoExchangeAction = true;
				setVisibility(View.VISIBLE);
				if (null != dialogBg) {
					dialogBg.setVisibility(View.VISIBLE);
				}
				setStrView();
				animateExpanding(layoutView);
			}else if(DISMISS_STRING_VIEW == msg.what){
				// If the user already chose from the notice, the flag is false and the delayed
				// close does nothing.
				if(isVideoExchangeAction){
					dismiss();
				}
			}else{
				myHandler.post(new Runnable(){
					public void run(){
						// On success, a non-empty app link reopens the dialog as the notice 500 ms
						// later; without one the dialog simply closes. Either way "isRecord" is
						// stored as true.
						if (SEND_DATA_TO_SERVICE_SUCCESS == msg.what) {// 兑换成功
							listener.OnXcoinUpdate();
							if(CCheckForm.isExistString(goodsbean.getApplink())){
								myHandler.sendEmptyMessageDelayed(SHOW_STRING_VIEW, 500);
							}else{
								dismiss();
							}
							xcoinNum.setText("可用信币："+ sp.getString("xcoin_num", ""));// 更新可用信币
							Toast.makeText(context.getApplicationContext(), goodsbean.getMsg(), Toast.LENGTH_SHORT).show();// 发送成功
							sp.edit().putBoolean("isRecord", true).commit();
						} else if (SEND_DATA_TO_SERVICE_FAIL == msg.what) {
							dismiss();
							listener.OnXcoinUpdate();
							xcoinNum.setText("可用信币："+ sp.getString("xcoin_num", ""));
							if(CCheckForm.isExistString(goodsbean.getMsg())){
								Toast.makeText(context.getApplicationContext(), goodsbean.getMsg(), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context.getApplicationContext(), "兑换失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		};
	};

	/**
	 * Returns true if at least one character is a digit, so "a1" passes. The parse below then
	 * throws, and the catch resets the field to 1.
	 */
	private boolean checkForDigit(String s) {
		boolean b = false;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 文字提示
	 */
	private void setStrView() {
		// Turns the same layout into a text notice: the form fields are hidden and xcoinNum is
		// reused for the message. A non-zero Change.type picks the second message text.
		accountText.setVisibility(View.GONE);
		account.setVisibility(View.GONE);
		numText.setVisibility(View.GONE);
		num.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		reduce.setVisibility(View.GONE);
		costText.setVisibility(View.GONE);
		centerLayout.setVisibility(View.GONE);
		xcoinNum.setVisibility(View.VISIBLE);
		String str = "兑换成功，你可以在\"我的赚吧\"频道的\"我的商品\"里查看该视频。";
		if(0 != Change.type){
			str = "兑换成功，你可以在\"我的锁屏\"频道的\"我的商品\"里查看该视频。";
		}
		// On Wi-Fi both buttons are hidden, auto-download is chosen, and DISMISS_STRING_VIEW
		// closes the notice after 3 s, reporting true. Otherwise the two buttons are relabelled as
		// the download choices.
		if("_WIFI_NETWORK".equals(common.checkNetworkInfo(context))){
			dialogBack.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
			isAutoDownload = true;
			myHandler.sendEmptyMessageDelayed(DISMISS_STRING_VIEW, 3000);
		}else{
			str += "\n\n";
			str += "检测到你没有开启WIFI，是否使用流量下载。（流量费用由运营商收取）";
			dialogBack.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
			dialogBack.setText("使用流量下载");
			submit.setText("暂不下载");
		}
		xcoinNum.setText(str);
	}

	/**
	 * 显示兑换对话框
	 */
	private void setView() {
		// Restores the form that setStrView hid, filling labels and visibility from goodsbean.
		// This must run after initData because the balance text reads sp.
		exchangeNum = 1;
		dialogBack.setText("赚信币");
		submit.setText("提交");
		dialogBack.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		xcoinNum.setVisibility(View.GONE);
		accountText.setVisibility(View.VISIBLE);
		account.setVisibility(View.VISIBLE);
		costText.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.VISIBLE);
		xcoinNum.setText("可用信币："+ sp.getString("xcoin_num", ""));// 更新可用信币
		accountText.setText(goodsbean.getSendAccount());
		// Join type "0" or "2" locks the account to the logged-in user name; other types make it
		// editable and empty, with the bean's hint or a default hint.
		if(CCheckForm.isExistString(goodsbean.getTypeJoin()) && (("0".equals(goodsbean.getTypeJoin()) || "2".equals(goodsbean.getTypeJoin())))){
			account.setEnabled(false);
			account.setFocusable(false);
			account.setText(common.getUsername(context));
		}else{
			account.setEnabled(true);
			account.setFocusable(true);
			account.setFocusableInTouchMode(true);
			account.setText("");
			if(CCheckForm.isExistString(goodsbean.getHint())){
				account.setHint(goodsbean.getHint());
			}else{
				account.setHint("请输入兑换账号");
			}
		}
		// Quantity controls appear only when the bean supplies a quantity label.
		if(CCheckForm.isExistString(goodsbean.getSendNum())){
			numText.setText(goodsbean.getSendNum());
			numText.setVisibility(View.VISIBLE);
			num.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
			reduce.setVisibility(View.VISIBLE);
		}else{
			numText.setVisibility(View.GONE);
			num.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			reduce.setVisibility(View.GONE);
		}
		if(CCheckForm.isExistString(goodsbean.getCoinPrice())){
			xcoin = Integer.parseInt(goodsbean.getCoinPrice());//单个商品的信币
		}
		costText.setText("消费信币："+""+goodsbean.getCoinPrice());//改变消费信币数目字样
		// Setting num last fires the watcher, which recomputes the cost as xcoin times 1.
		num.setText(exchangeNum+"");
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The watcher removes itself so its own setText calls do not re-enter it, and re-adds
			// itself at the end.
			num.removeTextChangedListener(mTextWatcher);
			//兑换数量不会为0，最小为1
			String temp = num.getText().toString();
			// Strips one leading zero: "05" becomes "5". A lone "0" is left here and turned into 1
			// below.
			if(temp.startsWith("0") && temp.length() > 1){
				num.setText(temp.replaceFirst("0", ""));
			}
			//消费信币数量正常显示
			if(checkForDigit(num.getText().toString()) && CCheckForm.isExistString(num.getText().toString())){
				try{
					int changeNum = Integer.parseInt(num.getText().toString());
					if(0 == changeNum){
						changeNum = 1;
						num.setText("1");
					}
					int totalXcoin = Integer.parseInt(sp.getString("xcoin_num",""));
					int xCoin = Integer.parseInt(goodsbean.getCoinPrice());
					// Caps the count at the items the balance covers. With balance 100 and price
					// 30, typing 5 shows 3 with a toast. A balance below the price gives a cap of
					// 0, which the next check lifts to 1. A zero price or a missing balance
					// throws, and the catch sets 1.
					if(changeNum > totalXcoin / xCoin){
						num.setText("" + totalXcoin/ xCoin);
						if(changeNum > 1){
							Toast.makeText(context.getApplicationContext(), "你输入的换兑数量，不能超过最大可换兑数量！", Toast.LENGTH_SHORT).show();
						}
					}
					if(Integer.parseInt(num.getText().toString()) <= 0){
						num.setText("1");
					}
				}catch(Exception e){
					num.setText("1");
					e.printStackTrace();
				}
			}
			num.addTextChangedListener(mTextWatcher);
			num.setSelection(num.length());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// An empty field keeps n at 1, so the cost shows one unit price; a non-numeric field
			// is reset to 1.
			int n = 1;
			String numString = num.getText().toString();
			if(CCheckForm.isExistString(numString)){
				try {
					n = Integer.parseInt(numString);
				} catch (Exception e) {
					n = 1;
					num.setText("1");
				}
			}
			costText.setText("消费信币：" + xcoin*n);
		}
	};
	
	/**
	 * 展开动画
	 * 
	 * @param view
	 */
	public void animateExpanding(final View view) {
		// Below API 11 the view just becomes visible without animating. Measuring with UNSPECIFIED
		// specs gives the full natural height, which the animator then grows to from 0.
		if (!clickFlag) {
			clickFlag = true;
			view.setVisibility(View.VISIBLE);
			if (common.getSDKVersion() >= 11) {
				int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				// An empty quantity is filled with 1 before measuring.
				if(0 == num.length()){
					num.setText("1");
				}
				view.measure(widthSpec, heightSpec);
				ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
				animator.start();
			}
		}
	}

	/**
	 * 收起动画
	 * 
	 * @param view
	 */
	public void animateCollapsing(final View view) {
		InputMethodManager openInput = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shrinks from the current height to 0, then hides the view and clears clickFlag in
		// onAnimationEnd. Until then a new expand is refused. Below API 11 this happens at once.
		if (common.getSDKVersion() >= 11) {
			int origHeight = view.getHeight();
			ValueAnimator animator = createHeightAnimator(view, origHeight, 0);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					view.setVisibility(View.GONE);
					clickFlag = false;
				}
			});
			animator.start();
		} else {
			view.setVisibility(View.GONE);
			clickFlag = false;
		}
	}

	/**
	 * 动画
	 * 
	 * @param view
	 * @param start
	 * @param end
	 * @return
	 */
	public ValueAnimator createHeightAnimator(final View view, int start, int end) {
		// Each frame writes the animated int into the existing layout params' height and reapplies
		// them, so the view must already have layout params. The caller starts the animator.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		animator.setDuration(500);
		return animator;
	}

	/**
	 * 捕获返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back go straight to the parent.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back closes the dialog only while it is open. Otherwise it falls through to the parent.
		// Back repeats are reported as handled.
		if (event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(clickFlag){
					dismiss();
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return true;
	}
}

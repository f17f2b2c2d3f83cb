/*
 * Shows an invite-friends screen whose content comes from the remote service, and lets the user
 * share the returned link through a filtered set of share targets. onCreate binds the views,
 * starts the loading animation and submits a fetch to the shared thread pool. The worker stores
 * the result in bean and passes a status code to myHandler, which switches to the no-network,
 * no-data or content view. gotoShare reads the same bean to build a share chooser, and also
 * submits a click report.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.bean.InviteFriendsBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class ZBInviteFriends extends Activity 
{
	private TextView xcoinTextView;
	private View layoutView;
	private LinearLayout loadingLayout;
	private LinearLayout nonetLayout,nodataLayout;
	private SharedPreferences sp;
	private TextView title,des,info;
	private Button shareButton;
	private ImageView imageView;
	/**
	 * Status codes placed in Message.what by the fetch worker and read by myHandler; only the two
	 * GET codes are ever set in this class.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS=0;
	public final int GET_DATA_FROM_SERVICE_FAIL=1;
	public final int SEND_DATA_TO_SERVICE_SUCCESS=2;
	public final int SEND_DATA_TO_SERVICE_FAIL=3;
	
	/**
	 * Helper used to inflate the layout and look up views and animation resources by string name,
	 * not by generated R ids.
	 */
	private CCommon common=new CCommon();
	/**
	 * Written by the pool thread in getInviteFriendsFromService and read on the UI thread by
	 * setView and gotoShare; it stays null until the first fetch returns.
	 */
	private InviteFriendsBean bean; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		layoutView=common.getViewWithLayout(this, "zb_invite_friends");
		setContentView(layoutView);
		
		// findView must run before init, because init shows loadingLayout and init's fetch result
		// is rendered into the views found here.
		findView();
		init();
		setOnclickListener();
		
	}
	private void findView() 
	{
		((TextView) common.getViewWithID(this,"zb_head_title",layoutView)).setText("邀请好友");
		loadingLayout=((LinearLayout)common.getViewWithID(this,"zb_loading_view",layoutView));
		nonetLayout=((LinearLayout)common.getViewWithID(this,"zb_no_net_view",layoutView));
		nodataLayout=((LinearLayout)common.getViewWithID(this,"zb_no_data_view",layoutView));
		xcoinTextView=(TextView) common.getViewWithID(this,"zb_head_yxcoin_num",layoutView);
		imageView =(ImageView) common.getViewWithID(this,"share_flow",layoutView);
		this.title=(TextView) common.getViewWithID(this,"title",layoutView);
		this.des=(TextView) common.getViewWithID(this,"des",layoutView);
		this.info=(TextView) common.getViewWithID(this,"info",layoutView);
		this.shareButton=(Button) common.getViewWithID(this,"share_button",layoutView);
	}

	private void init()
	{
		// Only xcoin_num is read from these preferences, when the fetch succeeds.
		sp=this.getSharedPreferences("zb_userLogin",Context.MODE_PRIVATE);
		loadingLayout.setVisibility(LinearLayout.VISIBLE);
		ImageView loadingImageView=(ImageView)common.getViewWithID(this,"zb_loading_imageview",layoutView);
		int id=common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,id);
        loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(LinearLayout.GONE);
		nodataLayout.setVisibility(LinearLayout.GONE);
		// The loading view stays visible until myHandler receives a result code.
		getInviteFriendsFromService();
	}
	private void setOnclickListener() 
	{
		common.getViewWithID(this,"zb_head_back_layout",layoutView).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ZBInviteFriends.this.finish();
				int resid=common.getResidWithAnim(ZBInviteFriends.this, "zb_exit_push_right_out");
				overridePendingTransition(0,resid);
			}
		});
		// Tapping the no-data view resets to the loading state and fetches again.
		nodataLayout.setOnClickListener(new  OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				loadingLayout.setVisibility(LinearLayout.VISIBLE);
				nonetLayout.setVisibility(LinearLayout.GONE);
				nodataLayout.setVisibility(LinearLayout.GONE);
				getInviteFriendsFromService();
			}
		});
		nonetLayout.setOnClickListener(new  OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// If the device is still offline, the tap opens system settings instead of
				// retrying; the fetch runs only once a network is reported.
				String state=common.checkNetworkInfo(ZBInviteFriends.this);
				if(state.equals("_NO_NETWORK"))
				{
					// SDK levels above 10 open the general settings screen; older ones open the
					// wireless settings screen.
					if(Build.VERSION.SDK_INT>10)
					{
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
					else 
					{
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				}
				else 
				{
					loadingLayout.setVisibility(LinearLayout.VISIBLE);
					nonetLayout.setVisibility(LinearLayout.GONE);
					nodataLayout.setVisibility(LinearLayout.GONE);
					getInviteFriendsFromService();
				}
			}
		});
		// Sharing needs bean to be loaded; gotoShare returns at once while it is null.
		this.shareButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
				gotoShare();
			}
		});
		
		
	}
	/**********************************************取得数据相关开始***********************************************************/
	Handler myHandler = new Handler()
	{
		// handleMessage is called directly from the pool thread, not through sendMessage, so this
		// method runs off the UI thread. Posting the Runnable moves the view updates onto the
		// looper this Handler was created on, which is the main thread; removing the post would
		// touch views from a worker thread.
		public void handleMessage(final Message msg) 
		{
			myHandler.post(new Runnable() 
			{ 
				@Override
				public void run() 
				{  
					if(msg.what==GET_DATA_FROM_SERVICE_SUCCESS)
					{
						loadingLayout.setVisibility(LinearLayout.GONE);
						xcoinTextView.setText("信币："+sp.getString("xcoin_num", ""));
						setView();
					}
					else if(GET_DATA_FROM_SERVICE_FAIL==msg.what)
					{
						loadingLayout.setVisibility(LinearLayout.GONE);
						// A failure is shown as no network when the device reports being offline,
						// otherwise as no data, including server replies with a non-"0" code.
						String state=common.checkNetworkInfo(ZBInviteFriends.this);
						if(state.equals("_NO_NETWORK"))
						{
							nonetLayout.setVisibility(LinearLayout.VISIBLE);
							nodataLayout.setVisibility(LinearLayout.GONE);
						}
						else 
						{ 
							nonetLayout.setVisibility(LinearLayout.GONE);
							nodataLayout.setVisibility(LinearLayout.VISIBLE);
						}
						
					}
					else if(SEND_DATA_TO_SERVICE_SUCCESS==msg.what)
					{
						
					}
					else if(SEND_DATA_TO_SERVICE_FAIL==msg.what)
					{
						;
					}
				}
			});
		}
	};
	private void getInviteFriendsFromService() 
	{
		CVar.getInstance().threadPool.submit(new Thread()
		{
			@Override
			public void run() 
			{
				Message msg=new Message();
				// The old result is cleared first, so if the call returns null the bean stays null
				// and gotoShare does nothing.
				if(bean!=null)
				{
					bean=null;
				}
				CRemoteService remoteService=new CRemoteService(ZBInviteFriends.this);
				bean=remoteService.getInviteFriendsData(ZBInviteFriends.this);
				if(bean!=null)
				{
					// Only a non-null bean whose code is exactly "0" counts as success; a null
					// bean or any other code, for example "1", is reported as a fetch failure.
					if(bean.getCode().equals("0"))
					{
						msg.what=GET_DATA_FROM_SERVICE_SUCCESS;
					}
					else 
					{
						msg.what=GET_DATA_FROM_SERVICE_FAIL;
					}
				}
				else 
				{
					msg.what=GET_DATA_FROM_SERVICE_FAIL;
				}
				myHandler.handleMessage(msg);
			}
		});
	}
	
	private void setView()
	{
		// With no image URL the image view is hidden instead of keeping its layout placeholder.
		if(CCheckForm.isExistString(bean.getImageUrl()))
		{
			ImageLoader.getInstance().displayImage(bean.getImageUrl(),imageView);
		}
		else 
		{
			imageView.setVisibility(ImageView.GONE);
		}
		
		this.title.setText(bean.getTitle());
		this.des.setText(bean.getDes());
		this.info.setText(bean.getInfo());
	} 
	private void gotoShare() 
	{
		// Copies the shared field once so that a refetch clearing bean on the pool thread cannot
		// make it null between the check and the reads below.
		InviteFriendsBean current=bean;
		if(current==null)
		{
			return;
		}
		String appshare_content=current.getShareUrl();
		if(CCheckForm.isExistString(appshare_content))
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// Lists every activity that accepts a plain-text ACTION_SEND, so each can be offered
			// as its own explicit intent.
			List<ResolveInfo> resInfo = this.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			if (resInfo != null && !resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();

				for (ResolveInfo resolveInfo : resInfo) {
					Intent targeted = new Intent(intent);
					targeted.setType("text/plain");
					ActivityInfo activityInfo = resolveInfo.activityInfo;

					String packageName = activityInfo.packageName;

					if (packageName != null) {
						// Keeps only targets whose package or activity name matches a fixed list;
						// every other share handler is left out of the chooser.
						if (packageName.contains("com.android.mms")
								|| activityInfo.name
										.contains("com.tencent.WBlog")
								|| activityInfo.name
										.contains("com.sina.weibo")
								|| activityInfo.name.contains("com.tencent.mm")
								|| activityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity")) {

							targeted.putExtra(Intent.EXTRA_TEXT,appshare_content);
							// 包名
							targeted.setPackage(activityInfo.packageName);
							// 分享的Activity
							targeted.setClassName(activityInfo.packageName,
									activityInfo.name);

							
							targetedShareIntents.add(targeted);

						}
					}

				}

				if (targetedShareIntents != null && !targetedShareIntents.isEmpty()) {
					// The first kept intent becomes the chooser's base and the others are passed
					// as initial intents. With three matches, one is removed for the base and two
					// go into EXTRA_INITIAL_INTENTS, so all three appear.
					Intent chooserIntent = Intent
							.createChooser(targetedShareIntents.remove(0),"请选择您要分享的方式");
							
					
					if (chooserIntent == null) {
						return;
					}

					chooserIntent
							.putExtra(
									Intent.EXTRA_INITIAL_INTENTS,
									targetedShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(this, "找不到分享的组件", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "找不到分享的组件", Toast.LENGTH_SHORT).show();
				}
			}
			
			
			
			// The click report is submitted whenever a share URL exists, even if no matching
			// target was found and only the toast was shown.
			CVar.getInstance().threadPool.submit(new Thread()
			{
				@Override
				public void run() 
				{
					CRemoteService remoteservice=new CRemoteService(ZBInviteFriends.this);
					remoteservice.sendClick(ZBInviteFriends.this,"0","200","4","1");
				}
			});
		}
	}
	/**********************************************取得数据相关结束**********************************************************/
	protected void onResume() 
	{
		super.onResume();
		// Checked on every resume, so a change to the global isShowXinBi flag takes effect when
		// the user returns to this screen.
		xcoinTextView.setVisibility(CVar.getInstance().isShowXinBi?View.VISIBLE:View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Keys other than back follow the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean flag=true;
		// Only the first back press finishes; held-back repeats return true and never reach the
		// superclass.
		if (event.getRepeatCount() == 0&&keyCode==KeyEvent.KEYCODE_BACK) 
		{ 
			ZBInviteFriends.this.finish();
			int resid=common.getResidWithAnim(ZBInviteFriends.this, "zb_exit_push_right_out");
			// The exit animation is applied right after finish so that the screen closes with the
			// same transition as the header back button.
			overridePendingTransition(0,resid);
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}

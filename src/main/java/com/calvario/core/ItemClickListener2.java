/*
 * Handles taps on the paged lock-screen menu grid by looking up the tapped menu entry and acting
 * on its note type. Depending on the type it toggles wifi, mobile data, airplane mode or ringer
 * mode, saves the current screen as an image, or opens an app or ad page. The toggle state for
 * each type lives in the sp_setting preferences under shortcut_state plus the type. That flag is
 * read before acting and inverted afterwards, and the UI handler is then sent message 35.
 */
package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CVar;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单项点击监听器
 * 
 * 
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final LockScreenController owner;

	ItemClickListener2(LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 每页10项
		int currentIndex = this.owner.menuPager.getCurrentItem() * 10 + position;

		// Pages hold ten entries each, so the index computed above maps page 2, position 3 to menu
		// item 23.
		LockMenuBean bean = (LockMenuBean) this.owner.menuItems.get(currentIndex);

		String type = bean.getNote();
		//设置
		SharedPreferences preferences=this.owner.context.getSharedPreferences("sp_setting",Context.MODE_PRIVATE);
		// show is the state before this tap, and is false when the type has never been toggled;
		// the branches below set the opposite state.
		boolean show = preferences.getBoolean("shortcut_state"+type,false);


		if (!type.equals("ad")) {
			// Every non-ad entry first passes its url to the helper's startTask with codes 4 and
			// 0.
			this.owner.helper.startTask(this.owner.context, bean.getUrl(), 4, 0);
		}
		if (type.equals("save_image")) {//保存图片
			if (this.owner.screenPager != null) {
				// Captures the screen pager as a bitmap; cacheUserIcon runs only when the capture
				// returns one.
				Bitmap bitmap = BitmapLoader.getViewBitmap(this.owner.screenPager);
				if (bitmap != null) {
					this.owner.cacheUserIcon(bitmap);
				}
			} else {
				LockScreenController.showToast(owner, "图片保存失败！");
			}
		}else if(type.equals("wifi")){
			if(show) {
				this.owner.wifiManager.setWifiEnabled(false);
			}else {
				this.owner.wifiManager.setWifiEnabled(true);
			}
		}else if(type.equals("data")){
			if(show){
				LockScreenController.setMobileDataEnabled(owner,this.owner.context,false);
			}else{
				LockScreenController.setMobileDataEnabled(owner,this.owner.context,true);
			}


		}else if(type.equals("flight_mode")){
			if(show){
				this.owner.disableAirplaneMode();
			}else{
				this.owner.enableAirplaneMode();
			}
		}else if (type.equals("app")) {//应用汇
			this.owner.selectedAd = bean;
			this.owner.handleItemClick();
		}else if (type.equals("more")) { //更多
			this.owner.selectedAd = bean;
			Intent intent = new Intent(this.owner.context,
					HD30ViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Bundle bundle = new Bundle();

			bundle.putString("fromView", "32");
			bundle.putString("menuid", this.owner.selectedAd.getAdid());

			bundle.putString("adclicktype", "6");

			intent.putExtras(bundle);

			this.owner.context.startActivity(intent);
		}else if (type.equals("ad")) { //原生广告
			// Re-reads the same entry that bean already holds.
			this.owner.selectedAd = (LockMenuBean)this.owner.menuItems.get(currentIndex);
			// 发送点击数
			List<RequestAD> arrRequestADs = new ArrayList<RequestAD>();
			
			ResponseAD responseAD = new ResponseAD();
			responseAD.setId(this.owner.selectedAd.getAdid());
			responseAD.setAdid(this.owner.selectedAd.getAdid());
			responseAD.setInid(this.owner.selectedAd.getName());
			responseAD.setClicktype("9007");
			
			RequestAD requestAD = new RequestAD();
			requestAD.setClicktype("9007");
			// The click status is 111 when the setup status is 3, otherwise 0.
			if (responseAD.getSetupstatus() == 3) {
				requestAD.setClickstatus("111");
			} else {
				requestAD.setClickstatus("0");
			}
			
			requestAD.setAdid(this.owner.selectedAd.getAdid());
			requestAD.setInid(this.owner.selectedAd.getName());
			
			arrRequestADs.add(requestAD);
			// The click report is submitted to the shared thread pool rather than run on this
			// thread.
			CVar.getInstance().threadPool.submit(new ItemClickAdSendThread(this,
					arrRequestADs));
			Intent intent = new Intent(this.owner.context,
					LockDetailActivity.class);
			intent.putExtra("isFromLockScreen", true);
			intent.putExtra("id", this.owner.selectedAd.getAdid());
			intent.putExtra("bean", responseAD);
			
			intent.putExtra("clickType", "9007");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			this.owner.context.startActivity(intent);
		}else if (type.equals("vibrate")) {//震动
			if(show){
				LockScreenController.applyRingerMode(owner, 1, false);
			}else{
				LockScreenController.applyRingerMode(owner, 1, true);
			}
		}else if (type.equals("silent")) {//静音
			if(show){
				LockScreenController.applyRingerMode(owner, 0, false);
			}else{
				LockScreenController.applyRingerMode(owner, 0, true);
			}
		}
		// The stored flag flips for every type, including ones like save_image and more whose
		// branches ignore it.
		if(show){
			preferences.edit().putBoolean("shortcut_state"+type,false).commit();
		}else{
			preferences.edit().putBoolean("shortcut_state"+type,true).commit();
		}
		owner.uiHandler.sendEmptyMessage(35);
	}
}

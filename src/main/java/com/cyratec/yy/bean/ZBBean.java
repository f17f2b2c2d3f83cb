package com.cyratec.yy.bean;

import java.util.List;

/**
 * One parsed coin reply (menu, mall, earn-coins and task lists). code, msg, tid, reqid, xcoin,
 * adList and adList_need are CBean's.
 */
public class ZBBean extends CBean {

	private String adNum;
	private String serverCurrDate;
	private List<ResponseAD> bannerBean;
	private List<BroadcastBean> broadcastBeans;
	private List<EarnBean> earnBeans;
	/** Category names, parallel to allGoodsList: index i of one matches index i of the other. */
	private List<String> goodCategorys;
	private List<List<GoodsBean>> allGoodsList;

	public String getAdNum() {
		return adNum;
	}

	public void setAdNum(String adNum) {
		this.adNum = adNum;
	}

	public String getServerCurrDate() {
		return serverCurrDate;
	}

	public void setServerCurrDate(String serverCurrDate) {
		this.serverCurrDate = serverCurrDate;
	}

	public List<ResponseAD> getBannerBean() {
		return bannerBean;
	}

	public void setBannerBean(List<ResponseAD> bannerBean) {
		this.bannerBean = bannerBean;
	}

	public List<BroadcastBean> getBroadcastBeans() {
		return broadcastBeans;
	}

	public void setBroadcastBeans(List<BroadcastBean> broadcastBeans) {
		this.broadcastBeans = broadcastBeans;
	}

	public List<EarnBean> getEarnBeans() {
		return earnBeans;
	}

	public void setEarnBeans(List<EarnBean> earnBeans) {
		this.earnBeans = earnBeans;
	}

	public List<String> getGoodCategorys() {
		return goodCategorys;
	}

	public void setGoodCategorys(List<String> goodCategorys) {
		this.goodCategorys = goodCategorys;
	}

	public List<List<GoodsBean>> getAllGoodsList() {
		return allGoodsList;
	}

	public void setAllGoodsList(List<List<GoodsBean>> allGoodsList) {
		this.allGoodsList = allGoodsList;
	}
}

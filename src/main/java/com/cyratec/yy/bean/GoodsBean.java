package com.cyratec.yy.bean;

/**
 * One item of the coin mall, or the reply of the exchange detail and exchange calls (code, msg).
 * It is a ResponseAD so that a downloadable item (applink, appsize) goes through the download
 * code; id, name, slogan and imageurl are ResponseAD's. Serializable through ResponseAD.
 */
public class GoodsBean extends ResponseAD {

	private String code;
	private String msg;
	private String categoryId;
	private String categoryIcon;
	private String categoryName;
	private String goodsIcon;
	private String icon;
	private String coinPrice;
	private String marketPrice;
	private String costXcoin;
	private String type;
	private String status;// "1" / "2": shown differently in the mall grid
	private String typeJoin;// goods_join
	private String sendAccount;
	private String sendNum;
	private String hint;// text_hint
	private String flowImage;
	private String desTitle;
	private String des;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryIcon() {
		return categoryIcon;
	}

	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public void setGoodsIcon(String goodsIcon) {
		this.goodsIcon = goodsIcon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCoinPrice() {
		return coinPrice;
	}

	public void setCoinPrice(String coinPrice) {
		this.coinPrice = coinPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setCostXcoin(String costXcoin) {
		this.costXcoin = costXcoin;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTypeJoin() {
		return typeJoin;
	}

	public void setTypeJoin(String typeJoin) {
		this.typeJoin = typeJoin;
	}

	public String getSendAccount() {
		return sendAccount;
	}

	public void setSendAccount(String sendAccount) {
		this.sendAccount = sendAccount;
	}

	public String getSendNum() {
		return sendNum;
	}

	public void setSendNum(String sendNum) {
		this.sendNum = sendNum;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getFlowImage() {
		return flowImage;
	}

	public void setFlowImage(String flowImage) {
		this.flowImage = flowImage;
	}

	public String getDesTitle() {
		return desTitle;
	}

	public void setDesTitle(String desTitle) {
		this.desTitle = desTitle;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}

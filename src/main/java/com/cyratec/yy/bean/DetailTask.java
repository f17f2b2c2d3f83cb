package com.cyratec.yy.bean;

import java.io.Serializable;

/**
 * One day of a coin task (JSON "task" items). Serializable because ResponseAD keeps a list of
 * them and is passed in Intents.
 */
public class DetailTask implements Serializable {

	private String id;
	private String date;
	private String coin;
	private String tips;
	private String status;// 0 = not done yet

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

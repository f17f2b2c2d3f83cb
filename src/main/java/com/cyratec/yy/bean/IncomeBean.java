package com.cyratec.yy.bean;

import java.io.Serializable;

/**
 * One income line of "my coins" (income_name, income_num) or one sign-in award (obid, name,
 * coin, signinDays, award, state). Serializable because MyZBBean is passed in Intents.
 */
public class IncomeBean implements Serializable {

	private String incomeName;
	private String incomeNum;
	private String obid;
	private String name;
	private String num;
	private String signinDays;
	private String award;
	private String state;

	public String getIncomeName() {
		return incomeName;
	}

	public void setIncomeName(String incomeName) {
		this.incomeName = incomeName;
	}

	public String getIncomeNum() {
		return incomeNum;
	}

	public void setIncomeNum(String incomeNum) {
		this.incomeNum = incomeNum;
	}

	public void setObid(String obid) {
		this.obid = obid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSigninDays() {
		return signinDays;
	}

	public void setSigninDays(String signinDays) {
		this.signinDays = signinDays;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

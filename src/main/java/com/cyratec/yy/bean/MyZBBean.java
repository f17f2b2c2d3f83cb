package com.cyratec.yy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coin account: result code and message, profile, incomes and records. Serializable
 * because it is passed in Intents; the lists are the parser's ArrayLists.
 */
public class MyZBBean implements Serializable {

	private String code;
	private String msg;
	private String userid;
	private String nickName;
	private String sex;
	private String age;
	private String phone;
	private String phoneBind;// "1" = phone bound
	private String qq;
	private String email;
	private String xcoin;
	private String feedbackDes;
	private List<IncomeBean> incomes;
	private List<RecordBean> recordBeans;

	/**
	 * Clears both lists in place, like CBean.recycle(); null lists are skipped.
	 */
	public void recycle() {
		if (incomes != null) {
			incomes.clear();
		}
		if (recordBeans != null) {
			recordBeans.clear();
		}
	}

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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isPhoneBind() {
		return "1".equals(phoneBind);
	}

	public void setPhoneBind(String phoneBind) {
		this.phoneBind = phoneBind;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setXcoin(String xcoin) {
		this.xcoin = xcoin;
	}

	public String getFeedbackDes() {
		return feedbackDes;
	}

	public void setFeedbackDes(String feedbackDes) {
		this.feedbackDes = feedbackDes;
	}

	public List<IncomeBean> getIncomes() {
		return incomes;
	}

	public void setIncomes(List<IncomeBean> incomes) {
		this.incomes = incomes;
	}

	public List<RecordBean> getRecordBeans() {
		return recordBeans;
	}

	public void setRecordBeans(List<RecordBean> recordBeans) {
		this.recordBeans = recordBeans;
	}
}

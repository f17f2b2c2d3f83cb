package com.cyratec.yy.bean;

import java.io.Serializable;

/**
 * One record line (task, exchange, invite or ranking record, or a "my coins" menu entry).
 * Serializable because MyZBBean is passed in Intents.
 */
public class RecordBean implements Serializable {

	private String id;
	private String recordName;
	private String recordNum;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

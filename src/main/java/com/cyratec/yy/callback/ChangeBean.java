package com.cyratec.yy.callback;

/**
 * What a download button hands to Change.isChange: the download link (session), the button's
 * current label, and the view plus the callback that continues the download once allowed.
 */
public class ChangeBean {

	public Object session;
	public String downBtnText;
	public Object data;
	public Callback callback;

	public ChangeBean() {
	}

	public ChangeBean(Object data, Callback callback) {
		this.data = data;
		this.callback = callback;
	}

	public interface Callback {
		void callback(Object obj);
	}
}

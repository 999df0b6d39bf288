/*
 * Plain holder for a signing outcome. result starts at 0, userSignature at null and the error
 * message at an empty string, so getErrMsg returns null only if null is set.
 */
package com.renlelio.wlan;

public class SignView {
	/**错误信息*/
	private String m_strErrMsg = "";
	
	
	public String getErrMsg() {
		return m_strErrMsg;
	}

	public int getResult() {
		return result;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setErrMsg(String msg) {
		m_strErrMsg = msg;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	/**签名结果*/
	private int result;

	/**用户签名值*/
	private String userSignature;
}

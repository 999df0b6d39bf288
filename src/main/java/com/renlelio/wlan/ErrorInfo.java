/*
 * Holds an error code and message; until set, code is 0 and message is null.
 */
package com.renlelio.wlan;

/**错误信息*/
public class ErrorInfo {
	/**错误码**/
	private int code;
	/**错误信息**/
	private String message;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	
}

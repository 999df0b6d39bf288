/*
 * Plain mutable holder of four strings, each null until its setter runs. An instance is the
 * argument ClientSDK.transmitInfoNative receives.
 */
package com.renlelio.wlan;

public class DeviceInfo {
	private String filePath;
	private String strImei;
	private String strImsi;
	private String strMac;
	
	public String getFilePath() {
		return filePath;
	}
	public String getStrImei() {
		return strImei;
	}
	public String getStrImsi() {
		return strImsi;
	}
	public String getStrMac() {
		return strMac;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setStrImei(String strImei) {
		this.strImei = strImei;
	}
	public void setStrImsi(String strImsi) {
		this.strImsi = strImsi;
	}
	public void setStrMac(String strMac) {
		this.strMac = strMac;
	}
}

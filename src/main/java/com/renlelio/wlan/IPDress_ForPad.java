/*
 * Plain holder for three address strings, one per kind of request. Each stays null until set, and
 * no setter checks or normalizes its value.
 */
package com.renlelio.wlan;

public class IPDress_ForPad {
	/**获取设备名称地址*/
	private String strGetDeviceName;
	/**申请证书地址*/
	private String strApplySecCertIP;
	/**设备认证地址*/
	private String strDeviceOuthIp;
	
	public String getStrApplySecCertIP() {
		return strApplySecCertIP;
	}
	public String getStrDeviceOuthIp() {
		return strDeviceOuthIp;
	}
	public String getStrGetDeviceName() {
		return strGetDeviceName;
	}
	public void setStrApplySecCertIP(String strApplySecCertIP) {
		this.strApplySecCertIP = strApplySecCertIP;
	}
	public void setStrDeviceOuthIp(String strDeviceOuthIp) {
		this.strDeviceOuthIp = strDeviceOuthIp;
	}
	public void setStrGetDeviceName(String strGetDeviceName) {
		this.strGetDeviceName = strGetDeviceName;
	}
	

	
}

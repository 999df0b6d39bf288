package com.renlelio.wlan.phone;

/**
 * Stand-in for the device client SDK's phone address holder (outside code, not in this tree).
 * A plain data holder like IPDress_ForPad: the certificate server address and the SMS number.
 */
public class IPDress_ForPhone {
	/**申请证书地址*/
	private String strApplySecCertIP;
	/**短信号码*/
	private String strSMSNumber;

	public String getStrApplySecCertIP() {
		return strApplySecCertIP;
	}
	public String getStrSMSNumber() {
		return strSMSNumber;
	}
	public void setStrApplySecCertIP(String strApplySecCertIP) {
		this.strApplySecCertIP = strApplySecCertIP;
	}
	public void setStrSMSNumber(String strSMSNumber) {
		this.strSMSNumber = strSMSNumber;
	}
}

/*
 * Mutable holder for one parsed response. ResponseHandler creates one per response element and
 * sets its result and errormsg from the trimmed element text, while deviceName changes only
 * through its own setter.
 */
package com.renlelio.wlan;

public class DeviceName {
	/**
	 * 设备名称
	 */
	private String deviceName;
	/**错误信息*/
	private  String errormsg;
	/**交易状态*/
	private String result;
	
	
	/**获取设备名称*/
	public String getDeviceName()
	{
		return deviceName;
	}
	/**获取错误信息*/
	public String getErrormsg()
	{
		return errormsg;
	}
	
	/**获取交易状态*/
	public 	String getResult()
	{
		return result;
	}
	/**设置设备名称*/
	public void setDeviceName( String  deviceName)
	{
		this.deviceName = deviceName;
	}
	/**设置错误信息*/
	public void setErrormsg(String errormsg)
	{
		this.errormsg = errormsg;
	}
	/**设置交易状态*/
	public void setResult( String result)
	{
		this.result= result;
	}
	
}

/*
 * Builds the XML body of an authorization request from the inherited request fields plus product
 * id, picture size, subscription count and channel id, with toString as the single entry point.
 * One timestamp in whole seconds is computed per build and fed to the Timestamp element, to
 * createSignature and to the static mark, so all three describe the same instant. Any failure
 * makes toString return null and records the reason in status, which callers read back through
 * getStatus.
 */
package com.zentezo.vending.auth;

import android.util.Xml;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.AppIdentity;
import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

import app.purchase.ResultCode;

public class AuthRequest extends RequestInfo {

	private final String	logTag	= "AuthRequest";
	/**
	 * 商品id
	 */
	private String			programId;
	// 状态码
	private ResultCode		status;
	/**
	 * 图片尺寸
	 */
	private String			pictureSize;

	private String			subsNumb;

	private String			channelId;

	/**
	 * 构造方法
	 */
	public AuthRequest() {
		// Defaults used when the matching setters are never called; programId stays null until
		// setProgramId, and it is written both into the XML and into the signed plain text.
		super();
		programId = null;
		pictureSize = "320";
		subsNumb = "1";
		channelId = "0";
	}

	/**
	 * 创建数字签名<br>
	 * 由: 1.渠道编码<br>
	 * 2.商品id<br>
	 * 3.appid<br>
	 * 4.unixtime<br>
	 * 5.渠道id<br>
	 * 由&联合组成的字符串经摘要后转为大写十六进制,再做Base64编码
	 * 
	 * @param timeStamp
	 * @return
	 */
	private String createSignature(String timeStamp) {
		// Plain text is channelCode&programId&appId&timeStamp&channelId, e.g. "c&p&a&5&0" for
		// channel code c, product p, app a, time 5 and the default channel id 0; the order must
		// match whatever checks the signature.
		StringBuilder signature = new StringBuilder(getChannelCode());
		signature.append("&").append(programId).append("&").append(getAppId()).append("&").append(timeStamp)
			.append("&").append(channelId);
		PurchaseListenerHandler.log(0, logTag, "plain text: " + signature.toString());

		byte[] digest = IdentifyApp.digest(signature.toString());
		// A null digest aborts signing; toString then passes the null on to the Signature element.
		if (digest == null) {
			PurchaseListenerHandler.log(2, logTag, "create signature failed.");
			return null;
		}
		
		String signature16 = "";
		int n;
		StringBuffer hexString = new StringBuffer(signature16);

		// Each signed byte is mapped to 0..255 and written as two hex digits, e.g. -1 becomes 255
		// and "ff", 10 becomes "0a", so the string is always twice the digest length before being
		// upper-cased.
		for (int i = 0; i < digest.length; i++) {
			n = (int) digest[i];
			if (n < 0)
				n = 256 + n;
			if (n < 16)
				hexString.append("0");
			hexString.append(Integer.toHexString(n));
		}
		signature16 = hexString.toString().toUpperCase();

		// The hex text is pure ASCII, so the platform default charset yields the same bytes that
		// are then Base64-encoded.
		byte[] tempSig = signature16.getBytes();

		String base64Sig = IdentifyApp.base64encode(tempSig);

		return base64Sig;
	}

	/**
	 * 返回查询状态
	 * 
	 * @return
	 */
	public final ResultCode getStatus() {
		return status;
	}

	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public final void setSubsNumb(String subsNumb) {
		this.subsNumb = subsNumb;
	}

	public final void setPictureSize(String pictureSize) {
		this.pictureSize = pictureSize;
	}

	public final void setProgramId(String programId) {
		this.programId = programId;
	}

	/**
	 * 重写toString方法，组成xml
	 */
	@Override
	public String toString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String result = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Trusted2AuthReq");

			serializer.startTag("", "MsgType");
			serializer.text("Trusted2AuthReq");
			serializer.endTag("", "MsgType");
			// 版本号
			serializer.startTag("", "Version");
			serializer.text("1.0.0");
			serializer.endTag("", "Version");
			serializer.startTag("", "SessionID");
			serializer.text("0");
			serializer.endTag("", "SessionID");
			// 操作系统id
			serializer.startTag("", "osid");
			serializer.text("1");
			serializer.endTag("", "osid");
			// paycode
			serializer.startTag("", "PayCode");
			serializer.text(getPayCode());
			serializer.endTag("", "PayCode");
			// 渠道编码
			serializer.startTag("", "AppID");
			serializer.text(getChannelCode());
			serializer.endTag("", "AppID");
			// 商品id
			serializer.startTag("", "ProgramId");
			serializer.text(programId);
			serializer.endTag("", "ProgramId");
			// 时间戳
			String timeStamp = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).toString();
			serializer.startTag("", "Timestamp");
			serializer.text(timeStamp);
			serializer.endTag("", "Timestamp");
			// 签名
			serializer.startTag("", "Signature");
			serializer.text(createSignature(timeStamp));
			serializer.endTag("", "Signature");
			// 图片尺寸
			serializer.startTag("", "PictureSize");
			serializer.text(pictureSize);
			serializer.endTag("", "PictureSize");
			// SubsNumb
			serializer.startTag("", "SubsNumb");
			serializer.text(subsNumb);
			serializer.endTag("", "SubsNumb");
			// 静态签名
			serializer.startTag("", "StaticMark");
			// The static mark is derived from the same timestamp; a nonzero last error from
			// AppIdentity makes the whole request fail with AUTH_STATICMARK_FIALED and a null
			// result.
			String staticMark = AppIdentity.getAppTrustInfo(timeStamp);
			if (AppIdentity.getLastError() != 0) {
				status = ResultCode.AUTH_STATICMARK_FIALED;
				PurchaseListenerHandler.log(2, logTag, "create static mark failed." + "code=" + status);
				return result;
			}
			PurchaseListenerHandler.log(-1, logTag, "Static Mark->" + staticMark);
			serializer.text(staticMark);
			serializer.endTag("", "StaticMark");
			// program Hash
			serializer.startTag("", "programHash");
			// programHash is always sent as an empty element.
			serializer.text("");
			serializer.endTag("", "programHash");
			// imsi
			serializer.startTag("", "imsi");
			serializer.text(getImsi());
			serializer.endTag("", "imsi");
			// imei
			serializer.startTag("", "imei");
			serializer.text(getImei());
			serializer.endTag("", "imei");
			//ChannelID
			serializer.startTag("", "ChannelID");
			serializer.text(channelId);
			serializer.endTag("", "ChannelID");
			//sidSignature
			serializer.startTag("", "sidSignature");
			serializer.text(getSignView().getUserSignature());
			serializer.endTag("", "sidSignature");
			// end
			serializer.endTag("", "Trusted2AuthReq");
			serializer.endDocument();
		} catch (Exception e) {
			PurchaseListenerHandler.logError(logTag, "create AuthRequest xml file failed!!", e);
			status = ResultCode.XML_EXCPTION_ERROR;
			return result;
		}
		// status is only assigned on failure, so after a successful build it still holds whatever
		// an earlier failed build left, or null.
		result = writer.toString();
		return result;
	}
}

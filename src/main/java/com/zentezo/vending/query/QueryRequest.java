/*
 * Holds the query request data, and toString serializes it into a Trusted2QueryReq XML document.
 * The document carries a timestamp in seconds and a signature computed from the channel code, pay
 * code, app id and that same timestamp. Serializer exceptions are caught inside toString, which
 * then returns whatever was written so far and records XML_EXCPTION_ERROR in result.
 */
package com.zentezo.vending.query;

import static com.zentezo.vending.util.PurchaseListenerHandler.logError;

import android.util.Xml;

import app.purchase.ResultCode;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.IdentifyApp;

import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

public class QueryRequest extends RequestInfo {
	/**
	 * Stays null unless toString hits an exception.
	 */
	private ResultCode result;
	private String programId;
	private final String tag = "QueryRequest";

	public final ResultCode getResult() {
		return result;
	}

	public final void setProgramId(String value) {
		programId = value;
	}

	// Signature的计算方法：将ChannelCode、PayCode、AppId和Timestamp四个字段按此顺序用"&"拼成一个字符串，
	// 做摘要运算，取得的哈希结果16进制化后，转换成大写，对这个大写的文本做BASE64处理，得到Signature。
	private String buildSignature(String timestamp) {
		// Returns null when IdentifyApp.digest returns null.
		StringBuilder buffer = new StringBuilder(getChannelCode());
		buffer.append("&").append(getPayCode()).append("&").append(getAppId())
				.append("&").append(timestamp);

		byte digest[] = IdentifyApp.digest(buffer.toString());
		if (digest != null) {
			StringBuffer hex = new StringBuffer("");
			for (int i = 0; i < digest.length; i++) {
				// Digest bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a
				// leading zero so that each byte gives two hex digits: bytes 10 and -1 give
				// "0aff", which becomes "0AFF" before Base64.
				int value = digest[i];
				if (value < 0)
					value += 256;
				if (value < 16)
					hex.append("0");
				hex.append(Integer.toHexString(value));
			}

			return IdentifyApp.base64encode(hex.toString()
					.toUpperCase().getBytes());
		} else
			return null;
	}

	@Override
	public String toString() {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "Trusted2QueryReq");

			xmlSerializer.startTag("", "MsgType");
			xmlSerializer.text("Trusted2QueryReq");
			xmlSerializer.endTag("", "MsgType");

			xmlSerializer.startTag("", "Version");
			xmlSerializer.text("1.0.0");
			xmlSerializer.endTag("", "Version");

			xmlSerializer.startTag("", "PayCode");
			xmlSerializer.text(getPayCode());
			xmlSerializer.endTag("", "PayCode");

			xmlSerializer.startTag("", "AppID");
			// The AppID element carries the channel code, while the signature uses getAppId.
			xmlSerializer.text(getChannelCode());
			xmlSerializer.endTag("", "AppID");

			xmlSerializer.startTag("", "ProgramId");
			xmlSerializer.text(programId);
			xmlSerializer.endTag("", "ProgramId");

			Calendar calendar = Calendar.getInstance();
			// Milliseconds are divided by 1000 into whole seconds, so 123456 ms becomes "123".
			String timestamp = Long.valueOf(calendar.getTimeInMillis()
					/ 1000L).toString();
			xmlSerializer.startTag("", "Timestamp");
			xmlSerializer.text(timestamp);
			xmlSerializer.endTag("", "Timestamp");

			// The same timestamp string is passed in so that the Signature matches the Timestamp
			// element.
			String signature = buildSignature(timestamp);

			xmlSerializer.startTag("", "Signature");
			xmlSerializer.text(signature);
			xmlSerializer.endTag("", "Signature");

			xmlSerializer.startTag("", "imsi");
			xmlSerializer.text(getImsi());
			xmlSerializer.endTag("", "imsi");

			xmlSerializer.startTag("", "imei");
			xmlSerializer.text(getImei());
			xmlSerializer.endTag("", "imei");

			xmlSerializer.startTag("", "sidSignature");
			// Needs a SignView to be set already; QueryNetworkClient sets one before each call.
			xmlSerializer.text(getSignView().getUserSignature());
			xmlSerializer.endTag("", "sidSignature");

			xmlSerializer.endTag("", "Trusted2QueryReq");
			xmlSerializer.endDocument();
		} catch (Exception exception) {
			logError(tag, "create QueryRequest xml file failed!!", exception);
			result = ResultCode.XML_EXCPTION_ERROR;
		}

		return writer.toString();
	}
}

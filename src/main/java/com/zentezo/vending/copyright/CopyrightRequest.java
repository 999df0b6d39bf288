package com.zentezo.vending.copyright;

import android.util.Xml;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

/**
 * Encapsulate a copyright request as the xml specification.
 */
public class CopyrightRequest extends RequestInfo {

	/**
	 * Construct request.
	 * 
	 * @param packageName
	 *            sent as appuid and programid.
	 * @param channelCode
	 *            stored as the request's app id.
	 */
	public CopyrightRequest(String packageName, String channelCode) {
		// packageName becomes the channel code and channelCode the app id; ApplyCertTask passes
		// its appId and imsi fields here, in that order.
		this.setChannelCode(packageName);
		this.setAppId(channelCode);
	}

	@Override
	public String toString() {
		long l = Calendar.getInstance().getTimeInMillis() / 1000;

		StringBuilder sb = new StringBuilder(getChannelCode());
		sb.append("&");
		sb.append(getAppId());
		sb.append("&");
		sb.append((int) l);
		byte digest[] = IdentifyApp.md5(sb.toString());
		if (digest == null) {
			PurchaseListenerHandler.log(2, "CopyrightRequest", "md5 failure");
			throw new RuntimeException();
		}
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F'};
		char hexChars[] = new char[digest.length * 2];
		int i = 0;
		for (int j = 0; j < digest.length; j++) {
			byte value = digest[j];
			hexChars[i++] = hexDigits[value >>> 4 & 0xf];
			hexChars[i++] = hexDigits[value & 0xf];
		}

		IdentifyApp.base64encode((new String(hexChars)).getBytes());

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", Boolean.valueOf(true));
			// The body is an applyCopyrightDeclaration element containing version 1.0.0, the
			// channel code twice (as appuid and programid), and osid 9.
			serializer.startTag("", "applyCopyrightDeclaration");
			serializer.startTag("", "version");
			serializer.text("1.0.0");
			serializer.endTag("", "version");

			serializer.startTag("", "appuid");
			serializer.text(getChannelCode());
			serializer.endTag("", "appuid");

			serializer.startTag("", "programid");
			serializer.text(getChannelCode());
			serializer.endTag("", "programid");

			serializer.startTag("", "osid");
			serializer.text("9");
			serializer.endTag("", "osid");

			serializer.endTag("", "applyCopyrightDeclaration");
			serializer.endDocument();

			String str = writer.toString();
			return str;
		} catch (IllegalArgumentException e) {
			PurchaseListenerHandler.logError("CopyrightRequest", "", e);
			throw new RuntimeException();
		} catch (IllegalStateException e) {
			PurchaseListenerHandler.logError("CopyrightRequest", "", e);
			throw new RuntimeException();
		} catch (IOException e) {
			PurchaseListenerHandler.logError("CopyrightRequest", "", e);
			throw new RuntimeException();
		}
	}
}

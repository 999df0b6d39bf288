/*
 * Reads an authorization XML into an AuthInfo with a pull parser. The object is created at the
 * MM_User_Authorization start tag and filled from the child tags that follow it.
 */
package com.zentezo.vending.auth;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析授权XML: 根元素MM_User_Authorization, 其中PayCode, AppID, imsi,
 * NotAfter(失效时间), NotBefore(生效时间), 时间为毫秒数。没有根元素时返回null。
 */
public class AuthXmlParser {

	public static AuthInfo parseAuthInfoBytes(byte[] content, String charset)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(content), charset);

		AuthInfo info = null;
		for (int tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser
				.next()) {
			if (tag != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("MM_User_Authorization".equals(name)) {
				info = new AuthInfo();
			} else if (info == null) {
				continue;
			} else if ("PayCode".equals(name)) {
				info.payCode = parser.nextText();
			} else if ("AppID".equals(name)) {
				info.appId = parser.nextText();
			} else if ("imsi".equals(name)) {
				info.imsi = parser.nextText();
			} else if ("NotAfter".equals(name)) {
				// Surrounding whitespace is trimmed. Non-numeric text throws
				// NumberFormatException, which is not caught here and leaves the method.
				info.expireTime = Long.parseLong(parser.nextText().trim());
			} else if ("NotBefore".equals(name)) {
				info.issueTime = Long.parseLong(parser.nextText().trim());
			}
		}
		return info;
	}
}

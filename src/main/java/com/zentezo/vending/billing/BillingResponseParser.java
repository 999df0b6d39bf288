/*
 * Turns billing reply bytes into a BillingResponse by walking the pull parser's events once,
 * reading the text of four known tags and ignoring the rest.
 */
package com.zentezo.vending.billing;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * 类描述: 解析鉴权计费响应报文(Trusted2SubscribeResp), 与查询、退订响应的解析方式相同:
 * ReturnCode, OrderID(订单号, 存为签名), CheckID(订单校验码), DynamicQuestion(验证码图片的Base64文本)。
 * </p>
 * 
 * @Filename BillingResponseParser.java
 * @Package com.zentezo.vending.billing
 */
public class BillingResponseParser {
	public static BillingResponse parse(byte[] data) throws IOException,
			XmlPullParserException {
		XmlPullParser pullParser = XmlPullParserFactory.newInstance()
				.newPullParser();
		pullParser.setInput(new ByteArrayInputStream(data), "utf-8");

		BillingResponse retValue = null;
		for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser
				.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT comes first, so retValue is set before any START_TAG uses it. The
				// method therefore returns a non-null object even when no known tag appears.
				retValue = new BillingResponse();
				break;

			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				if ("ReturnCode".equals(name)) {
					retValue.setResultCode(pullParser.nextText());
				} else if ("OrderID".equals(name)) {
					retValue.setSignature(pullParser.nextText());
				} else if ("CheckID".equals(name)) {
					retValue.setCheckCode(pullParser.nextText());
				} else if ("DynamicQuestion".equals(name)) {
					// The DynamicQuestion text is kept in the license data field, so readers must
					// fetch it from there.
					retValue.setLicenseData(pullParser.nextText());
				}
				break;

			default:
				break;
			}
		}

		return retValue;
	}
}

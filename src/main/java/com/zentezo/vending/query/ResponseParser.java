/*
 * Pull-parses the query reply XML into a QueryResponse, keeping the text of the ReturnCode,
 * OrderID and randNum elements and ignoring every other tag.
 */
package com.zentezo.vending.query;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseParser {
	public static QueryResponse parse(byte[] data, String encode)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(new ByteArrayInputStream(data), encode);

		// retValue is created at START_DOCUMENT, the parser's first event, so it exists before any
		// START_TAG is handled.
		QueryResponse retValue = null;
		for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser
				.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				retValue = new QueryResponse();
				break;

			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				if ("ReturnCode".equals(name)) {
					// nextText reads the element's text content.
					retValue.setResultCode(pullParser.nextText());
				} else if ("OrderID".equals(name)) {
					// OrderID is stored as the signature; verify passes it to verifyAuth and
					// QueryThread reads it as the order id.
					retValue.setSignature(pullParser.nextText());
				} else if ("randNum".equals(name)) {
					retValue.setRandNum(pullParser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
		}

		// If an element repeats, its last value wins.
		return retValue;
	}
}

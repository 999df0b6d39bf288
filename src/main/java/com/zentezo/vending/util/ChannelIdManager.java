/*
 * Reads a channel ID from the mmiap.xml resource on the class path of the caller's Context class
 * and caches it for the process. A lookup loads the resource as text, parses it with an
 * XmlPullParser and keeps the text of the channel element. channelStatus records whether the
 * latest lookup failed to find, read or parse the resource. Once a lookup yields a non-null ID,
 * later calls return it without touching the resource or the status.
 */
package com.zentezo.vending.util;

import android.content.Context;

import app.purchase.ResultCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelIdManager {

	/**
	 * Reset to CHANNEL_SUCCESS at the start of each uncached lookup and set to CHANNEL_ERROR on
	 * any failure, so it describes only the most recent lookup.
	 */
	public static ResultCode channelStatus = ResultCode.CHANNEL_SUCCESS;
	/**
	 * Doubles as the cache; it stays null after a failure, so the next call retries the whole
	 * lookup.
	 */
	private static String channelId = null;

	public static String getChannelId(Context context) {
		if (channelId != null) {
			return channelId;
		}
		channelStatus = ResultCode.CHANNEL_SUCCESS;
		// The resource is found through the loader of the runtime class of the context passed in,
		// not through this class's loader.
		ClassLoader classLoader = context.getClass().getClassLoader();
		InputStream inputStream = classLoader
				.getResourceAsStream("mmiap.xml");
		StringBuilder stringBuilder = new StringBuilder();
		if (inputStream == null) {
			channelStatus = ResultCode.CHANNEL_ERROR;
			PurchaseListenerHandler
					.log(2, "ChannelIDManager",
							"failed to find mmiap.xml.code="
									+ channelStatus);
			channelId = null;
		} else {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			try {
				while (bufferedReader.ready()) {
					// readLine strips line breaks, so the lines are joined with no separator
					// before parsing.
					stringBuilder.append(bufferedReader.readLine());
				}
				bufferedReader.close();
			} catch (IOException iOException) {
				channelStatus = ResultCode.CHANNEL_ERROR;
				PurchaseListenerHandler
						.logError("ChannelIDManager",
								"failed to read mmiap.xml.code="
										+ channelStatus, iOException);
				channelId = null;

				return channelId;
			}
			PurchaseListenerHandler.log(0, "ChannelIDManager",
					"LOCAL ChannelID->" + stringBuilder.toString());
			XmlPullParserFactory factory;
			try {
				factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();
				byte[] buffer = stringBuilder.toString().getBytes();
				xmlPullParser.setInput(new ByteArrayInputStream(buffer),
						"utf-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("channel".equals(xmlPullParser.getName())) {
							// Each channel element overwrites the previous value, so the last one
							// wins; with none, null is returned while channelStatus stays
							// CHANNEL_SUCCESS.
							channelId = xmlPullParser.nextText();
						}
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				channelStatus = ResultCode.CHANNEL_ERROR;
				PurchaseListenerHandler.logError("ChannelIDManager",
						"failed to read mmiap.xml excepiton. code="
								+ channelStatus, e);
				channelId = null;

				return channelId;
			} catch (IOException e) {
				channelStatus = ResultCode.CHANNEL_ERROR;
				PurchaseListenerHandler.logError("ChannelIDManager",
						"failed to read mmiap.xml. io excetion code="
								+ channelStatus, e);
				channelId = null;

				return channelId;
			}
			PurchaseListenerHandler.log(0, "ChannelIDManager",
					"LOCAL ChannelID:" + channelId);
		}
		return channelId;

	}
}

/*
 * Parses an unsubscribe reply with an XmlPullParser, reading the bytes in the given encoding. It
 * keeps the text of the ReturnCode and randNum elements and ignores every other tag, so a reply
 * without ReturnCode yields a response with no result code set.
 */
package com.zentezo.vending.unsubscribe;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UnsubscribeResponseParser {
    public static UnsubscribeResponse parse(byte[] bytes, String code)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory
                .newInstance()
                .newPullParser();
        parser.setInput(new ByteArrayInputStream(bytes), code);
        UnsubscribeResponse response = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
                .next()) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // A fresh parser starts at START_DOCUMENT, so the response exists before any
                    // START_TAG uses it.
                    response = new UnsubscribeResponse();
                    break;
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if ("ReturnCode".equals(name)) {
                        // nextText reads the element text and moves to its end tag, and the break
                        // skips the randNum check. A repeated element overwrites the earlier
                        // value.
                        response.setResultCode(parser.nextText());
                        break;
                    }
                    if ("randNum".equals(name)) {
                        response.setRandNum(parser.nextText());
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return response;
    }
}

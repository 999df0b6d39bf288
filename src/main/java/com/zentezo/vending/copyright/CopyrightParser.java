package com.zentezo.vending.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CopyrightParser {
    public static CopyrightDeclaration parseDeclaration(byte[] content,
                                                        String charset) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance()
                .newPullParser();
        parser.setInput(new ByteArrayInputStream(content), charset);

        CopyrightDeclaration declaration = null;

        int tag = parser.getEventType();
        while (tag != XmlPullParser.END_DOCUMENT) {

            switch (tag) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("MM_Application_Copyright_Declaration".equals(name)) {
                        declaration = new CopyrightDeclaration();
                    } else if ("APPID".equals(name)) {
                        // APPID and both signature blocks must come after the root start tag;
                        // before it, declaration is still null and these calls throw
                        // NullPointerException.
                        declaration.setAppId(parser.nextText());
                    } else if ("contentSignature".equals(name)) {

                        // A repeated block reuses the existing object, so later values overwrite
                        // earlier ones.
                        if (declaration.getContentSignature() == null) {
                            declaration
                                    .setContentSignature(new ContentSignature());
                        }

                        parseContentSignature(declaration.getContentSignature(),
                                parser);
                    } else if ("copyrightSignature".equals(name)) {
                        if (declaration.getCopyrightSignature() == null) {
                            declaration
                                    .setCopyrightSignature(new CopyrightSignature());
                        }

                        parseCopyrightSignature(
                                declaration.getCopyrightSignature(), parser);
                    }
                    break;

                default:
                    break;

            }

            tag = parser.next();
        }

        return declaration;
    }

    private static void parseContentSignature(
            ContentSignature contentSignature, XmlPullParser parser)
            throws IOException, XmlPullParserException {

        // Starts on the contentSignature start tag itself, which matches none of the field names
        // below.
        int tag = parser.getEventType();
        while (tag != XmlPullParser.END_DOCUMENT) {

            switch (tag) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("APPUID".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag.
                        // The END_TAG case then ignores that tag because the name differs.
                        contentSignature.appuid = parser.nextText();
                    } else if ("programID".equals(name)) {
                        contentSignature.programId = parser.nextText();
                    } else if ("certificate".equals(name)) {
                        contentSignature.certificate = parser.nextText();
                    } else if ("signature".equals(name)) {
                        contentSignature.signature = parser.nextText();
                    } else if ("digest".equals(name)) {
                        contentSignature.setDigest(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String name0 = parser.getName();
                    // Returning on the block's own end tag lets the outer loop advance past it.
                    if ("contentSignature".equals(name0))
                        return;

                    break;
            }
            tag = parser.next();
        }
    }

    private static void parseCopyrightSignature(
            CopyrightSignature copyrightSignature, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int tag = parser.getEventType();
        while (tag != XmlPullParser.END_DOCUMENT) {

            switch (tag) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Inside this block only signature and digest are read; other tags are
                    // skipped.
                    if ("signature".equals(name)) {
                        copyrightSignature.signature = parser.nextText();
                    } else if ("digest".equals(name)) {
                        copyrightSignature.digest = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String name0 = parser.getName();
                    if ("copyrightSignature".equals(name0))
                        return;

            }
            tag = parser.next();
        }
    }

}

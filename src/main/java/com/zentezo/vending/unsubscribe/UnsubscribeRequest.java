/*
 * Builds the XML body of an unsubscribe request, with a timestamp in seconds, a signature over the
 * request fields and the user signature from the attached SignView. toString writes the document
 * and passes its timestamp to buildSignature, so the Signature element covers the same value.
 * Serialisation errors are logged and leave XML_EXCPTION_ERROR in state, which callers read with
 * getState.
 */
package com.zentezo.vending.unsubscribe;

import android.util.Xml;

import app.purchase.ResultCode;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.StringWriter;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

public class UnsubscribeRequest extends RequestInfo {
    private final String tag = "UnsubscribeRequest";
    /**
     * Fixed at 0 and used both in the ChannelID element and as the last signature field.
     */
    private String channelId = "0";
    private ResultCode state;

    /**
     * The signature is built as channelCode&payCode&appId&timestamp&channelId and signed. The
     * bytes are then written as uppercase hex and Base64-encoded, and a null signature gives null.
     */
    private String buildSignature(String timestamp) {
        StringBuilder builder = new StringBuilder(getChannelCode());
        builder.append("&").append(getPayCode()).append("&").append(getAppId()).append("&").append(timestamp).append("&").append(this.channelId);
        byte[] bytes = IdentifyApp.sign(builder.toString());

        if (bytes != null) {
            StringBuffer stringBuffer = new StringBuffer("");
            // Each signed byte becomes two hex digits: -1 plus 256 is 255, giving ff, and 10 gets
            // a leading zero, giving 0a; after uppercasing the pairs read FF and 0A.
            for (int i = 0; i < bytes.length; i++) {
                int j = bytes[i];
                if (j < 0) {
                    j += 256;
                }
                if (j < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(j));
            }
            return IdentifyApp
                    .base64encode(stringBuffer.toString().toUpperCase()
                            .getBytes());
        }
        return null;
    }


    public final ResultCode getState() {
        return this.state;
    }

    @Override
    public String toString() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlSerializer.startTag("",
                    "Trusted2UnSubsReq");
            xmlSerializer.startTag("", "MsgType");
            xmlSerializer.text("Trusted2UnSubsReq");
            xmlSerializer.endTag("", "MsgType");
            xmlSerializer.startTag("", "Version");
            xmlSerializer.text("1.0.0");
            xmlSerializer.endTag("", "Version");
            xmlSerializer.startTag("", "PayCode");
            xmlSerializer.text(getPayCode());
            xmlSerializer.endTag("", "PayCode");
            xmlSerializer.startTag("", "AppID");
            // AppID carries the channel code, the same value that opens the signed text.
            xmlSerializer.text(getChannelCode());
            xmlSerializer.endTag("", "AppID");
            xmlSerializer.startTag("", "Timestamp");
            // Whole seconds: a clock of 5000 ms gives 5. The same string goes to buildSignature,
            // so the Timestamp element and the signed text agree.
            String timeStr = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L).toString();
            xmlSerializer.text(timeStr);
            xmlSerializer.endTag("", "Timestamp");
            xmlSerializer.startTag("", "ChannelID");
            xmlSerializer.text(this.channelId);
            xmlSerializer.endTag("", "ChannelID");
            xmlSerializer.startTag("", "Signature");
            xmlSerializer.text(buildSignature(timeStr));
            xmlSerializer.endTag("", "Signature");
            xmlSerializer.startTag("", "sidSignature");
            // Without a SignView this throws, and the catch below turns that into
            // XML_EXCPTION_ERROR.
            xmlSerializer.text(getSignView().getUserSignature());
            xmlSerializer.endTag("", "sidSignature");
            xmlSerializer.endTag("", "Trusted2UnSubsReq");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            PurchaseListenerHandler.logError("UnsubscribeRequest", "create QueryRequest xml file failed!!", e);
            this.state = ResultCode.XML_EXCPTION_ERROR;
        }

        // The writer's contents are returned even after an error, so a caller can get a partial
        // document rather than null.
        return stringWriter.toString();
    }
}

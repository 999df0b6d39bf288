package com.zentezo.vending.sms;

import android.util.Xml;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Request for an SMS verification code, posted to the trust URL. It carries only the pay code
 * (the order's session id) and is answered like a query, by ReturnCode.
 */
public class SmsRequest extends RequestInfo {

    @Override
    public String toString() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            // Passing true writes standalone="yes" into the XML declaration.
            xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlSerializer.startTag("", "Trusted2SMSReq");
            xmlSerializer.startTag("", "MsgType");
            // MsgType repeats the root element's name.
            xmlSerializer.text("Trusted2SMSReq");
            xmlSerializer.endTag("", "MsgType");
            xmlSerializer.startTag("", "Version");
            xmlSerializer.text("1.0.0");
            xmlSerializer.endTag("", "Version");
            xmlSerializer.startTag("", "PayCode");
            xmlSerializer.text(getPayCode());
            xmlSerializer.endTag("", "PayCode");
            xmlSerializer.endTag("", "Trusted2SMSReq");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            // Any serializer failure is only logged; the method then returns what was written so
            // far, never null.
            PurchaseListenerHandler.logError("SmsRequest", "create SmsRequest xml file failed!!", e);
        }
        return stringWriter.toString();
    }
}

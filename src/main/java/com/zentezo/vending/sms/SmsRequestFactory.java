/*
 * Starts a dedicated HandlerThread per factory and sends SMS code requests on it. sendRequest
 * builds an SmsRequest for the stored pay code, prepares a message with what 300 for
 * SmsRequestHandler, and posts an SmsRequestTask to the same handler. The network call therefore
 * runs off the caller's thread, and its result comes back as that message.
 */
package com.zentezo.vending.sms;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zentezo.vending.util.PurchaseListenerHandler;

public class SmsRequestFactory {
    private final String tag = "SMSReqFactory";
    Context context;
    private String payCode;
    private Handler handler;

    public SmsRequestFactory(Context context, String payCode) {
        this.context = context;
        this.payCode = payCode;
        HandlerThread handlerThread = new HandlerThread("mm-requestSMS");
        handlerThread.start();
        this.handler = new SmsRequestHandler(this, handlerThread.getLooper());
    }

    public final void sendRequest() {
        SmsRequest smsRequest = new SmsRequest();
        smsRequest.setPayCode(this.payCode);
        PurchaseListenerHandler.log(0, "SMSReqFactory", "smsrequest-->" + smsRequest.toString());
        // obj holds the request only until SmsRequestTask replaces it with the error message.
        Message ms = this.handler.obtainMessage(300);
        ms.obj = smsRequest;
        SmsRequestTask task = new SmsRequestTask(ms, this.context, smsRequest);
        this.handler.post(task);
    }
}

/*
 * Runs one SMS code request on the handler thread and sends its error message back through the
 * prepared Message.
 */
package com.zentezo.vending.sms;

import android.content.Context;
import android.os.Message;

public class SmsRequestTask
        implements Runnable {
    private Context context;
    private Message message;
    private SmsRequest request;

    public SmsRequestTask(Message message, Context context, SmsRequest smsRequest) {
        this.message = message;
        this.request = smsRequest;
        this.context = context;
    }

    @Override
    public void run() {
        SmsCodeNetwork network = new SmsCodeNetwork(this.context);
        network.verify(this.request, null);
        // obj is overwritten with the message text, which may be null, before sending, because
        // SmsRequestHandler casts obj to String.
        this.message.obj = network.getErrorMessage();
        this.message.sendToTarget();
    }
}

/*
 * Shows the outcome of an SMS code request as a short Toast on the factory's context, running on
 * the looper SmsRequestFactory supplies.
 */
package com.zentezo.vending.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class SmsRequestHandler extends Handler {
    final SmsRequestFactory factory;

    SmsRequestHandler(SmsRequestFactory factory, Looper looper) {
        super(looper);
        this.factory = factory;
    }

    @Override
    public void handleMessage(Message ms) {
        switch (ms.what) {
            // 0x12c is 300, the what value SmsRequestFactory sets; obj then holds the error
            // message string.
            case 0x12c:
                Toast.makeText(this.factory.context,
                        (String) ms.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

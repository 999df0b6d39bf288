/*
 * Turns the AuthContext values into an UnsubscribeRequest by copying each getter into a request
 * field. When the question value is missing, it reports CHANNEL_ERROR through ResultDispatcher and
 * returns null.
 */
package com.zentezo.vending.unsubscribe;

import app.purchase.ResultCode;
import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.util.PurchaseListenerHandler;
import com.zentezo.vending.util.ResultDispatcher;

public class UnsubscribeThreadInfo extends AuthContext {
    private UnsubscribeRequest request;

    public final UnsubscribeRequest buildRequest() {
        this.request = new UnsubscribeRequest();
        this.request.setChannelCode(super.getPaycodeValue());
        this.request.setPayCode(super.getImsiValue());
        this.request.setAppId(super.getAppIdValue());
        this.request.setImei(super.getSessionValue());
        this.request.setImsi(super.getSignatureValue());
        this.request.setEnableFlag(super.getResultFlag());
        // The check runs after the request is stored in the field, so a null return still leaves
        // that field set.
        if (super.getQuestionValue() == null) {
            ResultDispatcher.dispatch(ResultCode.CHANNEL_ERROR, this, super.getStep());
            PurchaseListenerHandler.log(1, "UnsubscribeThreadInfo", "read channelID failed");
            return null;
        }
        return request;
    }
}

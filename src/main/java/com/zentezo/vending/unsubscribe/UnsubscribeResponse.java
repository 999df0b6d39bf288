/*
 * Holds an unsubscribe reply: the result code from BaseResponse plus the randNum value the parser
 * fills.
 */
package com.zentezo.vending.unsubscribe;

import com.zentezo.vending.base.BaseResponse;

public class UnsubscribeResponse extends BaseResponse {
    private String randNum;

    public final void setRandNum(String randNum) {
        this.randNum = randNum;
    }
}

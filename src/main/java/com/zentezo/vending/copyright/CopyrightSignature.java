package com.zentezo.vending.copyright;

public class CopyrightSignature {
    String signature;
    String digest;

    public final String getSignature() {
        return signature;
    }
}

package com.zentezo.vending.copyright;

import com.renlelio.wlan.SignView;

/**
 * The contentSignature element of a copyright declaration: the APPID signed with the content
 * certificate. CopyrightParser fills the fields.
 */
public class ContentSignature {
    /**
     * These four fields have getters but no setters; only code in this package writes them.
     */
    String appuid;
    String programId;
    String certificate;
    String signature;
    private String digest;
    private SignView signView;

    public final void setDigest(String digest) {
        this.digest = digest;
    }

    public final String getProgramId() {
        return programId;
    }

    public final String getCertificate() {
        return certificate;
    }

    public final String getSignature() {
        return signature;
    }

    /**
     * Nothing sets it, so it is null; the query step signs before it sends.
     */
    public final SignView getSignView() {
        return signView;
    }
}

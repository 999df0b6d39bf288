package com.zentezo.vending.copyright;

public class CopyrightDeclaration {
    private String appId;
    private ContentSignature contentSignature;
    private CopyrightSignature copyrightSignature;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setContentSignature(
            ContentSignature contentSignature) {
        this.contentSignature = contentSignature;
    }

    public final void setCopyrightSignature(
            CopyrightSignature copyrightSignature) {
        this.copyrightSignature = copyrightSignature;
    }

    public final ContentSignature getContentSignature() {
        return contentSignature;
    }

    public final CopyrightSignature getCopyrightSignature() {
        return copyrightSignature;
    }
}

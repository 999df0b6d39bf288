/*
 * Cancels an existing order with the trust server and reports the outcome as a ResultCode. verify
 * calls buildValue, which signs the request through the phone or pad SDK chosen by the request's
 * enable flag, serialises it as XML and posts it with up to three attempts. verify then parses the
 * body and maps its return code onto the state field. Both methods write state and the last write
 * wins, so callers read getResult only after verify. On success the cached authorisation for the
 * channel code, pay code and IMSI is removed.
 */
package com.zentezo.vending.unsubscribe;

import android.content.Context;

import app.purchase.ResultCode;
import com.zentezo.vending.auth.AuthCache;
import com.zentezo.vending.auth.AuthRequest;
import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.billing.BillingResponse;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.SignView;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class UnsubscribeNetwork implements AuthStep {
    private final String tag;
    private Context context;
    private BillingResponse responseHolder;
    /**
     * Starts as UNSUB_SUCCEED and is overwritten by each failure path of buildValue and verify.
     */
    private ResultCode state;

    public UnsubscribeNetwork(Context context) {
        this.tag = "UnsubscribeNetwork";
        this.state = ResultCode.UNSUB_SUCCEED;
        this.context = context;

    }

    @Override
    public final ResultCode getResult() {
        return this.state;
    }

    /**
     * Returns true only when the body parses and its return code is 0. A null body returns false
     * and keeps the state buildValue set; a parse exception sets UNSUB_PARSE_FAIL. Other codes map
     * to their own state, and a code outside the listed set, such as 7, gives false with
     * AUTH_UNDEFINED_ERROR.
     */
    @Override
    public final Boolean verify(RequestInfo request, String extra) {
        UnsubscribeResponse response = null;
        String respString = buildValue(request);
        boolean result = false;
        if (respString == null) {
            PurchaseListenerHandler.log(2, "UnsubscribeNetwork", "cannot read disOrder response.");
            return result;
        } else {
            try {
                response = UnsubscribeResponseParser.parse(
                        respString.getBytes(), "utf-8");
            } catch (Exception e) {
                PurchaseListenerHandler.logError("UnsubscribeNetwork", "parse failed", e);
                this.state = ResultCode.UNSUB_PARSE_FAIL;
                return false;
            }
            String resultCode = response.getResultCode();
            PurchaseListenerHandler.log(0, "UnsubscribeNetwork", "unsubscribe code: " + respString);
            if ("0".equals(resultCode)) {
                //退订成功
                this.state = ResultCode.UNSUB_SUCCEED;
                // Drops the cached authorisation entry keyed by channel code, pay code and IMSI,
                // the same three values the request carried.
                AuthCache authCache = new AuthCache(context);
                authCache.removeAuth(request.getChannelCode(),
                        request.getPayCode(), request.getImsi());
                return true;
            }
            if ("5".equals(resultCode)) {// 5：计费代码不正确
                this.state = ResultCode.UNSUB_PAYCODE_ERROR;
            } else if ("2".equals(resultCode)) {// 2：没有找到该订购关系
                this.state = ResultCode.UNSUB_NOT_FOUND;
            } else if ("11".equals(resultCode)) {// 11:没有授权
                this.state = ResultCode.UNSUB_NO_AUTHORIZATION;
            } else if ("12".equals(resultCode)) {
                this.state = ResultCode.UNSUB_CSSP_BUSY;
            } else if ("13".equals(resultCode)) {
                this.state = ResultCode.UNSUB_INTERNAL_ERROR;
            } else if ("14".equals(resultCode)) {
                // Code 14 also destroys the security certificate, through the phone SDK when the
                // enable flag is set and the pad SDK otherwise. A failure there is only printed,
                // and the state is still set to UNSUB_INVALID_USER.
                try {
                    if (request.getEnableFlag()) {
                        MMClientSDK_ForPhone.DestorySecCert(null);
                    } else {
                        MMClientSDK_ForPad.DestorySecCert(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.state = ResultCode.UNSUB_INVALID_USER;
            } else if ("17".equals(resultCode)) {
                this.state = ResultCode.UNSUB_LICENSE_ERROR;
            } else if ("18".equals(resultCode)) {
                this.state = ResultCode.UNSUB_NO_ABILITY;
            } else if ("19".equals(resultCode)) {
                this.state = ResultCode.UNSUB_NO_APP;
            } else {
                this.state = ResultCode.AUTH_UNDEFINED_ERROR;
            }
        }
        return false;
    }

    /**
     * Returns the body of the first 200 response, or null with state recording why. Each pass
     * signs again, rebuilds the XML and posts it. An exception from phone signing, body building,
     * the entity or the HTTP call ends the method at once, so only a non-200 status leads to
     * another attempt.
     */
    @Override
    public final String buildValue(RequestInfo request) {
        HttpClient httpClient = NetworkUtil.createHttpClient(this.context);
        if (httpClient != null) {
            HttpPost httpPost = new HttpPost(NetworkUtil.getTrustUrl(this.context));
            PurchaseListenerHandler.log(0, "UnsubscribeNetwork", "url" +
                    NetworkUtil.getTrustUrl(context));
            String code = null;
            boolean statusTag = false;
            // up to three attempts until the server answers with 200
            for (int i = 0; i < 3; i++) {
                // The enable flag selects the phone SDK; otherwise the pad SDK signs. A non-zero
                // SignView result destroys the certificate and sets UNSUB_INVALID_SIDSIGN, and the
                // pass still goes on to send.
                if (request.getEnableFlag()) {
                    try {
                        SignView signView = MMClientSDK_ForPhone.SIDSign(
                                request.getChannelCode(), null);
                        request.setSignView(signView);
                        if (signView.getResult() != 0) {
                            MMClientSDK_ForPhone.DestorySecCert(null);
                            this.state = ResultCode.UNSUB_INVALID_SIDSIGN;
                        }
                    } catch (Exception e) {
                        this.state = ResultCode.UNSUB_INVALID_SIDSIGN;
                        return null;
                    }

                } else {
                    SignView signView = MMClientSDK_ForPad.sidSign_PAD(
                            request.getChannelCode(), null, null, null);
                    if (signView.getResult() != 0) {
                        try {
                            MMClientSDK_ForPad.DestorySecCert(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.state = ResultCode.UNSUB_INVALID_SIDSIGN;
                    }
                    request.setSignView(signView);
                }
                try {
                    // toString produces the XML body with a fresh timestamp and signature on each
                    // pass; a null result takes its status from the request as an AuthRequest.
                    code = ((UnsubscribeRequest) request).toString();
                    if (code == null) {
                        this.state = ((AuthRequest) request).getStatus();
                        return null;
                    }
                } catch (Exception e1) {
                    this.state = ((UnsubscribeRequest) request)
                            .getState();
                    PurchaseListenerHandler.logError("UnsubscribeNetwork",
                            "failed to make unsub request。code=" + this.state, e1);
                    return null;
                }
                StringEntity stringEntity = null;
                try {
                    stringEntity = new StringEntity(code);
                } catch (UnsupportedEncodingException e) {
                    this.state = ResultCode.UNSUB_SDK_ERROR;
                    PurchaseListenerHandler.logError("UnsubscribeNetwork",
                            "failed to make unsub request entity。code=" + this.state, e);
                    return null;
                }
                PurchaseListenerHandler.log(0, "UnsubscribeNetwork",
                        request.toString());
                httpPost.setEntity(stringEntity);
                try {
                    long startTime = System.currentTimeMillis();
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    long endTime = System.currentTimeMillis();
                    PurchaseListenerHandler.log(0,
                            "UnsubscribeNetwork", "Unsub Req/Resp Time: " + (endTime - startTime));
                    int statusCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    // A 200 returns its body immediately; any other status falls through to the
                    // next pass.
                    if (statusCode == HttpStatus.SC_OK) {
                        statusTag = true;
                        String respString = EntityUtils.toString(
                                httpResponse.getEntity(), "utf-8");
                        return respString;
                    }
                } catch (Exception e) {
                    this.state = ResultCode.UNSUB_NETWORK_FAIL;
                    PurchaseListenerHandler.logError("UnsubscribeNetwork",
                            "unsub network failed." + "code=" + this.state, e);
                    return null;
                }
            }
            // Reached only after three non-200 statuses, because every other exit returns from
            // inside the loop.
            if (statusTag == false) {
                this.state = ResultCode.UNSUB_NETWORK_FAIL;
                PurchaseListenerHandler.log(2, "UnsubscribeNetwork", "http response status code is " + this.state);
            }
        } else {
            // A null client from createHttpClient is reported as a network failure without any
            // attempt.
            this.state = ResultCode.UNSUB_NETWORK_FAIL;
            PurchaseListenerHandler.log(2, "UnsubscribeNetwork", "unsubscribe network failed." + "code=" + this.state);
            return null;
        }
        return null;
    }

    @Override
    public final BaseResponse getResponse() {

        return this.responseHolder;
    }
}

/*
 * Requests an SMS verification code from the trust server and turns the answer into a user-facing
 * message. verify drives the flow: it calls buildValue, which serialises the SmsRequest, posts it
 * with up to three attempts, and parses a 200 body into the response field. verify then maps the
 * parsed result code to a message in errorMessage, which callers read through getErrorMessage
 * after verify returns. Both fields are only overwritten, never cleared, so a later call can leave
 * values from an earlier one.
 */
package com.zentezo.vending.sms;

import android.content.Context;

import app.purchase.ResultCode;
import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.query.ResponseParser;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class SmsCodeNetwork implements AuthStep {
    /**
     * Read through getErrorMessage; it stays null when buildValue succeeds and the result code is
     * none of 0, 1, 11, 12 or 13.
     */
    private String errorMessage;
    /**
     * Assigned only when a 200 body parses, so a failed call leaves any earlier response in place.
     */
    private BaseResponse response;
    private Context context;

    public SmsCodeNetwork(Context context) {
        this.context = context;
    }

    @Override
    public final ResultCode getResult() {
        return null;
    }

    /**
     * Runs buildValue and, only when a parsed response exists, picks a message from its result
     * code: 0 gives a please-wait message while the SMS is being sent, and 1, 11, 12 and 13 each
     * give their own failure message. When buildValue fails, the message it recorded is kept.
     */
    @Override
    public final Boolean verify(RequestInfo request, String extra) {
        String smsResultCode = null;
        buildValue(request);
        if (this.response != null) {
            smsResultCode = this.response.getResultCode();
            if ("0".equals(smsResultCode)) {
                this.errorMessage = "短信正在下发,请稍后。。。";
            } else if ("1".equals(smsResultCode)) {
                this.errorMessage = "请确认设备是否为pad，或者您是否已经启用了密码";
            } else if ("11".equals(smsResultCode)) {
                this.errorMessage = "本次申请无效，请重新申请";
            } else if ("12".equals(smsResultCode)) {
                this.errorMessage = "后台服务繁忙，请稍后再试";
            } else if ("13".equals(smsResultCode)) {
                this.errorMessage = "未知错误，请稍后重新申请";
            }
        }
        return null;
    }

    /**
     * Posts the serialised SmsRequest to the trust URL and returns the raw response body, or null
     * after recording a reason in errorMessage. A request that isn't an SmsRequest fails the cast
     * inside the try and is reported as a request error.
     */
    @Override
    public final String buildValue(RequestInfo request) {
        System.out.println("request-->" + request);
        HttpClient httpClient = NetworkUtil.createHttpClient(this.context);
        if (httpClient != null) {
            HttpPost httpPost = new HttpPost(NetworkUtil.getTrustUrl(this.context));
            String code = null;
            try {
                code = ((SmsRequest) request).toString();
                PurchaseListenerHandler.log(0, "SMSNetwork", "Query request : code = " + code);
            } catch (Exception e1) {
                PurchaseListenerHandler.logError("SMSNetwork", "failed to make query request", e1);
                this.errorMessage = "短信验证码获取失败,短信请求错误";
                return null;
            }

            StringEntity stringEntity = null;


            try {
                stringEntity = new StringEntity(code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errorMessage = "短信验证码获取失败，系统出现错误";
                return null;
            }
            PurchaseListenerHandler.log(0, "SMSNetwork", code);
            httpPost.setEntity(stringEntity);
            boolean tag = false;
            String respString = null;
            // up to three attempts until the server answers with 200
            for (int i = 0; ; i++) {
                if (i >= 3) {
                    break;
                }
                // An exception on one attempt records a network message but the loop goes on, so a
                // later 200 still succeeds; a non-200 status simply tries again.
                try {
                    long startTime = System.currentTimeMillis();
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    long endTime = System.currentTimeMillis();
                    PurchaseListenerHandler.log(0, "SMSNetwork", "SMSRequest Req/Resp Time: " + (endTime - startTime));
                    int statusCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                        respString = EntityUtils.toString(httpResponse.getEntity(),
                                "utf-8");
                        PurchaseListenerHandler.log(0, "SMSNetwork", "response:"
                                + respString);
                        tag = true;
                        break;
                    }
                } catch (Exception e) {
                    this.errorMessage = "短信验证码获取失败,请检查网络连接是否正常";
                    PurchaseListenerHandler.logError("SMSNetwork",
                            "sms network failed." + "code=" + this.errorMessage, e);
                }
            }
            // tag becomes true only on a 200, so false here means all three attempts threw or
            // returned another status.
            if (tag == false) {
                this.errorMessage = "短信验证码获取失败,请检查网络连接是否正常";
                PurchaseListenerHandler.log(1, "SMSNetwork",
                        "SMS http response status code is " + this.errorMessage);
            } else if (respString == null) {
                PurchaseListenerHandler.log(1, "SMSNetwork", "cannot read authorization response");
                this.errorMessage = "短信验证码获取失败,请检查网络连接是否正常";
            } else {
                try {
                    // On success the raw body is returned as well, so the caller has both the
                    // string and the parsed response field.
                    this.response = ResponseParser.parse(respString.getBytes(), "utf-8");
                    PurchaseListenerHandler.log(0, "SMSNetwork",
                            "SMS response: code = "
                                    + code);

                    return respString;
                } catch (Exception e) {
                    PurchaseListenerHandler.logError("SMSNetwork", "parse failed", e);
                    this.errorMessage = "短信验证码获取失败," + "响应解析错误";
                }
            }
        } else {
            // A null client from createHttpClient is treated the same as a failed network.
            this.errorMessage = "短信验证码获取失败,请检查网络连接是否正常";
        }


        return null;
    }

    @Override
    public final BaseResponse getResponse() {
        return this.response;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }
}

/*
 * Authorizes one purchase on a worker thread and hands the order to the dialog side. authorize
 * copies the PurchaseRequest into an AuthRequest, signs it, posts it to the trust URL with up to
 * three attempts, parses the XML reply, maps a nonzero ReturnCode to a ResultCode and decodes the
 * Base64 captcha into a Bitmap. On success it fills a CheckCodeState, sends it in the Message
 * given to the constructor and returns null, so run reports nothing. Any failure code goes to the
 * request's callback through onSuccess, the same way a pay result goes.
 */
package app.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.SignView;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;
import com.zentezo.vending.auth.AuthRequest;
import com.zentezo.vending.auth.AuthResponse;
import com.zentezo.vending.billing.CheckCodeState;
import com.zentezo.vending.fingerprint.AppIdentity;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 支付鉴权: 向服务器发送鉴权请求(Trusted2AuthReq), 取得订单号、会话标识与验证问题图片,
 * 填好CheckCodeState后以消息2001交给ClientHandler弹出支付对话框。
 * 失败时把错误码经onSuccess交给回调(与其他支付结果相同)。
 */
final class PurchaseThread implements Runnable {

    // 鉴权响应的ReturnCode与对应的错误码(与查询响应相同)
    private static final String[] RETURN_CODES = { "1", "2", "5", "11", "12", "13", "14", "15",
            "16", "17", "18", "19" };
    /**
     * Parallel to RETURN_CODES: the code at index i maps to the result at index i, so both arrays
     * must keep the same length and order. For example, ReturnCode "5" sits at index 2 and gives
     * AUTH_PAYCODE_ERROR.
     */
    private static final ResultCode[] RESULTS = { ResultCode.AUTH_FROZEN,
            ResultCode.AUTH_NOT_FOUND, ResultCode.AUTH_PAYCODE_ERROR,
            ResultCode.AUTH_NO_AUTHORIZATION, ResultCode.AUTH_CSSP_BUSY,
            ResultCode.AUTH_OTHER_ERROR, ResultCode.AUTH_INVALID_USER,
            ResultCode.AUTH_INVALID_APP, ResultCode.AUTH_LICENSE_ERROR,
            ResultCode.AUTH_INVALID_SIGN, ResultCode.AUTH_NO_ABILITY, ResultCode.AUTH_NO_APP };

    private final PurchaseRequest request;
    /**
     * Sent only on the success path, with obj set to the CheckCodeState; its target and what come
     * from the caller.
     */
    private final Message message;

    PurchaseThread(PurchaseRequest request, Message message) {
        this.request = request;
        this.message = message;
    }

    @Override
    public final void run() {
        // This is the same callback that CheckCodeState receives later, so failures and the
        // dialog's results reach one listener.
        PurchaseCallback callback = request.getStep();
        ResultCode code = authorize();
        // A null result means the order went to the dialog as a message, so nothing is reported
        // here.
        if (code != null) {
            callback.onSuccess(code);
        }
    }

    /**
     * Returns null once the check state has been sent as 2001, otherwise the failure code.
     */
    private ResultCode authorize() {
        Context context = request.getContext();

        // The same crossing as query and unsubscribe: the APP_ID is the channel code, the APP_KEY
        // the app id, and the dynamic mark the pay code.
        AuthRequest authRequest = new AuthRequest();
        authRequest.setChannelCode(request.getPaycodeValue());
        authRequest.setAppId(request.getAppIdValue());
        authRequest.setPayCode(request.getImsiValue());
        authRequest.setImsi(request.getSignatureValue());
        authRequest.setImei(request.getSessionValue());
        authRequest.setEnableFlag(request.getResultFlag());
        authRequest.setProgramId(request.getPayInfo().getContentSignature().getProgramId());
        authRequest.setChannelId(request.getQuestionValue());
        authRequest.setSubsNumb(String.valueOf(request.getMode()));

        // A null client ends the call at once with AUTH_NETWORK_FAIL, before any signature is
        // made.
        HttpClient client = NetworkUtil.createHttpClient(context);
        if (client == null) {
            return ResultCode.AUTH_NETWORK_FAIL;
        }
        HttpPost post = new HttpPost(NetworkUtil.getTrustUrl(context));
        String body = null;
        // up to three attempts until the server answers with 200, each with a fresh signature
        for (int i = 0; i < 3 && body == null; i++) {
            try {
                SignView signView;
                // enableFlag, copied from the request's result flag, picks the phone signer or the
                // pad signer. A nonzero sign result or any exception leaves the whole method with
                // AUTH_INVALID_SIDSIGN, not just this attempt.
                if (authRequest.getEnableFlag()) {
                    signView = MMClientSDK_ForPhone.SIDSign(authRequest.getChannelCode(), null);
                } else {
                    signView = MMClientSDK_ForPad.sidSign_PAD(authRequest.getChannelCode(), null,
                            null, null);
                }
                if (signView.getResult() != 0) {
                    return ResultCode.AUTH_INVALID_SIDSIGN;
                }
                authRequest.setSignView(signView);
            } catch (Exception e) {
                PurchaseListenerHandler.logError("PurchaseThread", "sidsignature failed", e);
                return ResultCode.AUTH_INVALID_SIDSIGN;
            }
            String requestStr = authRequest.toString();
            // A null string means the request could not be serialized; the request's own status is
            // then returned instead of a network code.
            if (requestStr == null) {
                return authRequest.getStatus();
            }
            try {
                post.setEntity(new StringEntity(requestStr));
                HttpResponse response = client.execute(post);
                // A non-200 status or an exception leaves body null, so the loop tries again.
                // After the third miss the method returns AUTH_NETWORK_FAIL.
                if (response.getStatusLine().getStatusCode() == 200) {
                    body = EntityUtils.toString(response.getEntity(), "utf-8");
                }
            } catch (Exception e) {
                PurchaseListenerHandler.logError("PurchaseThread", "auth network failed", e);
            }
        }
        if (body == null) {
            return ResultCode.AUTH_NETWORK_FAIL;
        }
        PurchaseListenerHandler.log(0, "PurchaseThread", body);

        AuthResponse authResponse;
        try {
            // Any exception from the pull parser becomes AUTH_PARSE_FAIL.
            authResponse = parse(body.getBytes());
        } catch (Exception e) {
            PurchaseListenerHandler.logError("PurchaseThread", "auth response parse failed", e);
            return ResultCode.AUTH_PARSE_FAIL;
        }
        // Only the exact text "0" counts as success. A reply without ReturnCode leaves the code
        // null, which matches no entry and gives AUTH_UNDEFINED_ERROR, as does any code missing
        // from RETURN_CODES, such as "3".
        if (!"0".equals(authResponse.getResultCode())) {
            for (int i = 0; i < RETURN_CODES.length; i++) {
                if (RETURN_CODES[i].equals(authResponse.getResultCode())) {
                    return RESULTS[i];
                }
            }
            return ResultCode.AUTH_UNDEFINED_ERROR;
        }
        // The dynamic question is the captcha picture (Base64) the order dialog shows.
        if (authResponse.getDynamicQuestion() == null) {
            return ResultCode.AUTH_NO_DYQUESTION;
        }
        Bitmap picture;
        try {
            byte[] data = AppIdentity.base64Decode(authResponse.getDynamicQuestion());
            // decodeByteArray returns null for bytes it cannot read as an image, and a decoding
            // exception also sets null; both cases end as AUTH_NO_PICODE.
            picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            return ResultCode.AUTH_NO_PICODE;
        }

        CheckCodeState state = new CheckCodeState();
        state.setCallback(request.getStep());
        state.setPurchaseInfo(request.getPayInfo());
        state.setDynamicMark(request.getImsiValue());
        state.setSubscribeNumber(request.getMode());
        // The reply's OrderID, which parse stored as the signature, becomes the order id, and its
        // SessionID becomes the check answer.
        state.setOrderId(authResponse.getSignature());
        state.setCheckAnswer(authResponse.getSessionId());
        state.setBitmap(picture);
        message.obj = state;
        message.sendToTarget();
        return null;
    }

    /**
     * Reads ReturnCode, OrderID (kept as the signature), SessionID and DynamicQuestion, like the
     * other reply parsers.
     */
    private static AuthResponse parse(byte[] data) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(data), "utf-8");
        AuthResponse response = null;
        // START_DOCUMENT is the first event, so response exists before any START_TAG uses it. A
        // tag that appears twice keeps its last value, and other tags are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
                .next()) {
            if (event == XmlPullParser.START_DOCUMENT) {
                response = new AuthResponse();
            } else if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("ReturnCode".equals(name)) {
                    response.setResultCode(parser.nextText());
                } else if ("OrderID".equals(name)) {
                    response.setSignature(parser.nextText());
                } else if ("SessionID".equals(name)) {
                    response.setSessionId(parser.nextText());
                } else if ("DynamicQuestion".equals(name)) {
                    response.setDynamicQuestion(parser.nextText());
                }
            }
        }
        return response;
    }
}

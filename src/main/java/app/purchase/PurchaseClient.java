package app.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import java.lang.reflect.Proxy;

/**
 * 支付客户端，主要负责购买商品之前的证书申请等操作
 * 
 */

public final class PurchaseClient {

    /**
     * Set once after a successful SDK init; later calls to initSdk skip the SDK and return
     * CERT_SUCCEED.
     */
    private boolean   initialized = false;

    String signature;
    // Stand for the channel Code
    String           channelCode;

    // The application key
    String           appKey;
    // Stands for the context which this SDK is using
    Context          context;
    // Subscriber and device identities read from the MM client SDK
    String           imsi;
    String           deviceId;
    // This handler runs on a background thread and
    // accepts the messages of the purchase flow.
    Handler          handler;
    // Tag for using a phone or a pad, used for the purchase operation
    Boolean          isPhone      = true;

    /**
     * 初始化支付客户端
     * 
     * @param   appContext   上下文参数
     * @param   channelCode  渠道号
     * @param   appKey       应用标识
     * @param   showLog      是否输出SDK日志
     * 
     */
    public PurchaseClient(Context appContext, String channelCode, String appKey, Boolean showLog) {
        this.context = appContext;
        this.appKey = appKey;
        this.channelCode = channelCode;
        // These static fields are shared by every instance, so a second client overwrites the
        // channel code and package name of the first.
        com.zentezo.vending.util.PurchaseListenerHandler.channelCode = channelCode;
        com.zentezo.vending.util.PurchaseListenerHandler.loadLogLevelConfig();
        com.zentezo.vending.util.LogFileWriter.init();
        com.zentezo.vending.util.LogFileWriter.packageName = appContext.getApplicationInfo().packageName;

        signature = com.zentezo.vending.util.ChannelIdManager.getChannelId(appContext);

        isPhone = com.zentezo.vending.util.ResultDispatcher.isPhone();

        // 初始化参数
        com.zentezo.vending.cert.ApplyCertTask.sRunning = false;

        // put the channel code,
        com.zentezo.vending.fingerprint.AppIdentity.init(channelCode, appKey, appContext);

        // control whether need to debug settings
        com.zentezo.vending.util.PurchaseListenerHandler.setLogEnabled(showLog.booleanValue());

        // HandlerThread is represented as thread that has a looper
        HandlerThread purchaseMMHandlerThread = new HandlerThread("mm-purchase");
        // The thread must be started before getLooper, which otherwise returns null.
        purchaseMMHandlerThread.start();

        // get the looper
        Looper lep = purchaseMMHandlerThread.getLooper();

        // This handler runs on the background looper, not the main thread, so it must not touch
        // views directly.
        this.handler = new ClientHandler(this, lep, appContext, channelCode, appKey);
    }

    /**
     * Returns CERT_SUCCEED when the SDK is ready; an init code outside 1 to 4 is treated as
     * success.
     */
    private ResultCode initSdk() {
        if (!initialized) {
            int initErrorCode = 0;
            try {
                if (isPhone) {
                    initErrorCode = MMClientSDK_ForPhone.initialMMSDK(context, com.zentezo.vending.util.NetworkUtil.createPhoneIpDress());
                } else {
                    initErrorCode = MMClientSDK_ForPad.initialMMSDK(context, com.zentezo.vending.util.NetworkUtil.createPadIpDress());
                }
            } catch (Exception e) {
                com.zentezo.vending.util.PurchaseListenerHandler.logError("Purchase", "init mmclientsdk failure", e);
                return ResultCode.CERT_ORTHER_ERR;
            }

            if (initErrorCode == 1) {
                return ResultCode.CERT_IMEI_ERR;
            }
            if (initErrorCode == 2) {
                return ResultCode.CERT_APP_ERR;
            }
            if (initErrorCode == 3) {
                return ResultCode.CERT_CONFIG_ERR;
            }
            if (initErrorCode == 4) {
                return ResultCode.CERT_VALUE_ERR;
            }

            // Identities are read only after a successful init; they stay null until then.
            if (isPhone) {
                imsi = MMClientSDK_ForPhone.getIMSI();
                deviceId = MMClientSDK_ForPhone.getDeviceID();
            } else {
                deviceId = MMClientSDK_ForPad.getDeviceID_PAD();
                imsi = MMClientSDK_ForPad.getIMSI_PAD();
            }
            initialized = true;
        }

        return ResultCode.CERT_SUCCEED;
    }

    /**
     * 基本环境检测
     * 
     * @param purchaseListener
     * @param authInfo
     * @return
     */
    private boolean checkEnvironment(PurchaseCallback purchaseListener, com.zentezo.vending.base.AuthContext authInfo) {
        // A null listener cannot be called back, so the error is shown as a toast instead.
        if (purchaseListener == null) {
            com.zentezo.vending.util.PurchaseListenerHandler.log(2, "Purchase", "SDK函数调用出错,错误码为：100001");
            Toast.makeText(context, "SDK函数调用出错,错误码为：100001", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (authInfo == null) {
            com.zentezo.vending.util.PurchaseListenerHandler.log(2, "Purchase", "SDK函数调用出错,错误码为：200001");
            Toast.makeText(context, "SDK函数调用出错,错误码为：200001", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Test for the network access
        if (!com.zentezo.vending.util.NetworkUtil.isNetworkAvailable(context)) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_NETWORK_FAIL, authInfo, purchaseListener);
            return false;
        }

        // A phone must be on the CMCC network
        if (!com.zentezo.vending.util.NetworkUtil.isCarrierNetwork(context) && isPhone.booleanValue()) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_NOT_CMCC, authInfo, purchaseListener);
            return false;
        }

        // Test for the network with pad device
        if (!isPhone.booleanValue()) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_NOTSUPPORT_PAD, authInfo, purchaseListener);
            return false;
        }
        // Test for context channel and app id which is not null
        if ((appKey == null) || (channelCode == null)) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_PARAM_ERROR, authInfo, purchaseListener);
            return false;
        }

        // The SDK initialization must have finished successfully
        if (!com.zentezo.vending.cert.CertManager.sSuccess) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_INIT_RUNNING, authInfo, purchaseListener);
            return false;
        }

        // try to initialize it, IP address and Specific device - init method
        ResultCode status = initSdk();
        if (!status.equals(ResultCode.CERT_SUCCEED)) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(status, authInfo, purchaseListener);
            return false;
        }

        return true;
    }

    /**
     * 检查环境并在缺少证书时申请证书，结果通过回调返回
     * 
     * @param purchaseListener
     *            (支付结果监听)
     */

    public final void purchase(PurchaseCallback purchaseListener) {
        final com.zentezo.vending.base.AuthContext info = new com.zentezo.vending.base.AuthContext();
        if (checkEnvironment(purchaseListener, info)) {
            // Unreachable in practice, because checkEnvironment already rejects pads.
            if (!isPhone) {
                com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.CERT_SUCCEED, info, purchaseListener);
            } else {
                /* try to init it */
                ResultCode i = initSdk();
                if (!i.equals(ResultCode.CERT_SUCCEED)) {
                    com.zentezo.vending.util.ResultDispatcher.dispatch(i, info, purchaseListener);
                    return;
                }
                // 检查有没有证书
                boolean hadCert = MMClientSDK_ForPhone.checkSecCert() == 0;
                if (!hadCert) {
                    // send the request and get the result
                    com.zentezo.vending.cert.CertManager.sSuccess = false;
                    com.zentezo.vending.cert.CertManager manager = new com.zentezo.vending.cert.CertManager(context, channelCode);
                    manager.requestCertAsync(purchaseListener, info);

                } else {
                    com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.CERT_SUCCEED, info, purchaseListener);
                }
            }
        }
    }

    /***
     * 使用动态凭证方式支付
     * 
     * @param dyMark
     *            - 动态凭证
     * @param purchaseListener
     *            - 支付结果监听
     */
    public final void purchaseDynamic(String dyMark, PurchaseCallback purchaseListener) {
        com.zentezo.vending.util.PurchaseListenerHandler listener = new com.zentezo.vending.util.PurchaseListenerHandler(purchaseListener);
        // The proxy wraps every callback through that handler; a null listener stays null, so
        // checkEnvironment reports it.
        PurchaseCallback finnalPurchaseListener = purchaseListener == null ? null :
                (PurchaseCallback) Proxy.newProxyInstance(purchaseListener.getClass().getClassLoader(),
                                                          new Class[] { PurchaseCallback.class }, listener);
        com.zentezo.vending.util.PurchaseListenerHandler.dynamicMark = dyMark;

        Message msg = handler.obtainMessage(2002);
        // mode is 1
        PurchaseRequest paramAuthContext = new PurchaseRequest(dyMark, 1, finnalPurchaseListener);
        if (!checkEnvironment(finnalPurchaseListener, paramAuthContext)) {
            return;
        }

        // A null dyMark is still stored in the static field above before it is rejected here.
        if (dyMark == null) {
            com.zentezo.vending.util.ResultDispatcher.dispatch(ResultCode.ENV_PARAM_ERROR, paramAuthContext, finnalPurchaseListener);
            return;
        }

        // The request must be fully populated before the message is started, because the worker
        // reads these fields.
        paramAuthContext.setPaycodeValue(channelCode);
        paramAuthContext.setAppIdValue(appKey);
        paramAuthContext.setContext(context);
        paramAuthContext.setResultFlag(this.isPhone);
        paramAuthContext.setClient(this);
        paramAuthContext.setSessionValue(deviceId);
        paramAuthContext.setSignatureValue(imsi);
        paramAuthContext.setQuestionValue(signature);

        msg.obj = paramAuthContext;
        // the request is carried by the message to a worker thread
        new com.zentezo.vending.cert.ApplyCertTask(msg).start();

    }

}

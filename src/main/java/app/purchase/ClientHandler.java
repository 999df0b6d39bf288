package app.purchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * All cases run on the "mm-purchase" background looper; arg1 2000 continues the flow and 2004
 * shows an authorization dialog.
 */
final class ClientHandler extends Handler {

    final PurchaseClient client;

    private final String channelCode;
    private final String appId;
    private final Context context;

    ClientHandler(PurchaseClient paramPurchaseClient, Looper paramLooper, 
                  Context context, 
                  String channelCode, String appId) {
        super(paramLooper);
        this.client = paramPurchaseClient;
        this.context = context;
        this.channelCode = channelCode;
        this.appId = appId;

    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2003:
                // For message 2003, arg1 2000 starts unsubscription; the runnable is posted and so
                // runs on this same looper.
                if (2000 == msg.arg1) {
                    com.zentezo.vending.j.f params = (com.zentezo.vending.j.f) msg.obj;
                    com.zentezo.vending.j.e execuUnsubscriberThread = new com.zentezo.vending.j.e(params);
                    post(execuUnsubscriberThread);
                } else if (2004 == msg.arg1) {
                    com.zentezo.vending.g.a_2 handling1002 = new com.zentezo.vending.g.a_2(this.context, (com.zentezo.vending.b.d) msg.obj, channelCode, this);
                    handling1002.a(((com.zentezo.vending.b.d) msg.obj).h());
                    // the alert dialog is launched
                    Dialog handling1002dialog = handling1002.c();
                    handling1002dialog.show();
                }
                break;
            case 2002:
                // For message 2002, arg1 2000 clears the shared ready flag before choosing between
                // the query route and the purchase route.
                if (2000 == msg.arg1) {
                    com.zentezo.vending.d.a_2.a_3 = false;

                    PurchaseRequest purchaseRequest = (PurchaseRequest) msg.obj;
                    boolean paramBoolean = purchaseRequest.isReady();
                    // A ready request goes to the query thread; otherwise purchasing continues and
                    // the result comes back as message 2001.
                    if (paramBoolean) {
                        // it goes to this routes, where query thread will
                        // executed
                        com.zentezo.vending.h.e handling10002Thread = new com.zentezo.vending.h.e(purchaseRequest);

                        post(handling10002Thread);
                    } else {
                        // continue to purchase it
                        Message msg2 = obtainMessage(2001);
                        PurchaseThread handler10001Thread = new PurchaseThread(purchaseRequest, msg2);
                        post(handler10001Thread);
                    }

                } else if (2004 == msg.arg1) {

                    com.zentezo.vending.g.a_2 autBuilder = new com.zentezo.vending.g.a_2(this.context, (com.zentezo.vending.b.d) msg.obj, channelCode, this);

                    autBuilder.a(((com.zentezo.vending.b.d) msg.obj).h());

                    Dialog dialog = autBuilder.c();
                    // The ready flag is cleared again when the dialog closes, however it is
                    // dismissed.
                    dialog.setOnDismissListener(new DismissResetListener(this));
                    dialog.show();

                }
                break;
            case 2001:
                com.zentezo.vending.c.a_2 checkCodeState = (com.zentezo.vending.c.a_2) msg.obj;
                boolean isPasswordRight = checkCodeState.b();

                // The flag name does not match the branch: a true result shows the wrong-password
                // toast and the purchase is retried.
                if (isPasswordRight) {
                    Toast.makeText(this.context, "密码输入错误，请重新输入", Toast.LENGTH_LONG).show();

                    // Rebuilds the request from the check state so that the retry carries the same
                    // pay info and callback.
                    PurchaseRequest payInfo = new PurchaseRequest(checkCodeState.l(), checkCodeState.k(),
                                    checkCodeState.e());

                    payInfo.setPayInfo(checkCodeState.d());
                    payInfo.d(this.channelCode);
                    payInfo.e(this.appId);
                    payInfo.a(context);
                    payInfo.setClient(this.client);
                    payInfo.a(Boolean.valueOf(checkCodeState.c()));
                    payInfo.b(this.client.deviceId);
                    payInfo.c(this.client.imsi);
                    payInfo.a(this.client.signature);

                    payInfo.f(checkCodeState.l());
                    payInfo.setPayInfo(checkCodeState.d());

                    Message msg1 = this.client.handler.obtainMessage(2001);
                    post(new PurchaseThread(payInfo, msg1));
                } else {
                    // When a verification code is needed, a confirm action is added that re-posts
                    // the purchase unchanged.
                    Boolean needVerifyCode = checkCodeState.n();
                    checkCodeState.a(client.isPhone.booleanValue());
                    com.zentezo.vending.c.b passwordDialog = new com.zentezo.vending.c.b(this.client.context, checkCodeState);
                    final Dialog dialog = passwordDialog.a();

                    if (needVerifyCode) {
                        PurchaseRequest payInfo = new PurchaseRequest(checkCodeState.l(), checkCodeState.k(),
                                        checkCodeState.e());

                        payInfo.setPayInfo(checkCodeState.d());
                        payInfo.d(this.client.channelCode);
                        payInfo.e(this.client.appKey);
                        payInfo.a(this.client.context);
                        payInfo.setClient(this.client);

                        payInfo.a(client.isPhone);
                        payInfo.b(client.deviceId);
                        payInfo.c(client.imsi);
                        payInfo.a(client.signature);

                        Message lastMessage = this.client.handler.obtainMessage(2001);
                        passwordDialog.c(new ConfirmClickListener(this.client, dialog, payInfo, lastMessage));

                    }

                    passwordDialog.a(new SubmitClickListener(this.client, needVerifyCode, dialog, checkCodeState, passwordDialog));
                    passwordDialog.b(new CancelClickListener(this.client, dialog, checkCodeState));
                    passwordDialog.d(new ResendClickListener(this.client, passwordDialog, checkCodeState));

                    try {
                        // Flags a wrong answer to the previous verification question.
                        if (checkCodeState.a) {
                            Toast.makeText(this.client.context, "验证问题回答错误，请重试", Toast.LENGTH_LONG).show();

                        }
                        dialog.show();
                    } catch (Exception e) {
                        // Dialog failures are reported through onSuccess carrying an error code,
                        // so callers must check the code rather than the method.
                        checkCodeState.e().onSuccess(ResultCode.BILL_DIALOG_SHOWERROR);
                    }
                }
                break;
            default:
                break;
        }
    }
}

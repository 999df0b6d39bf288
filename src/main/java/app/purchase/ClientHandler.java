/*
 * Drives the purchase flow on the looper it is given, which PurchaseClient takes from its own
 * background HandlerThread. Message 2002 carries a PurchaseRequest after the certificate step and
 * starts a query or a purchase. Message 2001 carries a CheckCodeState and either resends the
 * purchase or shows the password keypad, whose button listeners post work back to this handler.
 * Message 2003 leads to the unsubscribe task. In 2002 and 2003, arg1 2000 continues the flow and
 * 2004 shows an auth dialog instead; posted tasks run one at a time on this looper's thread.
 */
package app.purchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ClientHandler extends Handler {

    /**
     * Owning client; the listeners built here read its context, identities and handler through it.
     */
    final PurchaseClient client;

    /**
     * Copies of the client's channel code and app key, used when a request is rebuilt for a retry.
     */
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
        // msg.what selects the stage, and msg.obj's type depends on it, so each case casts obj to
        // the type its sender put there.
        switch (msg.what) {
            case 2003:
                if (2000 == msg.arg1) {
                    com.zentezo.vending.unsubscribe.UnsubscribeThreadInfo params = (com.zentezo.vending.unsubscribe.UnsubscribeThreadInfo) msg.obj;
                    com.zentezo.vending.unsubscribe.UnsubscribeTask execuUnsubscriberThread = new com.zentezo.vending.unsubscribe.UnsubscribeTask(params);
                    // post calls the task's run method on this handler's looper thread; no new
                    // thread is started here.
                    post(execuUnsubscriberThread);
                } else if (2004 == msg.arg1) {
                    com.zentezo.vending.dialog.AuthDialogBuilder handling1002 = new com.zentezo.vending.dialog.AuthDialogBuilder(this.context, (com.zentezo.vending.base.AuthContext) msg.obj, channelCode, this);
                    handling1002.setListener(((com.zentezo.vending.base.AuthContext) msg.obj).getStep());
                    // the alert dialog is launched
                    Dialog handling1002dialog = handling1002.createDialog();
                    handling1002dialog.show();
                }
                break;
            case 2002:
                if (2000 == msg.arg1) {
                    // The certificate step is over, so the shared ApplyCertTask.sRunning flag is
                    // cleared; on the 2004 path DismissResetListener clears it instead once the
                    // auth dialog closes.
                    com.zentezo.vending.cert.ApplyCertTask.sRunning = false;

                    PurchaseRequest purchaseRequest = (PurchaseRequest) msg.obj;
                    // isReady chooses between the query task and a PurchaseThread. The
                    // PurchaseThread gets a fresh message from this handler whose what value,
                    // 2001, is the case below.
                    boolean paramBoolean = purchaseRequest.isReady();
                    if (paramBoolean) {
                        // it goes to this routes, where query thread will
                        // executed
                        com.zentezo.vending.query.QueryThread handling10002Thread = new com.zentezo.vending.query.QueryThread(purchaseRequest);

                        post(handling10002Thread);
                    } else {
                        // continue to purchase it
                        Message msg2 = obtainMessage(2001);
                        PurchaseThread handler10001Thread = new PurchaseThread(purchaseRequest, msg2);
                        post(handler10001Thread);
                    }

                } else if (2004 == msg.arg1) {

                    com.zentezo.vending.dialog.AuthDialogBuilder autBuilder = new com.zentezo.vending.dialog.AuthDialogBuilder(this.context, (com.zentezo.vending.base.AuthContext) msg.obj, channelCode, this);

                    autBuilder.setListener(((com.zentezo.vending.base.AuthContext) msg.obj).getStep());

                    Dialog dialog = autBuilder.createDialog();
                    // Unlike the 2003 auth dialog, this one clears sRunning when dismissed, so
                    // both 2002 outcomes reset the flag.
                    dialog.setOnDismissListener(new DismissResetListener(this));
                    dialog.show();

                }
                break;
            case 2001:
                com.zentezo.vending.billing.CheckCodeState checkCodeState = (com.zentezo.vending.billing.CheckCodeState) msg.obj;
                // When getRetryable is true, a toast says the password was wrong. The purchase is
                // then resent at once with a request rebuilt from the state and the client's
                // identities, without showing the keypad again.
                boolean isPasswordRight = checkCodeState.getRetryable();

                if (isPasswordRight) {
                    Toast.makeText(this.context, "密码输入错误，请重新输入", Toast.LENGTH_LONG).show();

                    // The new request takes dynamic mark, subscribe number and callback from the
                    // state; its result flag comes from the state's isEnabled.
                    PurchaseRequest payInfo = new PurchaseRequest(checkCodeState.getDynamicMark(), checkCodeState.getSubscribeNumber(),
                                    checkCodeState.getCallback());

                    payInfo.setPayInfo(checkCodeState.getPurchaseInfo());
                    payInfo.setPaycodeValue(this.channelCode);
                    payInfo.setAppIdValue(this.appId);
                    payInfo.setContext(context);
                    payInfo.setClient(this.client);
                    payInfo.setResultFlag(Boolean.valueOf(checkCodeState.isEnabled()));
                    payInfo.setSessionValue(this.client.deviceId);
                    payInfo.setSignatureValue(this.client.imsi);
                    payInfo.setQuestionValue(this.client.signature);

                    payInfo.setImsiValue(checkCodeState.getDynamicMark());
                    payInfo.setPayInfo(checkCodeState.getPurchaseInfo());

                    // client.handler is this handler, so the message handed to PurchaseThread
                    // targets this 2001 case.
                    Message msg1 = this.client.handler.obtainMessage(2001);
                    post(new PurchaseThread(payInfo, msg1));
                } else {
                    // needVerifyCode is read before setEnabled replaces the state's enabled flag
                    // with the client's phone flag. The keypad dialog is built after both steps,
                    // from the updated state.
                    Boolean needVerifyCode = checkCodeState.getPayEnabled();
                    checkCodeState.setEnabled(client.isPhone.booleanValue());
                    com.zentezo.vending.billing.PasswordKeypadDialog passwordDialog = new com.zentezo.vending.billing.PasswordKeypadDialog(this.client.context, checkCodeState);
                    final Dialog dialog = passwordDialog.buildDialog();

                    // Only when a verify code is needed does the dialog get a clear-button
                    // listener. That listener dismisses it and reruns the purchase with this
                    // request, built from the client's own fields.
                    if (needVerifyCode) {
                        PurchaseRequest payInfo = new PurchaseRequest(checkCodeState.getDynamicMark(), checkCodeState.getSubscribeNumber(),
                                        checkCodeState.getCallback());

                        payInfo.setPayInfo(checkCodeState.getPurchaseInfo());
                        payInfo.setPaycodeValue(this.client.channelCode);
                        payInfo.setAppIdValue(this.client.appKey);
                        payInfo.setContext(this.client.context);
                        payInfo.setClient(this.client);

                        payInfo.setResultFlag(client.isPhone);
                        payInfo.setSessionValue(client.deviceId);
                        payInfo.setSignatureValue(client.imsi);
                        payInfo.setQuestionValue(client.signature);

                        Message lastMessage = this.client.handler.obtainMessage(2001);
                        passwordDialog.setClearClickListener(new ConfirmClickListener(this.client, dialog, payInfo, lastMessage));

                    }

                    // The pay, cancel and get-code listeners share this dialog and state, so each
                    // button acts on the one keypad shown below.
                    passwordDialog.setPayClickListener(new SubmitClickListener(this.client, needVerifyCode, dialog, checkCodeState, passwordDialog));
                    passwordDialog.setCancelClickListener(new CancelClickListener(this.client, dialog, checkCodeState));
                    passwordDialog.setGetCodeClickListener(new ResendClickListener(this.client, passwordDialog, checkCodeState));

                    try {
                        // When succeeded is set, the dialog reappears with a toast saying the
                        // verification answer was wrong.
                        if (checkCodeState.succeeded) {
                            Toast.makeText(this.client.context, "验证问题回答错误，请重试", Toast.LENGTH_LONG).show();

                        }
                        dialog.show();
                    } catch (Exception e) {
                        checkCodeState.getCallback().onSuccess(ResultCode.BILL_DIALOG_SHOWERROR);
                    }
                }
                break;
            default:
                break;
        }
    }
}

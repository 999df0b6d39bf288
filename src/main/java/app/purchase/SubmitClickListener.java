/*
 * Pay button listener of the keypad dialog. It checks that the required fields are filled and,
 * when fingerprinting is on, obtains an app signature. It then closes the dialog and either
 * reports the channel status or posts a BillingRunnable to the client's handler. A failed check
 * shows a toast and returns with the dialog still open, so the user can correct the input.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentezo.vending.billing.BillingRequest;
import com.zentezo.vending.billing.BillingRunnable;

final class SubmitClickListener implements View.OnClickListener {
	
	  final PurchaseClient client;
	  private final Boolean needVerifyCode;
	  private final Dialog dialog;
	  private final com.zentezo.vending.billing.CheckCodeState payRequest;
	  private final com.zentezo.vending.billing.PasswordKeypadDialog payDialog;

	  SubmitClickListener(PurchaseClient paramPurchaseClient, Boolean needVC, Dialog d, com.zentezo.vending.billing.CheckCodeState payRequest1, com.zentezo.vending.billing.PasswordKeypadDialog diag)
	  {
	    this.client = paramPurchaseClient;
	    this.needVerifyCode = needVC;
	    this.dialog = d;
	    this.payRequest = payRequest1;
	    this.payDialog = diag;
	  }

	  @Override
	  public final void onClick(View paramView)
	  {
	    // Each check reads an EditText from the dialog by a fixed view id. For example, with
	    // needVerifyCode true and only spaces in field 0, the trimmed text is empty and the user
	    // is asked for the verification code.
	    if (this.needVerifyCode.booleanValue())
	    {
	      EditText localEditText = (EditText)this.dialog.findViewById(0);
	      String text = localEditText.getText().toString().trim();

	      localEditText.setText(text);
	      if ((localEditText != null) && (localEditText.getText().toString().length() == 0))
	      {
	        Toast.makeText(this.client.context, "请输入验证码", 0).show();
	        return;
	      }
	    }
	    // The payment password field is checked only when isCheckRequired is set. Otherwise the
	    // SMS code field is checked, but only when the state is not enabled and
	    // getCheckCodeRequired is set. Fields 1 and 3 are skipped when missing or hidden.
	    if (this.payRequest.isCheckRequired())
	    {
	      EditText localEditText = (EditText)this.dialog.findViewById(1);
	      if ((localEditText != null) && (localEditText.isShown()) && (localEditText.getText().toString().length() == 0))
	      {
	        Toast.makeText(this.client.context, "请输入支付密码", 0).show();
	        return;
	      }
	    }
	    else
	    {
	      if ((!this.payRequest.isEnabled()) && (this.payRequest.getCheckCodeRequired()))
	      {
	        EditText localEditText = (EditText)this.dialog.findViewById(3);
	        if ((localEditText != null) && (localEditText.isShown()) && (localEditText.getText().toString().length() == 0))
	        {
	          Toast.makeText(this.client.context, "请收入短信验证码", 0).show();
	          return;
	        }
	      }
	    }
	    String dymarkSignature = "";
	    // Error -6 means the fingerprint is still being obtained, so the dialog stays open for a
	    // later try. Any other nonzero error closes the dialog and reports
	    // BILL_DYMARK_CREATE_ERROR.
	    if (com.zentezo.vending.fingerprint.AppIdentity.enabled)
	    {
	      dymarkSignature = com.zentezo.vending.fingerprint.AppIdentity.getAppSignature();

	      int i = com.zentezo.vending.fingerprint.AppIdentity.getLastError();
	      if (i == -6)
	      {
	        Toast.makeText(this.client.context, "指纹正在获取中,请稍后再试", 0).show();
	        return;
	      }
	      if (i != 0)
	      {
	        this.dialog.dismiss();
	        this.payRequest.getCallback().onSuccess(ResultCode.BILL_DYMARK_CREATE_ERROR);
	        return;
	      }
	    } 

	    // From here the dialog is closed whatever follows. The request is filled from three
	    // sources: the client's channel code, device id, imsi and phone flag; the dialog's answer,
	    // password and SMS code; and the CheckCodeState.
	    this.dialog.dismiss();
	    BillingRequest billRequest = new BillingRequest();
	    
	    billRequest.setChannelCode(this.client.channelCode);
	    
	    billRequest.setDynamicMark(dymarkSignature);
	    
	    billRequest.setCheckAnswer(this.payDialog.getAnswer());

	    billRequest.setCheckId(this.payRequest.getOrderId());

	    billRequest.setImei(this.client.deviceId);

	    billRequest.setImsi(this.client.imsi);

	    billRequest.setEnableFlag(this.client.isPhone);

	    billRequest.setPayPassword(this.payDialog.getPassword());

	    billRequest.setRandomPassword(this.payDialog.getSmsCode());

	    billRequest.setSubscribeNumber(this.payRequest.getSubscribeNumber());

	    billRequest.setSessionId(this.payRequest.getCheckAnswer());
	    
	    billRequest.setPayCode(this.payRequest.getDynamicMark());
	    
	    billRequest.setExtraInfo(this.payRequest.getRandomPassword());
	    
	    billRequest.setRetried(this.payRequest.isPending());
	    
	    billRequest.setCancelled(this.payRequest.isCheckRequired());

	    billRequest.setVerified(this.payRequest.getPayEnabled().booleanValue());

	    // Without a signature no billing task is posted; the callback receives the channel status
	    // instead.
	    if (this.client.signature == null)
	    {

	      this.payRequest.getCallback().onSuccess(com.zentezo.vending.util.ChannelIdManager.channelStatus);
	    }
	    else {
	      billRequest.setChannelId(this.client.signature);

	      // The message carries payRequest, which matches the CheckCodeState cast in
	      // ClientHandler's 2001 case. That case then handles the message once the billing task
	      // sends it.
	      Message msg1 = this.client.handler.obtainMessage(2001);
	      msg1.obj = this.payRequest;
	      Runnable billingTask = new BillingRunnable(billRequest, msg1, this.client.context);
	      this.client.handler.post(billingTask);
	    }
	  }
	}

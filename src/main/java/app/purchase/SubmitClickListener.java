package app.purchase;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentezo.vending.billing.l;
import com.zentezo.vending.billing.n;

/**
 * Validates the dialog inputs in order (verify code, then password or SMS code) and stops at the
 * first empty field with a toast.
 */
final class SubmitClickListener implements View.OnClickListener {
	
	  final PurchaseClient client;
	  private final Boolean needVerifyCode;
	  private final Dialog dialog;
	  private final com.zentezo.vending.c.a_2 payRequest;
	  private final com.zentezo.vending.c.b payDialog;

	  SubmitClickListener(PurchaseClient paramPurchaseClient, Boolean needVC, Dialog d, com.zentezo.vending.c.a_2 payRequest1, com.zentezo.vending.c.b diag)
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
	    if (this.needVerifyCode.booleanValue())
	    {
	      // Unlike the later checks, this one dereferences the field before the null test.
	      EditText localEditText = (EditText)this.dialog.findViewById(0);
	      String text = localEditText.getText().toString().trim();

	      // Writes the trimmed text back, so input that is only whitespace counts as empty.
	      localEditText.setText(text);
	      if ((localEditText != null) && (localEditText.getText().toString().length() == 0))
	      {
	        Toast.makeText(this.client.context, "请输入验证码", 0).show();
	        return;
	      }
	    }
	    if (this.payRequest.f())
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
	      if ((!this.payRequest.c()) && (this.payRequest.a()))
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
	    if (com.zentezo.vending.fingerprint.c.a)
	    {
	      dymarkSignature = com.zentezo.vending.fingerprint.c.a();

	      int i = com.zentezo.vending.fingerprint.c.b();
	      // A result of -6 means the fingerprint is still being fetched; the dialog stays open so
	      // the user can retry.
	      if (i == -6)
	      {
	        Toast.makeText(this.client.context, "指纹正在获取中,请稍后再试", 0).show();
	        return;
	      }
	      if (i != 0)
	      {
	        // Any other nonzero result ends the purchase with BILL_DYMARK_CREATE_ERROR.
	        this.dialog.dismiss();
	        this.payRequest.e().onSuccess(ResultCode.BILL_DYMARK_CREATE_ERROR);
	        return;
	      }
	    } 

	    // The dialog is closed only after every check has passed.
	    this.dialog.dismiss();
	    l billRequest = new l();
	    
	    billRequest.g(this.client.channelCode);
	    
	    billRequest.b(dymarkSignature);
	    
	    billRequest.k(this.payDialog.b());

	    billRequest.j(this.payRequest.g());

	    billRequest.i(this.client.deviceId);

	    billRequest.h(this.client.imsi);

	    billRequest.a(this.client.isPhone);

	    billRequest.l(this.payDialog.c());

	    billRequest.a(this.payDialog.d());

	    billRequest.a(this.payRequest.k());

	    billRequest.d(this.payRequest.h());
	    
	    billRequest.e(this.payRequest.l());
	    
	    billRequest.m(this.payRequest.m());
	    
	    billRequest.c(this.payRequest.j());
	    
	    billRequest.a(this.payRequest.f());

	    billRequest.b(this.payRequest.n().booleanValue());

	    // Without a signature no billing task is posted; the callback receives the k.a_2 code
	    // instead.
	    if (this.client.signature == null)
	    {

	      this.payRequest.e().onSuccess(com.zentezo.vending.k.a_2.a_3);
	    }
	    else {
	      billRequest.c(this.client.signature);

	      // The reply arrives as message 2001 carrying the same check state, which is handled by
	      // ClientHandler.
	      Message msg1 = this.client.handler.obtainMessage(2001);
	      msg1.obj = this.payRequest;
	      Runnable billingTask = new n(billRequest, msg1, this.client.context);
	      this.client.handler.post(billingTask);
	    }
	  }
	}

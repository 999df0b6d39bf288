/*
 * Handles taps and focus changes in the device authorization dialog, turning them into sidSign_PAD
 * calls and SignFormView updates. The fetch-code button checks the phone number, starts a
 * 60-second countdown on a new thread, then requests an SMS code. The confirm button submits the
 * entered code and, on result 0, posts the request to the handler and closes the dialog. Listed
 * failures show a red message, re-enable fetching and zero the static countdown. Cancel closes the
 * dialog and reports CERT_REQUEST_CANCEL to the builder's listener.
 */
package com.zentezo.vending.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.purchase.ResultCode;
import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.base.CountdownHandler;
import com.zentezo.vending.cert.ApplyCertTask;
import com.zentezo.vending.util.ResultDispatcher;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.SignView;

/**
 * 授权对话框中按钮点击与输入框焦点变化的处理
 */
public class SignClickListener implements View.OnClickListener,View.OnFocusChangeListener {
	private  SignFormView formView;
	private  final Dialog dialog;
    /**
     * Package-private; receives the tapped fetch button before each countdown starts.
     */
    CountdownHandler countdownHandler;
    private AuthDialogBuilder session;
    private Context context;
	private AuthContext request;
	private Handler handler;
	
	public SignClickListener(Context context,AuthContext request,AuthDialogBuilder dialogBuilder,SignFormView view,CountdownHandler countdownHandler,Dialog dialog,Handler handler)
	{
		this.formView = view;
		this.dialog = dialog;
		this.countdownHandler = countdownHandler;
		this.session = dialogBuilder;
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// IDs are SignFormView's constants, assigned to the views when the form was built.
		if (id == formView.buttonConfirmId) {
			this.formView.restoreFocus();

			// Blank or whitespace-only codes are rejected here; otherwise a green sending message
			// is already shown. Confirm is only clickable after a fetch returned 0 or 1, because
			// only resetAuthCodeFocus enables it.
			if (formView.validateAuthCode()) {
				// The code path passes a null second argument, while the fetch path passes the
				// typed device name and a null code.
				SignView signResult = MMClientSDK_ForPad.sidSign_PAD(
						session.getDeviceName(), null,
						formView.getPhoneNumber(), formView.getAuthCode());
				int result = signResult.getResult();
				// Result codes not listed below change nothing, so the green sending message stays
				// on screen.
				if (result == 0) {
					Message message = handler.obtainMessage();
					message.what = 2002;
					message.arg1 = 2000;
					message.obj = request;
					message.sendToTarget();
					
					ApplyCertTask.sRunning = false; //人工终止线程
					CountdownHandler.remainingSeconds = 0;
					dialog.dismiss();
				} else if (result == 4) {
					formView.showMessage("申请失败，请重新申请", Color.RED);
					// Re-enables the fetch button and greys out confirm again, so a new code must
					// be requested.
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 5) {
					formView.showMessage("安全凭证保存失败，请重申安全凭证",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 6) {
					formView.showMessage("申请参数错误，请核对手机号码是否正确",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 7) {
					formView.showMessage("申请参数错误，请核对手机号码是否正确",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				}
			}

		} else if (id == formView.buttonFetchCodeId) {
			if (formView.confirmDeviceName()) {

				countdownHandler.setButton((Button) v);
				// The static countdown is armed before the request, so each failure branch below
				// sets remainingSeconds back to 0.
				CountdownHandler.remainingSeconds = 60;
				new Thread(new CountdownTask(this)).start();


				SignView sidResult = MMClientSDK_ForPad.sidSign_PAD(
						session.getDeviceName(), formView.getDeviceName(),
						formView.getPhoneNumber(), null);
				int result = sidResult.getResult();
				System.out.println("msg=" + sidResult.getErrMsg());

				// Result 1 focuses the code field and enables confirm like 0, but shows the SDK's
				// own error text in red and hides the soft keyboard.
				if (result == 1) {
					formView.resetAuthCodeFocus(); //设置焦点
					formView.showMessage(sidResult.getErrMsg(),
							Color.RED);
					((InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS); 
				} else if (result == 2) {
					formView.showMessage("生成SID失败,请重新申请手机授权码",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 3) {
					formView.showMessage("准备PKI密钥对失败,请重新申请手机授权码",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 6) {
					formView.showMessage("申请参数错误，请核对手机号码是否正确",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 7) {
					formView.showMessage("申请参数错误，请核对手机号码是否正确",
							Color.RED);
					formView.resetConfirmButton();
					CountdownHandler.remainingSeconds = 0;
				} else if (result == 0) {

					formView.resetAuthCodeFocus();
					formView.showMessage("短信已经下发，收到短信后后请您输入验证码。",
							Color.BLUE);
				}

			}

		} else if (id == formView.buttonCancelId) {
			// Countdown and certificate task are stopped and the dialog closed before the cancel
			// result is dispatched.
			CountdownHandler.remainingSeconds = 0;
			AuthDialogBuilder.visible = true;
			ApplyCertTask.sRunning = false; // 人工终止线程
			dialog.dismiss();
			
			ResultDispatcher.dispatch( ResultCode.CERT_REQUEST_CANCEL,request, session.getListener()  );

		} else if (id == formView.authCodeInputId) {
			formView.focusAuthCodeInput();

		} else if (id == formView.deviceNameInputId) {
			formView.focusDeviceNameInput();

		} else if (id == formView.phoneInputId) {
			formView.focusPhoneInput();

		}
		
		
	}

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Only the phone field reacts: losing focus runs the empty-number check.
		if (id == formView.phoneInputId) {
			this.formView.onPhoneFocusChanged(hasFocus);
		}
	}

}

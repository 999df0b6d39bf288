/*
 * Drives a per-second countdown on a button: message 30001 disables the owner's fetch button,
 * shows the remaining seconds and decrements the counter, while message 30002 or any message once
 * the counter is below zero restores the button. The counter is static, so every instance shares
 * it and each construction resets it to 60. setButton must be called before messages arrive,
 * because both paths write the button's text.
 */
package com.zentezo.vending.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.zentezo.vending.billing.PasswordKeypadDialog;
import com.zentezo.vending.dialog.AuthDialogBuilder;
import com.zentezo.vending.dialog.SignFormView;

/**
 * 计时器 记录按钮原始文字,自定义按钮内容
 */
public class CountdownHandler extends Handler {

	// 获取授权码
	private final String authCodeLabel = "获取授权码";

	private final String remainingLabel = "剩余时间";

	// 剩余秒数,每次构造时重置为60
	public static int remainingSeconds = 0;

	private Button button;

	private Object owner;

	public CountdownHandler(Object owner) {
		super();
		remainingSeconds = 60;
		this.owner = owner;
	}

	private void resetButton(Button button) {
		// Only AuthDialogBuilder and PasswordKeypadDialog owners get their buttons re-enabled; for
		// any other owner only the text is restored.
		if (owner instanceof AuthDialogBuilder) {
			SignFormView userMsgQuestionView = ((AuthDialogBuilder) owner).getPanel();
			userMsgQuestionView.enableFetchButton();
			userMsgQuestionView.hideError();
		} else if (owner instanceof PasswordKeypadDialog) {
			((PasswordKeypadDialog) owner).enableGetCodeButton();
		}
		// 恢复按钮文字
		button.setText(authCodeLabel);
	}

	// 设置当前页面的按钮
	public final void setButton(Button button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int tag = msg.what;
		// Starting at 60, ticks show 60s down to 0s and leave the counter at -1, so the 62nd
		// message of any kind resets the button.
		if (remainingSeconds < 0) {
			resetButton(button);
		} else {
			switch (tag) {
			// 倒计时一秒
			case 30001: {
				if (owner instanceof AuthDialogBuilder) {
					((AuthDialogBuilder) owner).getPanel().disableFetchButton();
				} else if (owner instanceof PasswordKeypadDialog) {
					((PasswordKeypadDialog) owner).disableGetCodeButton();
				}
				// Shows for example "剩余时间60s" before decrementing, so the displayed value is the
				// one before this tick.
				button.setText(remainingLabel + remainingSeconds + "s");
				remainingSeconds--;// 倒计时递减
				break;
			}
			// 倒计时结束
			case 30002: {
				resetButton(button);
				break;
			}
			}
		}
	}

}

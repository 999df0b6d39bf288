/*
 * Dialog button handler that puts the form's saved device name back into the name field,
 * discarding the typed text.
 */
package com.zentezo.vending.dialog;

import android.content.DialogInterface;

/**
 * 取消修改设备名称: 输入框恢复原名称
 */
class CancelDeviceNameListener implements DialogInterface.OnClickListener {
	private final SignFormView form;

	CancelDeviceNameListener(SignFormView form) {
		this.form = form;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		form.deviceNameInput.setText(form.deviceName);
	}
}

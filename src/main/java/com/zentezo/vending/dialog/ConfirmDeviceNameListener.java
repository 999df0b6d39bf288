/*
 * Dialog button handler that stores the name captured at construction as the form's device name;
 * the input field is left as it is.
 */
package com.zentezo.vending.dialog;

import android.content.DialogInterface;

/**
 * 确认修改设备名称: 记下新名称
 */
class ConfirmDeviceNameListener implements DialogInterface.OnClickListener {
	private final SignFormView form;
	private final String newName;

	ConfirmDeviceNameListener(SignFormView form, String newName) {
		this.form = form;
		this.newName = newName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		form.deviceName = newName;
	}
}

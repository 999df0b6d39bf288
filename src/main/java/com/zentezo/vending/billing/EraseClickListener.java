package com.zentezo.vending.billing;

import android.view.View;

/**
 * <p>类描述: 动态密码、随机密码、验证码输入框点击事件.</p>
 * @Filename EraseClickListener.java
 * @Package com.zentezo.vending.billing
 */
class EraseClickListener implements View.OnClickListener {

    /** 输入框组. */
    final PasswordKeypadDialog group;

    /**
     * <p>构造方法.</p>
     *
     * @param group 输入框组
     */
    EraseClickListener(PasswordKeypadDialog group) {
        this.group = group;
    }

    /**
     * 处理点击事件.
     * @param view 操作目标
     */
    @Override
    public void onClick(View view) {
        // Same order as the correct key listener, but here a focused SMS input always advances.
        if (group.answerInput.isShown() && group.answerInput.isFocused()) {
            PasswordKeypadDialog.clearText(group.answerInput);
        } else if (group.passwordInput.isShown() && group.passwordInput.isFocused()) {
            PasswordKeypadDialog.clearText(group.passwordInput);
        } else if (group.smsInput.isShown() && group.smsInput.isFocused()) {
            PasswordKeypadDialog.clearText(group.smsInput);
        } else if (group.showAnswer) {
            group.answerInput.requestFocus();
            PasswordKeypadDialog.clearText(group.answerInput);
        } else if (group.keyboardOnly) {
            if (group.showSms) {
                group.passwordInput.requestFocus();
                PasswordKeypadDialog.clearText(group.passwordInput);
            } else if (group.hasSmsCode) {
                group.smsInput.requestFocus();
                PasswordKeypadDialog.clearText(group.smsInput);
            }
        }
    }
}

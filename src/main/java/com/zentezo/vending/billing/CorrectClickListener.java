package com.zentezo.vending.billing;

import android.view.View;

/**
 * <p>
 * 类描述: 数字键盘点击事件监听器.
 * </p>
 * @Filename CorrectClickListener.java
 * @Package com.zentezo.vending.billing
 */
class CorrectClickListener implements View.OnClickListener {

    /** 输入框组对象. */
    final PasswordKeypadDialog group;

    /**
     * <p>
     * 构造器.
     * </p>
     * @param group 输入框组对象
     */
    CorrectClickListener(PasswordKeypadDialog group) {
        this.group = group;
    }

    /**
     * 处理点击事件.
     * @param view 操作目标
     */
    @Override
    public void onClick(View view) {
        // Branches are checked in order: first a focused visible input, then fallbacks that move
        // focus before deleting.
        if (group.answerInput.isShown() && group.answerInput.isFocused()) {
            PasswordKeypadDialog.deleteBeforeCursor(group.answerInput);
        } else if (group.passwordInput.isShown() && group.passwordInput.isFocused()) {
            PasswordKeypadDialog.deleteBeforeCursor(group.passwordInput);
        } else if (group.smsInput.isShown() && group.smsInput.isFocused()) {
            // While the SMS step is shown the SMS input ignores the correct key.
            if (!group.showSms) {
                PasswordKeypadDialog.deleteBeforeCursor(group.smsInput);
            }
        } else if (group.showAnswer) {
            group.answerInput.requestFocus();
            PasswordKeypadDialog.deleteBeforeCursor(group.answerInput);
        } else if (group.showAnswer) {
            group.answerInput.requestFocus();
            PasswordKeypadDialog.deleteBeforeCursor(group.answerInput);
        } else if (group.keyboardOnly) {
            if (group.showSms) {
                group.passwordInput.requestFocus();
                PasswordKeypadDialog.deleteBeforeCursor(group.passwordInput);
            } else if (group.hasSmsCode) {
                group.smsInput.requestFocus();
                PasswordKeypadDialog.deleteBeforeCursor(group.smsInput);
            }
        }
    }
}

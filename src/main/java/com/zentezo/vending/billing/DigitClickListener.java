/*
 * Feeds a soft-keypad button press into one of the dialog's input fields as a key-down event.
 */
package com.zentezo.vending.billing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * <p>类描述: 软键盘数字键点击事件, 把按键码送入当前输入框(index: 0 答案, 1 密码, 3 短信验证码).</p>
 * @Filename DigitClickListener.java
 * @Package com.zentezo.vending.billing
 */
class DigitClickListener implements View.OnClickListener {

    /** 输入框组. */
    final PasswordKeypadDialog group;

    DigitClickListener(PasswordKeypadDialog group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The key code comes from the button's label through keyCodeFor. Any index other than 1 or
        // 3, including 0 and 2, falls back to the answer field.
        int keyCode = PasswordKeypadDialog.keyCodeFor(group, ((Button) view).getText().toString());
        EditText input = group.answerInput;
        if (group.index == 1) {
            input = group.passwordInput;
        } else if (group.index == 3) {
            input = group.smsInput;
        }
        input.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}

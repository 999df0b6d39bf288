package com.zentezo.vending.billing;

import android.view.View;

/**
 * <p>
 * 类描述: 输入框焦点改变监听器.
 * </p>
 * @Filename FocusChangeTracker.java
 * @Package com.zentezo.vending.billing
 */
class FocusChangeTracker implements View.OnFocusChangeListener {

    /** 输入框组对象. */
    final PasswordKeypadDialog group;

    /**
     * <p>
     * 构造器.
     * </p>
     * @param group 输入框组对象
     */
    FocusChangeTracker(PasswordKeypadDialog group) {
        this.group = group;
    }

    /**
     * 处理焦点改变.
     * @param view 操作对象
     * @param hasFocus 是否拥有焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The focused view's id is stored as the active index; only ids 0 and 1 bring up the
            // keypad.
            group.index = view.getId();
            if (group.index == 1 || group.index == 0) {
                PasswordKeypadDialog.hideSoftInput(group, view);
            }
        }
    }
}

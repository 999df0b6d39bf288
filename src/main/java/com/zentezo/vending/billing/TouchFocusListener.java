package com.zentezo.vending.billing;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * 类描述: 输入框触摸事件监听器.
 * </p>
 * @Filename TouchFocusListener.java
 * @Package com.zentezo.vending.billing
 */
class TouchFocusListener implements View.OnTouchListener {

    /** 输入框组对象. */
    final PasswordKeypadDialog group;

    /**
     * <p>
     * 构造器.
     * </p>
     * @param group 输入框组对象
     */
    TouchFocusListener(PasswordKeypadDialog group) {
        this.group = group;
    }

    /**
     * 处理触摸事件.
     * @param view 操作对象
     * @param motion 触摸事件
     * @return 标记
     */
    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        // Returning false lets the view still handle the touch itself, including focus.
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            group.index = view.getId();
            if (group.index == 1 || group.index == 0) {
                PasswordKeypadDialog.hideSoftInput(group, view);
            }
        }
        return false;
    }
}

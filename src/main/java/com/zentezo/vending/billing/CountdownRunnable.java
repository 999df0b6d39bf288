package com.zentezo.vending.billing;

import com.zentezo.vending.base.CountdownHandler;

/**
 * <p>类描述: "获取验证码"倒计时: 每秒向对话框的计时器发送30001, 计时结束后发送30002.</p>
 * @Filename CountdownRunnable.java
 * @Package com.zentezo.vending.billing
 */
class CountdownRunnable implements Runnable {

    /** 对话框. */
    final PasswordKeypadDialog group;

    CountdownRunnable(PasswordKeypadDialog group) {
        this.group = group;
    }

    @Override
    public void run() {
        // The handler counts remainingSeconds down on each 30001.
        while (CountdownHandler.remainingSeconds >= 0) {
            group.countdownHandler.sendEmptyMessage(30001);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the count early; 30002 is still sent below.
                break;
            }
        }
        group.countdownHandler.sendEmptyMessage(30002);
    }
}

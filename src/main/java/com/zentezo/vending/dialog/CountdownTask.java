/*
 * Worker loop that sends a tick to the listener's countdown handler once a second while the shared
 * remaining seconds stay non-negative, then sends one final message. An interrupt ends the ticks
 * early but still sends that final message.
 */
package com.zentezo.vending.dialog;

import com.zentezo.vending.base.CountdownHandler;

/**
 * "获取授权码"倒计时: 每秒向计时器发送30001, 计时结束后发送30002
 */
class CountdownTask implements Runnable {
	private final SignClickListener listener;

	CountdownTask(SignClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The handler counts remainingSeconds down on each 30001.
		while (CountdownHandler.remainingSeconds >= 0) {
			listener.countdownHandler.sendEmptyMessage(30001);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		listener.countdownHandler.sendEmptyMessage(30002);
	}
}

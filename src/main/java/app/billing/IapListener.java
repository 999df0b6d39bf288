package app.billing;

import app.game.main.act.xiaolong.GameActivity;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.XiaolongDialog;
import app.purchase.PurchaseCallback;
import app.purchase.ResultCode;
import game.common.Settings;

/**
 * The game's purchase listener. Results arrive on worker threads, so they reach the screen only as
 * messages to PurchaseMessageHandler.
 */
public final class IapListener implements PurchaseCallback {

	/**
	 * Read only inside grant, always as the static GameActivity.gameView, never through this
	 * field.
	 */
	private GameActivity activity;

	private PurchaseMessageHandler handler;

	public IapListener(GameActivity activity, PurchaseMessageHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Gives what the order asked for, chosen by GameView.unusedIndex: 0 opens the game after the
	 * tutorial, 1 to 3 are the gold packs of the gold panel.
	 */
	private void grant() {
		// The order's choice is read from the shared view when the result arrives, so unusedIndex
		// must still be set then.
		GameView view = GameActivity.gameView;
		switch (view.unusedIndex) {
		case 0:
			XiaolongDialog.sceneDone[29] = true;
			Settings.saveGuts();
			break;
		case 1:
			view.packetPanel.gold += 100000;
			view.soundManager.savePacket();
			break;
		case 2:
			view.packetPanel.gold += 450000;
			view.soundManager.savePacket();
			break;
		case 3:
			view.packetPanel.gold += 800000;
			view.soundManager.savePacket();
			break;
		default:
			break;
		}
		// One order grants once.
		view.unusedIndex = -1;
	}

	/** Billing result, paid or not. */
	@Override
	public void onSuccess(ResultCode code) {
		String text;
		// Only BILL_SUCCEED grants; any other code delivered here just adds its name to the
		// failure text.
		if (code == ResultCode.BILL_SUCCEED) {
			grant();
			text = "购买成功";
		} else {
			text = "购买失败: " + code.name();
		}
		// The meaning of 10000 to 10003 lies in PurchaseMessageHandler; obj is always the text or
		// the code's name.
		handler.obtainMessage(10001, text).sendToTarget();
	}

	/** Init result: closes the loading dialog. */
	@Override
	public void onFailure(ResultCode code) {
		handler.obtainMessage(10000, code.name()).sendToTarget();
	}

	/** Query result. */
	@Override
	public void onCancel(ResultCode code) {
		handler.obtainMessage(10002, code.name()).sendToTarget();
	}

	/** Unsubscribe result. */
	@Override
	public void onError(ResultCode code) {
		handler.obtainMessage(10003, code.name()).sendToTarget();
	}
}

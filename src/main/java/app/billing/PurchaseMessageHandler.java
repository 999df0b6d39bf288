/*
 * Turns purchase result messages into feedback on the game activity. handleMessage picks an alert
 * title by message code, shows msg.obj as the text through showAlert, and closes the activity's
 * loading dialog. Messages with an unknown code are ignored and leave the loading dialog open.
 */
package app.billing;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.game.main.act.xiaolong.GameActivity;
import jjx.game.main.act.xiaolongmod.R;

public final class PurchaseMessageHandler extends Handler {
	
	private GameActivity activity;
	
	public PurchaseMessageHandler(GameActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 弹出警告窗
	 * @param title 标题
	 * @param message 消息
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(title);
		alertBuilder.setIcon(activity.getResources().getDrawable(R.drawable.icon));
		// A null text is replaced, so the alert always has a body.
		if (message == null) {
			message = "Undefined error";
		}
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton("OK", new DismissClickListener(this));
		alertBuilder.create().show();
	}
	
	/*
	 * 处理购买相关的结果消息：关闭加载对话框，并按消息类型弹出结果提示
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The init result shows no alert; only the loading dialog is closed.
		case 10000:
			activity.getLoadingDialog().dismiss();
			break;
		// The purchase, purchased-item query and unsubscribe results each expect msg.obj to be a
		// String, which the cast relies on.
		case 10001:
			showAlert("商品购买", (String)msg.obj);
			activity.getLoadingDialog().dismiss();
			break;
		case 10002:
			showAlert("已购商品查询", (String)msg.obj);
			activity.getLoadingDialog().dismiss();
			break;
		case 10003:
			showAlert("已购商品退订", (String)msg.obj);
			activity.getLoadingDialog().dismiss();
			break;
		default:
			break;
		}
	}
	
}

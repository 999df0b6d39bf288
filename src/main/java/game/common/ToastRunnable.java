/*
 * Runnable that shows a short toast with its message at the bottom center of the screen, using
 * GameView.activity as context. GameUtil.showToast posts it to the UI thread, where toasts must be
 * shown.
 */
package game.common;

import android.view.Gravity;
import android.widget.Toast;

import app.game.main.act.xiaolong.GameView;

final class ToastRunnable implements Runnable {

    private final String msg;

    ToastRunnable(String msg) {
        this.msg = msg;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(GameView.activity, msg, Toast.LENGTH_LONG);
        // LENGTH_SHORT replaces the LENGTH_LONG passed to makeText.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}

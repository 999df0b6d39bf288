package game.common;

import android.view.Gravity;
import android.widget.Toast;

import app.game.main.act.xiaolong.GameView;

/**
 * Posted to the UI thread by GameUtil.showToast and shown at the bottom centre.
 */
final class ToastRunnable implements Runnable {

    private final String msg;

    ToastRunnable(String msg) {
        this.msg = msg;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(GameView.activity, msg, Toast.LENGTH_LONG);
        // Duration 0 is Toast.LENGTH_SHORT, so it replaces the LENGTH_LONG passed to makeText.
        toast.setDuration(0);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}

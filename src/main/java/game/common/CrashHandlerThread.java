package game.common;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user about the crash while CrashHandler writes the log and waits to end the process.
 */
final class CrashHandlerThread extends Thread {
	private final CrashHandler handler;

	CrashHandlerThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on this thread.
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
		// Runs this thread's message queue so the Toast can show. The call blocks the thread.
		Looper.loop();
	}
}

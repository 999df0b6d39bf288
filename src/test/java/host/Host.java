package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.game.main.act.xiaolong.GameActivity;
import app.game.main.act.xiaolong.GameView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BillingServerStandIn;

/**
 * The host's part of a start, as a phone gives it: a SIM of the carrier, media for the raw
 * sounds, the billing server (the stand-in on this machine), then the launcher activity and its
 * surface. The game loop then runs on its own thread.
 */
public final class Host {
	public static BillingServerStandIn server;

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;

	private Host() throws IOException {
		if (server == null) {
			server = new BillingServerStandIn(0);
		}
		System.setProperty("billing.server", server.getAddress());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		// Tracks an hour long: each end of a looping track queues more events in the fake player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// One process per start on a phone: the game's once-per-process start flag is the host's.
		GameView.initialized = false;
		controller = Robolectric.buildActivity(GameActivity.class).setup().visible();
		activity = controller.get();
		view = GameActivity.gameView;
		view.surfaceCreated(view.getHolder());
	}

	public static Host start() throws IOException {
		return new Host();
	}

	/**
	 * Waits in real time while the game loop runs, until the condition holds; the UI thread's
	 * queue runs 20 ms of its clock each turn.
	 */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	public static void idle(long millis) {
		until(() -> false, millis);
	}

	public boolean waitFor(BooleanSupplier condition, long millis) {
		return until(condition, millis);
	}

	public void run(long millis) {
		idle(millis);
	}

	/** The game's mode once the loop has entered it. */
	public boolean reachMode(int mode) {
		return waitFor(() -> view.mode == mode, 10000);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * GameView.scaleX, y * GameView.scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up at a point of the 800x480 game screen. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	public void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void drag(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public boolean back() {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** What the screen shows now, drawn as the loop draws a frame. */
	public Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		synchronized (view.holder) {
			view.onDraw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** Ends the game loop, as the end of the process does on a phone. */
	@SuppressWarnings("deprecation")
	public void stop() {
		// The loop's end is not a crash: keep it from CrashHandler, which would end the process.
		view.gameThread.setUncaughtExceptionHandler((thread, e) -> { });
		view.gameThread.stop();
		controller.pause().stop().destroy();
	}
}

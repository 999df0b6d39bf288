package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.game.main.act.xiaolong.GameActivity;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.XiaolongDialog;
import app.purchase.PurchaseCallback;
import app.purchase.ResultCode;
import game.common.LayerGroup;
import game.common.Sprite;
import jjx.game.sprite.MapLevelButton;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BillingServerStandIn;

/**
 * The host's part of a start, as a phone gives it: a SIM of the carrier, media for the raw
 * sounds, the billing server (the stand-in on this machine), then the launcher activity and its
 * surface. The game loop then runs on its own thread.
 */
public final class Host {
	/**
	 * This server is shared by every Host in the sandbox. It is made the first time a Host is
	 * made, and Host never stops it.
	 */
	public static BillingServerStandIn server;

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;

	private Host() throws IOException {
		if (server == null) {
			server = billingServer();
		}
		carrierSim();
		// Tracks an hour long: each end of a looping track queues more events in the fake player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// One process per start on a phone: the game's once-per-process start flag is the host's,
		// and so are the story pictures a dialog left open by the last test kept.
		GameView.initialized = false;
		XiaolongDialog.backgroundBitmap = null;
		// visible() attaches the window, so the view has the size that display() needs for its
		// bitmap.
		controller = Robolectric.buildActivity(GameActivity.class).setup().visible();
		activity = controller.get();
		view = GameActivity.gameView;
		// The holder is replaced before surfaceCreated, so the loop that it starts draws into the
		// bitmap.
		view.holder = display(view.getHolder());
		view.surfaceCreated(view.getHolder());
	}

	private final Object frameLock = new Object();
	private Bitmap shown;
	/**
	 * This counts the posted frames, and screen() waits for the count to grow.
	 */
	private int frames;
	/** The test holds the game loop at the start of its next frame's drawing; the loop waits there. */
	private boolean hold, held;

	/**
	 * The phone's display: Robolectric's surface gives no canvas, so the game loop draws each
	 * frame into a bitmap of the screen's size, which is shown when the loop posts it.
	 */
	private SurfaceHolder display(SurfaceHolder surface) {
		Bitmap drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawing);
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "lockCanvas":
				synchronized (frameLock) {
					// A loop rather than a single wait, so the thread waits again after any wakeup
					// while hold is still set.
					while (hold) {
						// This tells freeze() that the loop waits here. It is cleared once the
						// loop is let go.
						held = true;
						frameLock.notifyAll();
						frameLock.wait();
					}
					held = false;
				}
				// Each frame starts from a fresh canvas, as a phone's lockCanvas gives: a save
				// left open by a draw that threw does not carry over to later frames.
				canvas.restoreToCount(1);
				return canvas;
			case "unlockCanvasAndPost":
				synchronized (frameLock) {
					// A copy, so the shown frame does not change while the loop draws the next
					// frame into the same bitmap.
					shown = drawing.copy(Bitmap.Config.ARGB_8888, false);
					frames++;
				}
				return null;
			default:
				// Every other call goes to Robolectric's own holder.
				return method.invoke(surface, args);
			}
		});
	}

	public static Host start() throws IOException {
		return new Host();
	}

	/** A SIM of the carrier in the phone. */
	public static void carrierSim() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
	}

	/** A billing server stand-in of its own, where the SDK is told to find it. */
	public static BillingServerStandIn billingServer() throws IOException {
		BillingServerStandIn standIn = new BillingServerStandIn(0);
		// The newest server wins: the SDK's later requests go to it.
		System.setProperty("billing.server", standIn.getAddress());
		return standIn;
	}

	/** The app's saved settings of this name, as the game reads and writes them. */
	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A save from earlier play: these story scenes seen. */
	public static void savedStory(int... scenes) {
		SharedPreferences.Editor gut = prefs("gut").edit();
		for (int scene : scenes) {
			gut.putBoolean("gut" + scene, true);
		}
		// commit, not apply, so the values are written before the app starts and reads them.
		gut.commit();
	}

	/** A save from earlier play: the stage's progress counter (0: open, not yet cleared). */
	public static void savedStage(int stage, int counter) {
		// One settings file per stage, keyed by the stage number as a string. For stage 2, the
		// file is "level2" and the key is "2".
		prefs("level" + stage).edit().putInt("" + stage, counter).commit();
	}

	/** Starts the app and continues the saved game: the world map. */
	public static Host toMap() throws IOException {
		Host host = start();
		host.continueToMap();
		return host;
	}

	/** Starts the app, continues the saved game and taps the stage's button on the world map. */
	public static Host enterFromMap(int stage) throws IOException {
		Host host = toMap();
		host.enterStage(stage);
		return host;
	}

	/** From the menu, continue: the world map. */
	public void continueToMap() {
		// Waits for the menu (mode -1). Continuing then leads to the map (mode 3).
		assertTrue(until(() -> view.mode == -1, 20000));
		idle(300);
		tapTag("button_gamecontinue");
		assertTrue(until(() -> view.mode == 3, 20000));
		idle(1000);
	}

	/** On the world map, the stage's button: the stage. */
	public void enterStage(int stage) {
		tap(mapButton(stage));
		assertTrue(until(() -> view.mode == 1, 20000));
		assertEquals(stage, view.stageId);
	}

	public Sprite mapButton(int stage) {
		for (Sprite s : layers(view.spriteLayer)) {
			// A map button's layer is its stage plus one, so stage 0's button is on layer 1.
			if (s instanceof MapLevelButton && s.getLayer() == stage + 1) {
				return s;
			}
		}
		throw new AssertionError("no map button for stage " + stage);
	}

	/** Pages through the story dialog that is showing or about to show. */
	public void pageThrough() {
		assertTrue(until(() -> view.dialogSprite != null && view.dialogSprite.isActive(), 20000));
		// At most 100 taps, so a dialog that never closes fails the test instead of looping
		// forever.
		for (int i = 0; i < 100 && view.dialogSprite.isActive(); i++) {
			tap(400, 470);
		}
		assertFalse(view.dialogSprite.isActive());
	}

	/**
	 * Waits in real time while the game loop runs, until the condition holds; the UI thread's
	 * queue runs 20 ms of its clock each turn.
	 */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// The main looper runs only when idled here. Main-thread posts and timers advance 20
			// ms per turn, while the game thread runs in real time.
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

	/** The game's mode once the loop has entered it. */
	public boolean reachMode(int mode) {
		return until(() -> view.mode == mode, 10000);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Game coordinates are scaled to the view's pixels. For example, x 400 with scaleX 1.5
		// becomes 600.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * GameView.scaleX, y * GameView.scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up at a point of the 800x480 game screen. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Idling between down and up lets the loop and the main queue run between the two events.
		idle(100);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	/** A tap on the middle of a sprite. */
	public void tap(Sprite s) {
		tap(s.posX, s.posY);
	}

	/** A tap on the sprite of this tag in the UI layer (the menu's buttons). */
	public void tapTag(String tag) {
		tap(view.uiLayer.findLayer(tag));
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

	/** The newest dialog says this; its OK button is pressed. */
	public static void answer(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, message(dialog));
		ok(dialog);
	}

	public static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idled so that the click's posted work has run before this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String message(AlertDialog dialog) {
		// valueOf turns a null message into "null" rather than throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * The layer's sprites in draw order. The game thread may be replacing the array (addLayer
	 * nulls it for a moment): read again until a whole copy is had.
	 */
	public static Sprite[] layers(LayerGroup layer) {
		while (true) {
			try {
				// The count and the layers may disagree while the array is being replaced. Any
				// exception from that starts the copy again.
				Sprite[] copy = new Sprite[layer.getLayerCount()];
				for (int i = 0; i < copy.length; i++) {
					copy[i] = layer.getLayer(i);
				}
				return copy;
			} catch (RuntimeException e) {
				Thread.yield();
			}
		}
	}

	/** A private field's value. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** What the screen shows after the game loop's next frame. */
	public Bitmap screen() {
		int frame;
		synchronized (frameLock) {
			// The count is taken first, so the bitmap returned is from a frame posted after this
			// call.
			frame = frames;
		}
		assertTrue(until(() -> {
			synchronized (frameLock) {
				return frames > frame;
			}
		}, 20000));
		synchronized (frameLock) {
			return shown;
		}
	}

	/**
	 * Holds the game loop between two frames (its mode changes done, before it draws and moves
	 * the world) and returns once it waits there, so that this thread may act on the world as
	 * the loop's own thread would (or once it has ended). The loop must be running (not paused).
	 */
	public void freeze() {
		synchronized (frameLock) {
			hold = true;
		}
		assertTrue("the game loop reached no frame", until(() -> {
			synchronized (frameLock) {
				// A loop that has ended will never reach lockCanvas, so that also ends the wait.
				return held || !view.gameThread.isAlive();
			}
		}, 20000));
	}

	/** Lets the held game loop go on. */
	public void thaw() {
		synchronized (frameLock) {
			// Wakes the loop where it waits in lockCanvas.
			hold = false;
			frameLock.notifyAll();
		}
	}

	/** Runs the action with the game loop held between two frames. */
	public void betweenFrames(Runnable action) {
		freeze();
		try {
			action.run();
		} finally {
			thaw();
		}
	}

	/** Ends the game loop, as the end of the process does on a phone. */
	@SuppressWarnings("deprecation")
	public void stop() {
		// A stage's story opens 1.5 s after its entry, on a timer of its own: let it open here, not
		// in the next test of the sandbox, whose story dialog it would turn to its own scene.
		idle(view.levelStartTime + 2000 - System.currentTimeMillis());
		// Stopped where it waits between two frames: stopped inside a frame, it could leave a class
		// it was loading broken for the next test of the same sandbox.
		view.paused = false;
		freeze();
		// The loop's end is not a crash: keep it from CrashHandler, which would end the process.
		view.gameThread.setUncaughtExceptionHandler((thread, e) -> { });
		view.gameThread.stop();
		// The activity's lifecycle is ended only after the loop is stopped.
		controller.pause().stop().destroy();
	}

	/** Refuses System.exit and keeps its status; allows everything else. */
	public static final class NoExit extends SecurityManager {
		/**
		 * volatile: written on the crashing thread, read on the test's thread.
		 */
		public volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing is what refuses the exit, and the status is kept first.
			throw new SecurityException("exit " + status);
		}
	}

	/** Keeps the results it is given. */
	public static class Recorder implements PurchaseCallback {
		/**
		 * Entries are kept in the order the calls arrive.
		 */
		public final List<String> calls = new ArrayList<String>();

		public void onSuccess(ResultCode code) {
			calls.add("onSuccess " + code);
		}

		public void onFailure(ResultCode code) {
			calls.add("onFailure " + code);
		}

		public void onCancel(ResultCode code) {
			calls.add("onCancel " + code);
		}

		public void onError(ResultCode code) {
			calls.add("onError " + code);
		}
	}
}

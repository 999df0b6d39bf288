/*
 * Checks the app's uncaught-exception handling under Robolectric, with System.exit trapped by
 * Host.NoExit as the security manager. With storage mounted, a sprite throwing in the game loop
 * must exit with status 1, kill the process, show the crash toast and write one log holding the
 * version and stack trace. With storage removed, an exception on a plain thread must still exit
 * with status 1 and leave no crash directory.
 */
package game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Process;

import host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** An uncaught exception is logged to external storage and ends the process (CrashApplication). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashHandlerTest {
	/**
	 * Records the exit status and throws instead of exiting, so the JVM running the tests
	 * survives.
	 */
	private final Host.NoExit noExit = new Host.NoExit();
	private Host host;

	@Before
	public void refuseExit() {
		System.setSecurityManager(noExit);
	}

	@After
	public void allowExit() {
		// Clears the security manager and stops the host only if the test started one; the second
		// test never does.
		System.setSecurityManager(null);
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void crashInGameLoopWritesLogAndEndsProcess() throws Exception {
		// Mounted storage lets the handler write its log under the crash directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Host.start();
		assertTrue(host.reachMode(-1));
		// Added while the loop is held between frames, so the throwing updateLogic runs on the
		// game thread in its next frame.
		host.betweenFrames(() -> host.view.effectLayer.addLayer(new Sprite() {
			@Override
			public void draw(Canvas canvas, Paint paint) {
			}

			@Override
			public void updateLogic() {
				throw new IllegalStateException("broken sprite");
			}
		}));
		// Waits up to 15 s of real time for the handler to reach System.exit.
		assertTrue(Host.until(() -> noExit.status != null, 15000));
		assertEquals(Integer.valueOf(1), noExit.status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
		File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
		assertEquals(1, logs.length);
		// The file name is crash- followed by digits and dashes, ending in .log.
		assertTrue(logs[0].getName().matches("crash-[-0-9]+\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("versionName="));
		assertTrue(log.contains("java.lang.IllegalStateException: broken sprite"));
	}

	@Test
	public void withoutStorageNoLogButProcessStillEnds() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// No game is started: the exception is thrown on a thread other than the game loop.
		new Thread(() -> {
			throw new IllegalStateException("no card");
		}).start();
		long end = System.currentTimeMillis() + 15000;
		// A plain sleep loop that does not idle the main looper, unlike Host.until.
		while (noExit.status == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(Integer.valueOf(1), noExit.status);
		// File.listFiles returns null because the crash directory was never created.
		assertNull(new File(Environment.getExternalStorageDirectory(), "crash").listFiles());
	}
}

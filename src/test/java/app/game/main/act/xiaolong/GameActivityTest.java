package app.game.main.act.xiaolong;

import static host.Host.field;
import static host.Host.message;
import static host.Host.savedStage;
import static host.Host.savedStory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Launch, leaving and returning, and the Back key with its exit confirmation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	private Host host;


	@After
	public void stop() {
		// host stays null when Host.start throws.
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void launchShowsMenuOnceBillingInitAnswers() throws Exception {
		host = Host.start();
		ProgressDialog loading = host.activity.getLoadingDialog();
		// Shown in onCreate; the init's answer (code 10000 to PurchaseMessageHandler) closes it.
		assertSame(loading, ShadowDialog.getLatestDialog());
		assertEquals("请稍候...", shadowOf(loading).getMessage());
		// Waits up to 5000 ms for the dialog to close.
		assertTrue(Host.until(() -> !loading.isShowing(), 5000));
		assertTrue(host.reachMode(-1));
		assertTrue(((jjx.game.loader.AnimatedSprite) host.view.uiLayer.findLayer("button_gamestart")).isVisible());
	}

	@Test
	public void launchWithoutNetworkStillClosesLoadingDialog() throws Exception {
		// The init refuses at once (no network), and that answer closes the dialog as well.
		Context app = RuntimeEnvironment.getApplication();
		// A null active network reads as no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host = Host.start();
		assertSame(host.activity.getLoadingDialog(), ShadowDialog.getLatestDialog());
		assertTrue(Host.until(() -> !host.activity.getLoadingDialog().isShowing(), 5000));
		assertTrue(host.reachMode(-1));
	}

	@Test
	public void leavingAndReturningPausesTheLoopAndOpensPauseMenu() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		// At the menu: the loop stops while away and runs again on return.
		leave();
		// The first idle lets the last frame finish. After that, frameStart must not move for 300
		// ms.
		Host.idle(100);
		long frame = host.view.frameStart;
		Host.idle(300);
		assertEquals(frame, host.view.frameStart);
		assertFalse(host.view.bgMusic.isPlaying());
		comeBack();
		assertTrue(Host.until(() -> host.view.frameStart != frame, 5000));
		assertTrue(host.view.bgMusic.isPlaying());
		assertEquals(-1, host.view.mode);

		enterStage0();
		// The tutorial's story dialog is up: returning leaves the pause menu shut.
		assertTrue(Host.until(() -> host.view.dialogSprite.isActive(), 10000));
		leave();
		comeBack();
		// The active story dialog keeps the pause menu shut on return.
		assertFalse(host.view.menuPanel.isVisible());
		// With the story paged through, leaving now sets paused. Coming back clears it and opens
		// the pause menu with play blocked.
		host.pageThrough();
		leave();
		assertTrue(host.view.paused);
		comeBack();
		assertFalse(host.view.paused);
		assertTrue(host.view.menuPanel.isVisible());
		assertTrue(host.view.uiLayer.isPaused());
	}

	@Test
	public void backKeyOnEachScreen() throws Exception {
		// A save from earlier play: the opening story seen, the mob floors (stage 18) open.
		savedStory(0);
		savedStage(18, 0);
		host = Host.start();
		assertTrue(host.reachMode(-1));
		for (String button : new String[] { "button_gamehelp", "button_gameabout", "button_gamestart" }) {
			host.tapTag(button);
			assertTrue(button, Host.until(() -> host.view.mode != -1, 10000));
			// On help, about and the start screen, back returns false, then the menu returns.
			assertFalse(host.back());
			assertTrue(button, host.reachMode(-1));
		}
		host.continueToMap();
		host.tap(host.mapButton(18));
		assertTrue(host.view.mapSelectPanel.isVisible());
		// The first Back only closes the map panel and mode stays 3. The second Back reaches mode
		// -1.
		host.back();
		assertFalse(host.view.mapSelectPanel.isVisible());
		Host.idle(300);
		assertEquals(3, host.view.mode);
		host.back();
		assertTrue(host.reachMode(-1));

		// The menu asks before leaving; cancel stays.
		assertTrue(host.back());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏", message(exit));
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(300);
		assertFalse(exit.isShowing());
		assertEquals(-1, host.view.mode);
	}

	@Test
	public void exitConfirmationEndsTheProcess() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		host.back();
		// System.exit is refused by throwing SecurityException, and the NoExit manager records the
		// status it was given.
		Host.NoExit noExit = new Host.NoExit();
		System.setSecurityManager(noExit);
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the posted click work, which reaches System.exit.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
			// System.exit refused, so that the test JVM lives on
		} finally {
			// Removed in finally so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), noExit.status);
	}

	@Test
	public void backKeyClosesStageOverlaysInOrder() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		enterStage0();
		GameView v = host.view;
		// A story dialog swallows Back.
		assertTrue(Host.until(() -> v.dialogSprite.isActive(), 10000));
		assertFalse(host.back());
		assertTrue(v.dialogSprite.isActive());
		assertFalse(v.menuPanel.isVisible());
		host.pageThrough();
		// The gold panel closes first.
		host.tap(v.goldCounter.buyGoldButton);
		assertTrue(v.goldShopPanel.isVisible());
		host.back();
		assertFalse(v.goldShopPanel.isVisible());
		assertFalse(v.uiLayer.isPaused());
		// Then Back opens the pause menu and the next Back closes it.
		host.back();
		assertTrue(v.menuPanel.isVisible());
		assertTrue(v.uiLayer.isPaused());
		host.back();
		assertFalse(v.menuPanel.isVisible());
		assertFalse(v.uiLayer.isPaused());
		// A panel opened from the pause menu closes before the menu does.
		host.back();
		host.tap(field(v.menuPanel, "shopButton"));
		assertTrue(v.shopScreen.isOpen());
		host.back();
		assertFalse(v.shopScreen.isOpen());
		host.tap(field(v.menuPanel, "packButton"));
		assertTrue(v.packetPanel.isOpen());
		host.back();
		assertFalse(v.packetPanel.isOpen());
		host.tap(field(v.menuPanel, "settingsButton"));
		assertTrue(v.settingsScreen.isVisible());
		host.back();
		assertFalse(v.settingsScreen.isVisible());
		assertTrue(v.menuPanel.isVisible());
		host.back();
		assertFalse(v.menuPanel.isVisible());
		assertEquals(1, v.mode);
	}

	/** Home and back to the app, as Android calls the activity and its surface. */
	private void leave() {
		// Activity callbacks come before the surface is destroyed, and on return the surface is
		// recreated last, in the order Android uses.
		host.controller.pause().stop();
		host.view.surfaceDestroyed(host.view.getHolder());
	}

	private void comeBack() {
		host.controller.restart().start().resume();
		host.view.surfaceCreated(host.view.getHolder());
	}

	/** Continue, page through the opening story on the map, then the first stage's button. */
	private void enterStage0() throws Exception {
		host.continueToMap();
		host.pageThrough();
		host.enterStage(0);
	}
}

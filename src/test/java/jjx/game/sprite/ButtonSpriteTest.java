package jjx.game.sprite;

import static host.Host.message;
import static host.Host.prefs;
import static host.Host.savedStage;
import static host.Host.savedStory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.game.main.act.xiaolong.XiaolongDialog;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu's buttons: new game and its intro, the reset confirmation, continue, help, about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonSpriteTest {
	private Host host;


	@After
	public void stop() {
		// host stays null when a test fails before start or toMap returns; only a started host is
		// stopped.
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void newGameShowsThreeIntroPicturesThenWorldMap() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		host.tapTag("button_gamestart");
		// Watched through: each picture moves on by itself.
		for (int mode : new int[] { 5, 6, 7, 3 }) {
			// Each picture must come in this order, with up to 30 s for each, and no tap is made.
			assertTrue("mode " + mode, Host.until(() -> host.view.mode == mode, 30000));
		}
		// Going through the intro records the start in the startgame preferences.
		assertTrue(prefs("startgame").getBoolean("startgame", false));
		// A new game opens with the first story scene on the map.
		assertTrue(Host.until(() -> host.view.dialogSprite != null && host.view.dialogSprite.isActive(), 5000));
	}

	@Test
	public void restartWithSaveAsksThenClearsSave() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		host.tapTag("button_gamestart");
		// Skipping the intro and paging through the opening scene marks scene 0 done, so a save
		// exists for the prompt below.
		skipIntro();
		host.pageThrough();
		assertTrue(XiaolongDialog.sceneDone[0]);
		host.back();
		assertTrue(host.reachMode(-1));

		// With a save, a new game asks first; cancel keeps the save.
		host.tapTag("button_gamestart");
		// The latest dialog is the confirmation the tap just opened.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重新开始纪录将被清除", message(ask));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click reaches its listener through the UI queue, so the queue is run before
		// checking.
		Host.idle(300);
		assertFalse(ask.isShowing());
		assertEquals(-1, host.view.mode);
		// Cancelling cleared nothing: gut0 is still saved.
		assertTrue(prefs("gut").getBoolean("gut0", false));

		host.tapTag("button_gamestart");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming clears both preference files and starts the intro at its first picture.
		assertTrue(host.reachMode(5));
		assertTrue(prefs("startgame").getAll().isEmpty());
		assertTrue(prefs("gut").getAll().isEmpty());
		skipIntro();
		// The opening story plays again.
		assertTrue(Host.until(() -> host.view.dialogSprite.isActive(), 5000));
	}

	@Test
	public void continueOpensWorldMapWithSavedProgress() throws Exception {
		// Left by earlier play: the opening story seen and stage 0 cleared, so stage 1 is open.
		savedStory(0);
		savedStage(0, 5);
		savedStage(1, 0);
		host = Host.toMap();
		// With the opening scene saved as seen, the map shows no story dialog.
		assertTrue(host.view.dialogSprite == null || !host.view.dialogSprite.isActive());
		// Stage 2 stays shut; stage 1 opens.
		host.tap(host.mapButton(2));
		Host.idle(500);
		// Mode 3 means the tap on the shut stage 2 did not leave the map.
		assertEquals(3, host.view.mode);
		host.enterStage(1);
	}

	@Test
	public void helpAndAboutReturnToMenu() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		host.tapTag("button_gamehelp");
		assertTrue(host.reachMode(-2));
		host.tapTag("button_return");
		assertTrue(host.reachMode(-1));
		host.tapTag("button_gameabout");
		assertTrue(host.reachMode(4));
		host.tapTag("button_return");
		assertTrue(host.reachMode(-1));
	}

	/** Tapping skips each intro picture: the world map. */
	private void skipIntro() {
		// Any tap moves on, so one tap per picture reaches the map.
		for (int mode : new int[] { 5, 6, 7 }) {
			assertTrue(host.reachMode(mode));
			host.tap(400, 240);
		}
		assertTrue(host.reachMode(3));
	}
}

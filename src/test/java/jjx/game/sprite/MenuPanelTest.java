package jjx.game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.game.main.act.xiaolong.XiaolongDialog;
import game.common.Sprite;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu's buttons: new game and its intro, the reset confirmation, continue, help, about. */
@RunWith(RobolectricTestRunner.class)
public class MenuPanelTest {
	private Host host;
	private final Context app = RuntimeEnvironment.getApplication();


	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void newGameShowsThreeIntroPicturesThenWorldMap() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		tapTag("button_gamestart");
		// Watched through: each picture moves on by itself.
		for (int mode : new int[] { 5, 6, 7, 3 }) {
			assertTrue("mode " + mode, host.waitFor(() -> host.view.mode == mode, 30000));
		}
		assertTrue(app.getSharedPreferences("startgame", 0).getBoolean("startgame", false));
		// A new game opens with the first story scene on the map.
		assertTrue(host.waitFor(() -> host.view.dialogSprite != null && host.view.dialogSprite.isActive(), 5000));
	}

	@Test
	public void restartWithSaveAsksThenClearsSave() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		tapTag("button_gamestart");
		// Tapping skips each picture.
		for (int mode : new int[] { 5, 6, 7 }) {
			assertTrue(host.reachMode(mode));
			host.tap(400, 240);
		}
		assertTrue(host.reachMode(3));
		pageThrough();
		assertTrue(XiaolongDialog.sceneDone[0]);
		host.back();
		assertTrue(host.reachMode(-1));

		// With a save, a new game asks first; cancel keeps the save.
		tapTag("button_gamestart");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重新开始纪录将被清除", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(300);
		assertFalse(ask.isShowing());
		assertEquals(-1, host.view.mode);
		assertTrue(app.getSharedPreferences("gut", 0).getBoolean("gut0", false));

		tapTag("button_gamestart");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.reachMode(5));
		assertTrue(app.getSharedPreferences("startgame", 0).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("gut", 0).getAll().isEmpty());
		for (int mode : new int[] { 5, 6, 7 }) {
			assertTrue(host.reachMode(mode));
			host.tap(400, 240);
		}
		assertTrue(host.reachMode(3));
		// The opening story plays again.
		assertTrue(host.waitFor(() -> host.view.dialogSprite.isActive(), 5000));
	}

	@Test
	public void continueOpensWorldMapWithSavedProgress() throws Exception {
		// Left by earlier play: the opening story seen and stage 0 cleared, so stage 1 is open.
		app.getSharedPreferences("gut", 0).edit().putBoolean("gut0", true).commit();
		app.getSharedPreferences("level0", 0).edit().putInt("0", 5).commit();
		app.getSharedPreferences("level1", 0).edit().putInt("1", 0).commit();
		host = Host.start();
		assertTrue(host.reachMode(-1));
		tapTag("button_gamecontinue");
		assertTrue(host.reachMode(3));
		host.run(500);
		assertTrue(host.view.dialogSprite == null || !host.view.dialogSprite.isActive());
		// Stage 2 stays shut; stage 1 opens.
		tap(mapButton(2));
		host.run(500);
		assertEquals(3, host.view.mode);
		tap(mapButton(1));
		assertTrue(host.reachMode(1));
		assertEquals(1, host.view.stageId);
	}

	@Test
	public void helpAndAboutReturnToMenu() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		tapTag("button_gamehelp");
		assertTrue(host.reachMode(-2));
		tapTag("button_return");
		assertTrue(host.reachMode(-1));
		tapTag("button_gameabout");
		assertTrue(host.reachMode(4));
		tapTag("button_return");
		assertTrue(host.reachMode(-1));
	}

	private void pageThrough() {
		assertTrue(host.waitFor(() -> host.view.dialogSprite != null && host.view.dialogSprite.isActive(), 5000));
		for (int i = 0; i < 100 && host.view.dialogSprite.isActive(); i++) {
			host.tap(400, 470);
		}
		assertFalse(host.view.dialogSprite.isActive());
	}

	private Sprite mapButton(int stage) {
		for (int i = 0; i < host.view.spriteLayer.getLayerCount(); i++) {
			Sprite s = host.view.spriteLayer.getLayer(i);
			if (s instanceof MapLevelButton && s.getLayer() == stage + 1) {
				return s;
			}
		}
		throw new AssertionError("no map button for stage " + stage);
	}

	private void tapTag(String tag) {
		tap(host.view.uiLayer.findLayer(tag));
	}

	private void tap(Sprite s) {
		host.tap(s.posX, s.posY);
	}
}

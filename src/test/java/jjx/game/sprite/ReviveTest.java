/*
 * Lets the stage's enemies kill a saved level 3 hero, then checks each way out of the revive
 * prompt. Every test starts with die, which saves the hero, sets the gold, enters stage 1 from the
 * map, waits for the hero to fall and for the prompt, and checks that back leaves it open. Each
 * test then clicks a button and waits briefly before comparing the gold shown, the gold saved
 * under "packet" and the message that follows.
 */
package jjx.game.sprite;

import static host.Host.enterFromMap;
import static host.Host.idle;
import static host.Host.layers;
import static host.Host.message;
import static host.Host.prefs;
import static app.game.main.act.xiaolong.StageTest.savedGame;
import static app.game.main.act.xiaolong.StageTest.savedRole;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import app.game.main.act.xiaolong.GameView;
import host.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Dying on a stage: revive for level x 300 gold, or go back to the map losing level x 200. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviveTest {
	/**
	 * Set by die; stop only stops the host when die got far enough to start it.
	 */
	private Host host;
	private GameView view;
	private Player p;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	/** A level 3 hero with the given gold is beaten by the stage's enemies: the revive prompt. */
	private AlertDialog die(int gold) throws Exception {
		savedGame(1);
		savedRole(3, 300, 300, 300, 3000, 0);
		prefs("packet").edit().putInt("gold", gold).commit();
		host = enterFromMap(1);
		view = host.view;
		p = view.playerSprite;
		// Gives the enemies up to a minute to bring the hero to state -3, which these tests treat
		// as dead.
		assertTrue(until(() -> p.state == -3, 60000));
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Level 3 sets both sums: 3 x 300 = 900 to revive, 3 x 200 = 600 lost on quitting.
		assertEquals("是否使用900金币原地复活?退出游戏将损失600金币!", message(prompt));
		// A fallen hero is off the UI layer until a revive puts him back.
		assertFalse(Arrays.asList(layers(view.uiLayer)).contains(p));
		// Back does not close it: the player has to choose.
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(prompt.isShowing());
		return prompt;
	}

	/**
	 * The default of -1 tells a missing key apart from a saved balance of zero.
	 */
	private int savedGold() {
		return prefs("packet").getInt("gold", -1);
	}

	@Test
	public void reviveForGold() throws Exception {
		AlertDialog prompt = die(1000);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200); // the dialog hands the click to its listener through the UI queue
		// 1000 - 900 = 100 left after paying.
		assertEquals(100, view.packetPanel.gold);
		assertEquals(100, savedGold());
		assertEquals(p.maxHp, p.hp);
		assertEquals(0, p.state);
		assertTrue(p.flashing); // a moment safe from blows
		assertTrue(Arrays.asList(layers(view.uiLayer)).contains(p));
		assertEquals("复活成功!", message(ShadowAlertDialog.getLatestAlertDialog()));
		// The safe moment ends within 20 seconds and the hero is fully opaque again.
		assertTrue(until(() -> p.getAlpha() == 255 && !p.flashing, 20000));
		assertEquals(1, view.mode);
	}

	@Test
	public void tooLittleGoldToReviveGoesBackToTheMap() throws Exception {
		AlertDialog prompt = die(500);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200);
		AlertDialog notEnough = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你包裹里的金币为500,金币不够无法复活", message(notEnough));
		notEnough.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Like the prompt, this dialog ignores back.
		assertTrue(notEnough.isShowing());
		notEnough.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200);
		assertTrue(until(() -> view.mode == 3, 20000));
		// 500 minus the 600 loss stops at 0, not below.
		assertEquals(0, view.packetPanel.gold); // 600 lost, down to nothing
		assertEquals(0, savedGold());
		assertEquals("复活失败!", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void givingUpGoesBackToTheMapLosingGold() throws Exception {
		AlertDialog prompt = die(1000);
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(200);
		assertFalse(prompt.isShowing());
		assertTrue(until(() -> view.mode == 3, 20000));
		// 1000 - 600 = 400 after giving up.
		assertEquals(400, view.packetPanel.gold);
		assertEquals(400, savedGold());
		assertEquals("复活失败,返回地图关卡界面!", message(ShadowAlertDialog.getLatestAlertDialog()));
	}
}

package app.game.main.act.xiaolong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The world map (mode 3): stage buttons open or shut by the saved progress counters, the story
 * dialogs, and the challenge floors' picker. Native graphics measure the text, so long story lines
 * take several pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapTest {
	// Centres of the map buttons (scene map_select): stage 0, stage 1, mob floors, king floors.
	private static final float[] STAGE0 = { 100, 90 }, STAGE1 = { 220, 90 }, MOB = { 340, 375 }, KING = { 460, 375 };

	private Host host;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	private static SharedPreferences.Editor save(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit();
	}

	/** A save where the first story scene was seen and stage 2 cleared: both floors open. */
	private static void saveChallengeFloorsOpen() {
		save("gut").putBoolean("gut0", true).commit();
		save("level2").putInt("2", 3).commit();
		save("level18").putInt("18", 0).commit();
		save("level19").putInt("19", 0).commit();
	}

	/** Starts the app and continues from the menu to the world map. */
	private void startOnMap() throws Exception {
		host = Host.start();
		assertTrue(host.reachMode(-1));
		host.tap(400, 260);
		assertTrue(host.reachMode(3));
		host.run(1000);
	}

	private void tap(float[] at) {
		host.tap(at[0], at[1]);
	}

	@Test
	public void storyIsShownPagedByTapsAndRemembered() throws Exception {
		startOnMap();
		XiaolongDialog dialog = host.view.dialogSprite;
		assertTrue(dialog.isActive());
		assertEquals(0, XiaolongDialog.sceneIndex);
		// While the story is up, a stage tap (outside the text box) does nothing.
		tap(STAGE0);
		assertTrue(dialog.isActive());
		assertEquals(0, dialog.dialogIndex);
		assertEquals(3, host.view.nextMode);

		int taps = 0;
		while (dialog.isActive() && taps < 60) {
			host.tap(400, 400);
			taps++;
		}
		assertFalse(dialog.isActive());
		assertTrue("a long line takes more than one page", taps > XiaolongDialog.dialogues[0].length);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gut", 0).getBoolean("gut0", false));

		host.back();
		assertTrue(host.reachMode(-1));
		host.tap(400, 260);
		assertTrue(host.reachMode(3));
		host.run(1000);
		assertSame(dialog, host.view.dialogSprite);
		assertFalse(dialog.isActive());
	}

	@Test
	public void openStageEntersWhileLockedStageAndFloorsStayShut() throws Exception {
		save("gut").putBoolean("gut0", true).commit();
		startOnMap();
		tap(STAGE1);
		tap(MOB);
		tap(KING);
		assertEquals(3, host.view.nextMode);
		assertFalse(host.view.mapSelectPanel.isVisible());

		tap(STAGE0);
		assertTrue(host.reachMode(1));
		assertEquals(0, host.view.stageId);
		assertFalse(host.view.hardMode);
	}

	@Test
	public void mobFloorOpensOnceUnlockedAndALockedFloorIsRefused() throws Exception {
		saveChallengeFloorsOpen();
		startOnMap();
		tap(KING);
		assertTrue(host.view.mapSelectPanel.isVisible());
		host.back();
		assertFalse(host.view.mapSelectPanel.isVisible());

		tap(MOB);
		assertTrue(host.view.mapSelectPanel.isVisible());
		// Floor 2 needs stage 5 cleared: selecting it and confirming is refused.
		host.tap(128, 175);
		host.tap(154, 447);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此区域未开启，请继续努力，谢谢！！", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(3, host.view.nextMode);

		host.tap(128, 102);
		host.tap(154, 447);
		assertTrue(host.reachMode(1));
		assertEquals(0, host.view.stageId);
		assertTrue(host.view.hardMode);
		assertFalse(host.view.bossMode);
	}

	@Test
	public void kingFloorEntersItsBossMap() throws Exception {
		saveChallengeFloorsOpen();
		startOnMap();
		tap(KING);
		host.tap(154, 447);
		assertTrue(host.reachMode(1));
		assertEquals(2, host.view.stageId);
		assertTrue(host.view.hardMode);
		assertTrue(host.view.bossMode);
	}
}

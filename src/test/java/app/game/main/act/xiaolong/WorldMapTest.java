package app.game.main.act.xiaolong;

import static host.Host.answer;
import static host.Host.prefs;
import static host.Host.savedStage;
import static host.Host.savedStory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.common.ScrollTextView;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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

	/** A save where the first story scene was seen and stage 2 cleared: both floors open. */
	private static void saveChallengeFloorsOpen() {
		savedStory(0);
		savedStage(2, 3);
		savedStage(18, 0);
		savedStage(19, 0);
	}

	private void tap(float[] at) {
		host.tap(at[0], at[1]);
	}

	@Test
	public void storyIsShownPagedByTapsAndRemembered() throws Exception {
		host = Host.toMap();
		XiaolongDialog dialog = host.view.dialogSprite;
		assertTrue(dialog.isActive());
		assertEquals(0, XiaolongDialog.sceneIndex);
		// While the story is up, a stage tap (outside the text box) does nothing.
		tap(STAGE0);
		assertTrue(dialog.isActive());
		assertEquals(0, dialog.dialogIndex);
		// nextMode is still 3, so no stage was entered.
		assertEquals(3, host.view.nextMode);

		int taps = 0;
		// At most 60 taps, so a dialog that never closes fails the test instead of hanging it.
		while (dialog.isActive() && taps < 60) {
			host.tap(400, 400);
			taps++;
		}
		assertFalse(dialog.isActive());
		// More taps than lines means at least one line was split across pages.
		assertTrue("a long line takes more than one page", taps > XiaolongDialog.dialogues[0].length);
		// The seen flag is saved as gut0 in gut, so the story is not shown again.
		assertTrue(prefs("gut").getBoolean("gut0", false));

		host.back();
		host.continueToMap();
		// Going back and continuing reuses the same dialog, now inactive.
		assertSame(dialog, host.view.dialogSprite);
		assertFalse(dialog.isActive());
	}

	@Test
	public void theStoryAfterStage8sBossShowsItsColouredLine() throws Exception {
		savedStory(0);
		savedStage(8, 3);
		savedStage(9, 0);
		host = Host.toMap();
		host.back();
		host.view.bossMode = true; // back from stage 8's boss, won
		host.view.bossDefeated = true;
		host.continueToMap();
		XiaolongDialog dialog = host.view.dialogSprite;
		// Winning stage 8's boss moves the story on to scene 11.
		assertEquals(11, XiaolongDialog.sceneIndex);
		ScrollTextView box = Host.field(dialog, "textBox");
		boolean shown = false;
		// Each page's lines are read before the tap that turns it, and 100 taps bound the loop.
		for (int taps = 0; dialog.isActive() && taps < 100; taps++) {
			shown |= String.join("", Host.<String[]>field(box, "lines")).contains("刷怪区");
			host.tap(400, 400);
		}
		assertFalse(dialog.isActive());
		assertTrue(shown);
	}

	@Test
	public void openStageEntersWhileLockedStageAndFloorsStayShut() throws Exception {
		savedStory(0);
		host = Host.toMap();
		tap(STAGE1);
		tap(MOB);
		tap(KING);
		// Locked buttons neither start a stage, since nextMode stays 3, nor open the floor picker.
		assertEquals(3, host.view.nextMode);
		assertFalse(host.view.mapSelectPanel.isVisible());

		host.enterStage(0);
		// A stage entered from its map button is played in normal mode.
		assertFalse(host.view.hardMode);
	}

	@Test
	public void mobFloorOpensOnceUnlockedAndALockedFloorIsRefused() throws Exception {
		saveChallengeFloorsOpen();
		host = Host.toMap();
		tap(KING);
		assertTrue(host.view.mapSelectPanel.isVisible());
		host.back();
		assertFalse(host.view.mapSelectPanel.isVisible());

		tap(MOB);
		assertTrue(host.view.mapSelectPanel.isVisible());
		// Floor 2 needs stage 5 cleared: selecting it and confirming is refused.
		host.tap(128, 175);
		// (154, 447) confirms the choice in the picker.
		host.tap(154, 447);
		answer("此区域未开启，请继续努力，谢谢！！");
		assertEquals(3, host.view.nextMode);

		host.tap(128, 102);
		host.tap(154, 447);
		assertTrue(host.reachMode(1));
		// The first mob floor plays stage 0 in hard mode, without its boss.
		assertEquals(0, host.view.stageId);
		assertTrue(host.view.hardMode);
		assertFalse(host.view.bossMode);
	}

	@Test
	public void kingFloorEntersItsBossMap() throws Exception {
		saveChallengeFloorsOpen();
		host = Host.toMap();
		tap(KING);
		host.tap(154, 447);
		assertTrue(host.reachMode(1));
		// The king floor plays stage 2's boss map in hard mode.
		assertEquals(2, host.view.stageId);
		assertTrue(host.view.hardMode);
		assertTrue(host.view.bossMode);
	}
}

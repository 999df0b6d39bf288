package app.game.main.act.xiaolong;

import static app.game.main.act.xiaolong.StageTest.enterStage1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Host;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pause menu of a stage: resume, and back to the world map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuPanelTest {
	private Host host;

	/** A save with stage 1 open and the first story seen; menu, continue, stage 1. */
	private GameView enterStage() throws IOException {
		// The host is kept in a field so that stop() can end it after each test.
		host = enterStage1();
		return host.view;
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void resumeClosesTheMenuAndPlayGoesOn() throws IOException {
		GameView view = enterStage();
		host.tap(353, 73); // button_gamemenu
		assertTrue(view.menuPanel.isVisible());
		assertTrue(view.uiLayer.isPaused());
		host.tap(644, 100); // 返回游戏
		assertFalse(view.menuPanel.isVisible());
		assertFalse(view.uiLayer.isPaused());
	}

	@Test
	public void returnMapWaitsUntilTheOpenPanelIsClosed() throws IOException {
		GameView view = enterStage();
		host.tap(353, 73);
		host.tap(644, 270); // 游戏包裹
		assertTrue(view.packetPanel.isOpen());
		host.tap(644, 440); // 返回地图, ignored while the bag is open
		// Half a second for a mode change that must not happen: the mode stays 1, the stage,
		// rather than 3, the map.
		Host.idle(500);
		assertEquals(1, view.mode);
		host.tap(777, 457); // the bag's back button
		assertFalse(view.packetPanel.isOpen());
		host.tap(644, 440);
		// reachMode waits, because the map may come a few frames after the tap.
		assertTrue(host.reachMode(3));
	}
}

package game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Host;
import jjx.game.equip.HealthPotion;
import jjx.game.sprite.MapLevelButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress saved in one run of the app is there in the next (Settings, through the game's paths). */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
	private Host host;


	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void storyAndBagSurviveRestart() throws Exception {
		// First run: the opening story on the map, then the tutorial stage, whose dialog gives
		// six potions. The tutorial's hero has 50 hp, so the auto-potion drinks one at once.
		// The app ends in the middle of the stage.
		host = Host.start();
		enterStage0();
		pageThrough();
		assertTrue(host.waitFor(() -> host.view.packetPanel.bagItems.size() == 5, 5000));
		host.run(500);
		host.stop();

		// Second run: the menu again, both stories remembered (no tutorial dialog), the five
		// potions loaded into the bag, of which the 50-hp hero again drinks one.
		host = Host.start();
		enterStage0();
		assertTrue(host.waitFor(() -> host.view.packetPanel.bagItems.size() == 4, 5000));
		host.run(2000);
		assertNull(host.view.dialogSprite);
		assertEquals(4, host.view.packetPanel.bagItems.size());
		assertTrue(host.view.packetPanel.bagItems.get(0) instanceof HealthPotion);
	}

	private void enterStage0() {
		assertTrue(host.reachMode(-1));
		tap(host.view.uiLayer.findLayer("button_gamecontinue"));
		assertTrue(host.reachMode(3));
		host.run(500);
		pageThrough();
		for (int i = 0; i < host.view.spriteLayer.getLayerCount(); i++) {
			Sprite s = host.view.spriteLayer.getLayer(i);
			if (s instanceof MapLevelButton && s.getLayer() == 1) {
				tap(s);
			}
		}
		assertTrue(host.reachMode(1));
	}

	/** Pages through the story dialog that is showing or about to show, if any. */
	private void pageThrough() {
		host.waitFor(() -> host.view.dialogSprite != null && host.view.dialogSprite.isActive(), 3000);
		for (int i = 0; i < 100 && host.view.dialogSprite != null && host.view.dialogSprite.isActive(); i++) {
			host.tap(400, 470);
		}
		assertFalse(host.view.dialogSprite != null && host.view.dialogSprite.isActive());
	}

	private void tap(Sprite s) {
		host.tap(s.posX, s.posY);
	}
}

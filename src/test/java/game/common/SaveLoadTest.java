package game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Host;
import jjx.game.equip.HealthPotion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Progress saved in one run of the app is there in the next (Settings, through the game's paths). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		host.continueToMap();
		host.pageThrough();
		host.enterStage(0);
		host.pageThrough();
		// Six potions are given and one is drunk, leaving 5.
		assertTrue(Host.until(() -> host.view.packetPanel.bagItems.size() == 5, 5000));
		Host.idle(500);
		// The saved settings stay in the same application, so the next start reads them.
		host.stop();

		// Second run: the menu again, both stories remembered (no tutorial dialog), the five
		// potions loaded into the bag, of which the 50-hp hero again drinks one.
		host = Host.start();
		host.continueToMap();
		host.enterStage(0);
		// Five potions are loaded and one is drunk, leaving 4.
		assertTrue(Host.until(() -> host.view.packetPanel.bagItems.size() == 4, 5000));
		// Two seconds is longer than the 1.5 s after which a stage's story opens. A null dialog
		// afterwards shows that the story was remembered.
		Host.idle(2000);
		assertNull(host.view.dialogSprite);
		// Still 4, so no other potion was drunk in that time.
		assertEquals(4, host.view.packetPanel.bagItems.size());
		assertTrue(host.view.packetPanel.bagItems.get(0) instanceof HealthPotion);
	}
}

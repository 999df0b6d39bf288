/*
 * Checks the settings screen of a stage through taps on a Robolectric host: the music,
 * sound-effect and vibration toggles and the two auto-potion sliders, and that their values go to
 * shared preferences and come back when a stage is entered again. Each test enters stage 1 from a
 * saved game, opens the screen through the pause menu, and the After method stops the host.
 */
package app.game.main.act.xiaolong;

import static app.game.main.act.xiaolong.StageTest.enterStage1;
import static host.Host.field;
import static host.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;

import host.Host;

import jjx.game.main.act.xiaolongmod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The settings of a stage (pause menu, 游戏设置): music, sounds, vibration, auto-potion sliders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private Host host;
	private GameView view;

	/** A save with stage 1 open and the first story seen; stage 1 from the map. */
	private void enterStage() throws Exception {
		host = enterStage1();
		view = host.view;
	}

	private void openSettings() {
		host.tap(353, 73); // pause menu
		host.tap(644, 355); // 游戏设置
		assertTrue(view.settingsScreen.isVisible());
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void togglesMusicSoundsAndVibration() throws Exception {
		enterStage();
		openSettings();
		// The shadow of the sound manager's private pool records which sounds played, so the
		// button's click can be checked before and after sound effects are switched off.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(view.sounds, "soundPool"));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(view.bgMusic.isPlaying());

		host.tap(246, 353); // music
		assertFalse(view.bgMusic.isPlaying());
		assertTrue(sounds.wasResourcePlayed(R.raw.button));
		host.tap(465, 353); // sound effects
		// Clearing the record here means the later check sees only what the vibration tap played.
		sounds.clearPlayed();
		// Vibration starts off, so this call leaves the vibrator idle; after the toggle the same
		// call asks for 300 ms.
		view.vibrate();
		assertFalse(shadowOf(vibrator).isVibrating());
		host.tap(694, 353); // vibration
		assertFalse(sounds.wasResourcePlayed(R.raw.button));
		view.vibrate();
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		// Each default is the opposite of the expected value, so a key that was never written
		// fails its assertion.
		SharedPreferences set = prefs("set");
		assertFalse(set.getBoolean("back", true));
		assertTrue(set.getBoolean("music", false));
		assertTrue(set.getBoolean("isVitor", false));
	}

	@Test
	public void slidersAndMusicAreKeptForTheNextStage() throws Exception {
		enterStage();
		openSettings();
		host.tap(430, 137); // the middle of the hp track
		// The knob is dragged beyond its track, and the ratio of 1 stored below shows it stops at
		// the end.
		host.press(430, 239); // the mp knob, dragged past the end of its track
		host.drag(700, 239);
		host.release(700, 239);
		Host.idle(100);
		host.tap(246, 353); // music off
		assertEquals(0.5f, prefs("HSlider").getFloat("HSlider", 0), 0.01f);
		assertEquals(1f, prefs("MSlider").getFloat("MSlider", 0), 0.001f);

		host.tap(777, 457); // close
		host.tap(644, 440); // 返回地图
		assertTrue(host.reachMode(3));
		host.enterStage(1);
		assertEquals(0.5f, view.settingsScreen.hpSlider.getRatio(), 0.01f);
		assertEquals(1f, view.settingsScreen.mpSlider.getRatio(), 0.001f);
		assertFalse(view.soundManager.bgMusicOn);
		assertFalse(view.bgMusic.isPlaying());
		assertEquals(-2, view.settingsScreen.choiceOneButton.state);
	}

	@Test
	public void hpSliderSetsWhenAPotionIsDrunk() throws Exception {
		// One hp potion is saved in the bag before the stage loads, so the 90% slider has
		// something to drink.
		prefs("packet").edit().putInt("pksize", 1).putString("ptag0", "hp").commit();
		enterStage();
		openSettings();
		host.tap(540, 137); // 90% of the hp track
		host.tap(777, 457);
		host.tap(644, 100); // 返回游戏
		view.playerSprite.hp = 300; // below 90% of 500, above the first 30%
		// An emptied bag within 10 s shows the potion was used; the hp check then shows it healed.
		assertTrue(Host.until(() -> view.packetPanel.bagItems.isEmpty(), 10000));
		assertTrue(view.playerSprite.hp > 300);
	}
}

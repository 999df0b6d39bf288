package app.game.main.act.xiaolong;

import static host.Host.enterFromMap;
import static host.Host.layers;
import static host.Host.prefs;
import static host.Host.savedStage;
import static host.Host.savedStory;
import static host.Host.toMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import game.common.GameUtil;
import game.common.LayerGroup;
import game.common.Sprite;
import host.Host;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;
import jjx.game.main.act.xiaolongmod.R;
import jjx.game.sprite.Enemy;
import jjx.game.sprite.Player;
import jjx.game.sprite.TrapSprite;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of a stage (mode 1), entered from the world map and played with the touch controls.
 * The static helpers are shared with the other stage tests (fight rules, revive).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {
	// Touch controls in the 800x480 game screen, where GameView places them.
	public static final float ROCKER_X = 80, ROCKER_Y = 400, FIRE_X = 726, FIRE_Y = 406, SKILL_Y = 437;

	private Host host;
	private GameView view;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	/** A saved game whose story scenes are all seen and whose stages up to the given one are open. */
	public static void savedGame(int openStage) {
		// Every scene is marked seen, so no story dialog covers the map.
		for (int i = 0; i < XiaolongDialog.sceneDone.length; i++) {
			savedStory(i);
		}
		// Stages 0 to openStage inclusive are saved with a counter of 0.
		for (int i = 0; i <= openStage; i++) {
			savedStage(i, 0);
		}
	}

	/** The saved hero (HP is saved at 1: a loaded hero starts with full health). */
	public static void savedRole(int level, int maxHp, int maxMp, int mp, int maxExp, int exp) {
		prefs("role").edit().putInt("rolelevel", level).putInt("rolemaxhp", maxHp).putInt("rolexue", 1).putInt("rolemaxmp", maxMp)
				.putInt("rolelan", mp).putInt("rolemaxexp", maxExp).putInt("roleexp", exp).commit();
	}

	/** A save with stage 1 open and the first story seen; menu, continue, stage 1 (for the pause menu's panels). */
	public static Host enterStage1() throws IOException {
		savedStage(1, 0);
		savedStory(0);
		return enterFromMap(1);
	}

	public static Enemy enemy(GameView view, String tag) {
		// Every sprite in view.sprites is cast to Enemy. The first one with this tag is returned,
		// or null if there is none.
		for (Object o : view.sprites.toArray()) {
			if (((Enemy) o).getTag().equals(tag)) {
				return (Enemy) o;
			}
		}
		return null;
	}

	public static Sprite find(LayerGroup layer, String tag) {
		// The last match in the layer wins, and null slots are skipped.
		Sprite found = null;
		for (Sprite s : layers(layer)) {
			if (s != null && tag.equals(s.getTag())) {
				found = s;
			}
		}
		return found;
	}

	public static int count(LayerGroup layer, String tag) {
		int n = 0;
		for (Sprite s : layers(layer)) {
			if (s != null && tag.equals(s.getTag())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Kills an enemy through its own damage method, as the game loop's blows do (between two
	 * frames), and waits until the frame in which it left the stage has ended. A blow the enemy
	 * dodges (the boss while it leaps or closes in) is struck again on a later frame.
	 */
	public static void kill(Host host, Enemy e) {
		// takeDamage runs between frames, as the game loop's own blows do. A dodged blow leaves
		// health above 0, so the loop strikes again.
		assertTrue(Host.until(() -> {
			host.betweenFrames(() -> e.takeDamage(e.health));
			return e.health == 0;
		}, 20000));
		// The sprite leaves the list in a later frame. The screen drawn next lets that frame end.
		assertTrue(Host.until(() -> !host.view.sprites.contains(e), 20000));
		host.screen();
	}

	static void killAll(Host host) {
		// This is a copy of the list, since each kill removes an enemy from it.
		for (Object e : host.view.sprites.toArray()) {
			kill(host, (Enemy) e);
		}
	}

	static boolean near(int pixel, int color) {
		// Each channel may differ from the expected colour by up to 39.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	@Test
	public void stageFromTheMapLoadsTheSavedCharacterIntoTheHud() throws Exception {
		savedGame(1);
		savedRole(12, 800, 400, 100, 4000, 1000);
		prefs("skill1").edit().putInt("skill_1", 0).commit();
		prefs("packet").edit().putInt("gold", 4321).commit();
		host = enterFromMap(1);
		view = host.view;
		host.back(); // the pause menu holds the world still while the HUD is read
		Player p = view.playerSprite;
		assertEquals(12, p.level);
		assertEquals(800, p.hp);
		assertEquals(100, p.mp);
		assertEquals(1000, p.exp);
		assertEquals(4321, view.packetPanel.gold);
		assertTrue(view.skillButtons[0].isVisible());
		assertTrue(view.skillButtons[1].isVisible());
		assertFalse(view.skillButtons[2].isVisible());
		Bitmap screen = host.screen();
		// HUD bars at x 90, 200 wide: HP full, MP a quarter, EXP a quarter.
		assertTrue(near(screen.getPixel(285, 19), 0xffe03030));
		// MP 100 of 400 is a quarter, 50 px, so the bar ends near x 140: x 130 is blue and x 200
		// is not. EXP 1000 of 4000 is the same.
		assertTrue(near(screen.getPixel(130, 39), 0xff3060e0));
		assertFalse(near(screen.getPixel(200, 39), 0xff3060e0));
		assertTrue(near(screen.getPixel(130, 59), 0xff40c040));
		assertFalse(near(screen.getPixel(200, 59), 0xff40c040));
	}

	/** One event of a two-thumb gesture: each point is { pointer id, x, y } in game coordinates. */
	static void touches(GameView view, int action, float[]... points) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = (int) points[i][0];
			at[i] = new MotionEvent.PointerCoords();
			// Points are given in the 800x480 game space. The view's scale turns them into the
			// coordinates the view receives.
			at[i].x = points[i][1] * GameView.scaleX;
			at[i].y = points[i][2] * GameView.scaleY;
		}
		long now = SystemClock.uptimeMillis();
		// Meta state, buttons, device, edge flags, source and flags are 0, and both precisions are
		// 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, points.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once the view has handled it.
		event.recycle();
	}

	@Test
	public void joystickWalksThePlayerAfterTheOtherThumbAttacked() throws Exception {
		savedGame(2);
		host = enterFromMap(2);
		view = host.view;
		killAll(host); // nobody knocks the hero about; a door stage goes on without enemies
		Player p = view.playerSprite;
		float x0 = p.posX;
		// Thumb 0 holds the fire button, thumb 1 takes the stick, then thumb 0 lets go: the stick's
		// thumb is now the first pointer of the events although its id is 1.
		float[] fire = { 0, FIRE_X, FIRE_Y }, stick = { 1, ROCKER_X, ROCKER_Y };
		touches(view, MotionEvent.ACTION_DOWN, fire);
		assertTrue(Host.until(() -> p.state >= 5 && p.state <= 9, 20000));
		// The pointer index is shifted into the action code: first names index 0, second names
		// index 1.
		int first = 0 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touches(view, MotionEvent.ACTION_POINTER_DOWN | second, fire, stick);
		touches(view, MotionEvent.ACTION_POINTER_UP | first, fire, stick);
		assertFalse(p.fireHeld);
		// Only the stick's thumb is left, at index 0 with id 1, so the stick must follow the id,
		// not the index.
		touches(view, MotionEvent.ACTION_MOVE, new float[] { 1, ROCKER_X + 60, ROCKER_Y });
		assertTrue(Host.until(() -> p.posX > x0 + 100, 20000));
		// Facing 0 is right and 1 is left, as the stick's direction shows here.
		assertEquals(0, p.getFacing());
		touches(view, MotionEvent.ACTION_MOVE, new float[] { 1, ROCKER_X - 60, ROCKER_Y });
		assertTrue(Host.until(() -> p.getFacing() == 1, 20000));
		float x1 = p.posX;
		assertTrue(Host.until(() -> p.posX < x1 - 50, 20000));
		// The thumb slides off the stick before it lifts: the stick lets go all the same.
		float[] off = { 1, 400, 200 };
		touches(view, MotionEvent.ACTION_MOVE, off);
		touches(view, MotionEvent.ACTION_UP, off);
		assertTrue(Host.until(() -> p.state == 0, 20000));
		float x2 = p.posX;
		Host.idle(500);
		// Half a second after the stop, the hero has not moved.
		assertEquals(x2, p.posX, 0.01);
	}

	@Test
	public void theStickLetsGoWhenItsThumbLiftsOffItWhileAnotherStaysDown() throws Exception {
		savedGame(2);
		host = enterFromMap(2);
		view = host.view;
		killAll(host);
		Player p = view.playerSprite;
		float[] other = { 0, 600, 250 }, off = { 1, 400, 200 };
		touches(view, MotionEvent.ACTION_DOWN, other);
		touches(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, other, new float[] { 1, ROCKER_X, ROCKER_Y });
		touches(view, MotionEvent.ACTION_MOVE, other, new float[] { 1, ROCKER_X + 60, ROCKER_Y });
		assertTrue(Host.until(() -> p.state == 1, 20000));
		touches(view, MotionEvent.ACTION_MOVE, other, off);
		// The stick's thumb lifts away from the stick while pointer 0 stays down, and the stick
		// must still let go.
		touches(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, other, off);
		assertTrue(Host.until(() -> p.state == 0, 20000));
		float x = p.posX;
		Host.idle(500);
		assertEquals(x, p.posX, 0.01);
	}

	@Test
	public void fireButtonCombosHurtTheEnemyWithDamageNumbers() throws Exception {
		savedGame(1);
		savedRole(3, 100000, 300, 300, 3000, 0);
		host = enterFromMap(1);
		view = host.view;
		Player p = view.playerSprite;
		Enemy e = enemy(view, "enemy_xiezi");
		// It walks up to the hero and makes ready to strike (state 7); should it come from behind,
		// the stick turns the hero to face it. Then the hero's blows are sure to land, one after
		// the other, while it stands there.
		assertTrue(Host.until(() -> e.state == 7, 60000));
		// If the enemy's side does not match the hero's facing, the enemy is behind him.
		if ((e.posX < p.posX) != (p.getFacing() == 1)) {
			float toward = e.posX < p.posX ? -60 : 60;
			int facing = e.posX < p.posX ? 1 : 0;
			host.press(ROCKER_X, ROCKER_Y);
			host.drag(ROCKER_X + toward, ROCKER_Y);
			assertTrue(Host.until(() -> p.getFacing() == facing, 20000));
			host.release(ROCKER_X + toward, ROCKER_Y);
		}
		host.press(FIRE_X, FIRE_Y);
		assertTrue(Host.until(() -> e.health < e.maxHealth && count(view.spriteLayer, "injurenum") > 0, 30000));
		assertTrue(Host.until(() -> p.combo >= 2 && view.comboPanel.counterView.isVisible(), 30000));
		host.release(600, 300); // the finger slid off the button: the attack stops all the same
		assertFalse(p.fireHeld);
		// Once the hero stops hitting, the combo count runs out; his level stays.
		assertTrue(Host.until(() -> p.combo == 0 && !view.comboPanel.isVisible(), 20000));
		assertEquals(3, p.level);
	}

	@Test
	public void skillsSpendManaAndComeBackAfterTheirCoolDown() throws Exception {
		savedGame(2); // a door stage: the skills may kill every enemy without ending it
		savedRole(1, 100000, 1500, 1500, 3000, 0);
		// Skills 1 to 3 are opened at level 0. Skill 0 shows without a save, as the HUD test
		// finds.
		for (int i = 1; i < 4; i++) {
			prefs("skill" + i).edit().putInt("skill_" + i, 0).commit();
		}
		host = enterFromMap(2);
		view = host.view;
		Player p = view.playerSprite;
		int mp = p.mp;
		for (int i = 0; i < 4; i++) {
			int cost = Player.skillCost(i);
			// The skill buttons are 100 px apart, starting at x 335.
			host.tap(335 + 100 * i, SKILL_Y);
			// Each cast takes exactly its cost from the mana at once.
			assertEquals(mp - cost, p.mp);
			assertTrue(p.skillCooling[i]);
			mp -= cost;
		}
		assertTrue(Host.until(() -> count(view.uiLayer, "bullet_long") > 0, 20000)); // skill 3's rain
		// While it cools down, the first skill's button does nothing.
		host.tap(335, SKILL_Y);
		assertEquals(mp, p.mp);
		assertFalse(ShadowToast.showedToast("魔法值不够！！"));
		assertTrue(Host.until(() -> !p.skillCooling[0], 30000));
		// Back again, but 90 MP is too little: the player is told so and keeps his mana.
		host.tap(335, SKILL_Y);
		assertTrue(ShadowToast.showedToast("魔法值不够！！"));
		assertEquals(mp, p.mp);
	}

	@Test
	public void enemiesHitBackThroughTheHerosDefense() throws Exception {
		savedGame(1);
		savedRole(1, 100000, 300, 300, 3000, 0);
		host = enterFromMap(1);
		view = host.view;
		Player p = view.playerSprite;
		assertTrue(Host.until(() -> p.hp < p.maxHp, 30000));
		// Stage 1: the crab hits for 260, the snake for 770; defence at level 1 is 6.
		int damage = p.maxHp - p.hp;
		boolean blows = false;
		for (int crab = 0; crab * 254 <= damage; crab++) {
			blows |= (damage - crab * 254) % 764 == 0;
		}
		assertTrue(String.valueOf(damage), blows);
		assertNotNull(find(view.spriteLayer, "injurenum"));
	}

	@Test
	public void anEnemyThatDropsNoCoinStillDiesWithItsSoundAndCounts() throws Exception {
		savedGame(1);
		savedRole(1, 100000, 300, 300, 3000, 0);
		host = enterFromMap(1);
		view = host.view;
		ShadowSoundPool sounds = shadowOf((SoundPool) Host.field(view.sounds, "soundPool"));
		// The roll of one in six that drops no coin: every roll comes up 1 while the crab dies.
		Field dice = GameUtil.class.getDeclaredField("random");
		dice.setAccessible(true);
		Object fair = dice.get(null);
		// Only nextInt() is overridden. Random's other methods draw from next() and roll as usual.
		dice.set(null, new Random() {
			@Override
			public int nextInt() {
				return 1;
			}
		});
		try {
			kill(host, enemy(view, "enemy_xiezi"));
		} finally {
			dice.set(null, fair);
		}
		assertEquals(0, count(view.uiLayer, "trap_jinbi"));
		assertTrue(sounds.wasResourcePlayed(R.raw.dead));
		assertEquals(1, view.killCount);
	}

	@Test
	public void theLastEnemyOfStage2OpensTheDoorToTheBossWhoHitsBack() throws Exception {
		savedGame(2);
		savedRole(1, 100000, 300, 300, 3000, 0);
		host = enterFromMap(2);
		view = host.view;
		TrapSprite door = (TrapSprite) find(view.uiLayer, "trap_men");
		assertFalse(door.isVisible());
		kill(host, enemy(view, "enemy_xiezi"));
		assertFalse(door.isVisible());
		kill(host, enemy(view, "enemy_xiaoshe"));
		assertTrue(door.isVisible());
		assertTrue(Host.until(() -> door.getAlpha() == 255, 10000));
		// Once the door is fully shown, the hero walks right until boss mode begins.
		host.press(ROCKER_X, ROCKER_Y);
		Host.idle(200);
		host.drag(ROCKER_X + 60, ROCKER_Y);
		assertTrue(Host.until(() -> view.bossMode, 60000));
		host.release(ROCKER_X + 60, ROCKER_Y);
		host.pageThrough();
		assertNotNull(enemy(view, "enemy_boss_she"));
		Player p = view.playerSprite;
		assertTrue(Host.until(() -> p.hp < p.maxHp, 60000));
	}

	@Test
	public void aKilledBossGivesExperienceAndCoinsThatPayOnce() throws Exception {
		savedGame(2);
		savedRole(1, 100000, 300, 300, 3000, 0);
		prefs("packet").edit().putInt("gold", 1000).commit();
		host = toMap();
		view = host.view;
		// Into the boss map of stage 2 the way the door and the level picker go there.
		host.betweenFrames(() -> {
			view.stageId = 2;
			view.bossName = "map_boss_0";
			view.setNextMode(1);
		});
		assertTrue(Host.until(() -> view.mode == 1 && view.bossMode, 20000));
		host.pageThrough();
		Player p = view.playerSprite;
		Enemy boss = enemy(view, "enemy_boss_she");
		kill(host, boss);
		assertTrue(Host.until(() -> view.bossDefeated, 10000)); // its coins are out
		// 6500 points of experience: level 2 (3000 to go), 3500 left over.
		assertEquals(2, p.level);
		assertEquals(3500, p.exp);
		assertTrue(Host.until(() -> ShadowToast.showedToast("恭喜升到2级！！！"), 5000));
		int coins = count(view.uiLayer, "trap_jinbi");
		assertTrue(coins > 0 && coins <= 20);
		// The companion gathers the coins until the stage ends 10 s after the boss fell.
		assertTrue(Host.until(() -> view.mode == 2, 30000));
		RewardPanel panel = (RewardPanel) find(view.spriteLayer, "overpanel");
		int gold = view.packetPanel.gold;
		int picked = coins - count(view.uiLayer, "trap_jinbi");
		// In stage 2 one coin pays 18 to 45. At most 20 coins make 900.
		int paid = gold - 1000 - panel.coinReward; // each coin pays 6..15 times (stage + 1), once
		assertTrue(paid + " for " + picked, paid >= picked * 6 * 3 && paid <= 20 * 15 * 3 && paid % 3 == 0 && paid > 0);
		// A second later the gold is unchanged, so no coin paid twice.
		Host.idle(1000);
		assertEquals(gold, view.packetPanel.gold);
	}

	@Test
	public void clearingTheStageShowsTheRankAndOpensTheNextStage() throws Exception {
		savedGame(1);
		savedRole(1, 100000, 300, 300, 3000, 0);
		host = enterFromMap(1);
		view = host.view;
		killAll(host);
		assertTrue(Host.until(() -> view.mode == 2, 20000));
		RewardPanel panel = (RewardPanel) find(view.spriteLayer, "overpanel");
		assertEquals(0, panel.levelIndex); // S: under two minutes
		assertEquals(5, ItemData.counters[1]);
		assertEquals(0, ItemData.counters[2]);
		// Clearing stage 1 saves stage 2 as open with a counter of 0.
		assertEquals(0, prefs("level2").getInt("2", -1));
		host.tap(741, 422); // continue
		assertTrue(Host.until(() -> view.mode == 3, 20000));
		Host.idle(300);
		host.enterStage(2); // the next stage's button now opens it
	}

	@Test
	public void aSlowerReplayRanksLowerAndKeepsTheNextStageOpen() throws Exception {
		savedGame(1);
		savedRole(1, 100000, 300, 300, 3000, 0);
		savedStage(1, 5);
		savedStage(2, 4);
		host = enterFromMap(1);
		view = host.view;
		// Moving the start back makes the clock read five minutes more than it has run.
		view.startTime -= 300000; // five minutes on the stage
		killAll(host);
		assertTrue(Host.until(() -> view.mode == 2, 20000));
		RewardPanel panel = (RewardPanel) find(view.spriteLayer, "overpanel");
		assertEquals(2, panel.levelIndex); // B
		// The new rank 3 replaces the saved 5 for stage 1, while stage 2's saved 4 stays.
		assertEquals(3, ItemData.counters[1]);
		assertEquals(4, ItemData.counters[2]);
	}

	@Test
	public void thePausedWorldStandsStillAndIsDrawnInDepthOrder() throws Exception {
		savedGame(1);
		savedRole(1, 100000, 300, 300, 3000, 0);
		host = enterFromMap(1);
		view = host.view;
		host.back(); // the pause menu stops the world
		assertTrue(Host.until(() -> view.uiLayer.isPaused(), 5000));
		host.screen(); // a frame drawn after the pause: the world's move under way has ended
		Enemy e = enemy(view, "enemy_xiezi");
		float ex = e.posX;
		Player p = view.playerSprite;
		// Drawing order follows posY: 20 below the enemy puts the hero after it, and 20 above puts
		// him before it.
		p.moveTo(p.posX, e.posY + 20);
		assertTrue(Host.until(() -> index(view.uiLayer, p) > index(view.uiLayer, e), 5000));
		p.moveTo(p.posX, e.posY - 20);
		assertTrue(Host.until(() -> index(view.uiLayer, p) < index(view.uiLayer, e), 5000));
		// The enemy has not moved while the world was paused.
		assertEquals(ex, e.posX, 0.01);
	}

	static int index(LayerGroup layer, Sprite s) {
		// This is -1 when the sprite is not in the layer.
		return java.util.Arrays.asList(layers(layer)).indexOf(s);
	}
}

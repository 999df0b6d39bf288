package jjx.game.sprite;

import static app.game.main.act.xiaolong.StageTest.count;
import static app.game.main.act.xiaolong.StageTest.enemy;
import static app.game.main.act.xiaolong.StageTest.find;
import static host.Host.enterFromMap;
import static host.Host.idle;
import static app.game.main.act.xiaolong.StageTest.savedGame;
import static app.game.main.act.xiaolong.StageTest.savedRole;
import static host.Host.prefs;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.ItemData;
import host.Host;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules a fight rests on: damage to the hero, experience and levels, critical hits and the
 * combo, and a coin paying once. The stage is frozen (the app leaves the foreground) while a rule
 * is applied through the sprite's own method.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightRulesTest {
	private Host host;
	private GameView view;
	private Player p;
	private boolean frozen;

	@After
	public void stop() {
		if (host != null) {
			if (frozen) {
				// The freeze is undone in reverse order: resume, then thaw, so the loop can end on
				// stop.
				host.controller.resume();
				host.thaw();
			}
			host.stop();
		}
	}

	/**
	 * Enters stage 1 with a saved hero of these values, then stops the loop between frames. Each
	 * rule is then applied by direct calls with no frame in between.
	 */
	private void enterStage1(int level, int maxHp, int maxMp, int maxExp) throws Exception {
		savedGame(1);
		savedRole(level, maxHp, maxMp, maxMp, maxExp, 0);
		host = enterFromMap(1);
		view = host.view;
		p = view.playerSprite;
		host.freeze(); // the game loop waits between two frames,
		host.controller.pause(); // and stops there, as when the app leaves the screen
		frozen = true;
	}

	@Test
	public void theHeroTakesDamageLessDefenceUnlessHeIsAlreadyHit() throws Exception {
		enterStage1(20, 1000, 300, 3000); // defence 25
		Enemy e = enemy(view, "enemy_xiezi");
		p.setState(0);
		// A 100 hit less the defence of 25 takes 75, so 1000 becomes 925. The new hp is saved at
		// once.
		p.takeHit(e, 100);
		assertEquals(925, p.hp);
		assertEquals(3, p.state); // knocked back
		assertEquals(925, prefs("role").getInt("rolexue", 0));
		p.takeHit(e, 100); // no second hit while knocked back
		assertEquals(925, p.hp);
		p.setState(0);
		p.takeHit(e, 10); // weaker than the defence: a flat 5
		assertEquals(920, p.hp);
		p.setState(14); // casting a skill
		p.takeHit(e, 100);
		// Casting takes no damage either: hp is still 920 after the flash hit below.
		p.setState(0);
		p.startFlash(); // just revived or levelled up
		p.takeHit(e, 100);
		assertEquals(920, p.hp);
		p.flashing = false;
		// 945 less the 25 defence is 920, the whole hp left.
		p.takeHit(e, 945); // down to exactly 0: knocked back, still alive
		assertEquals(3, p.state);
		p.setState(0);
		// At 0 hp, 26 less 25 takes 1, which is below zero.
		p.takeHit(e, 26);
		assertEquals(4, p.state); // dying
	}

	@Test
	public void experiencePastTheThresholdLevelsUpRaisesTheCapsAndUnlocksSkills() throws Exception {
		enterStage1(9, 1000, 500, 2000);
		// After this call, exp equals the threshold.
		p.addExp(2000);
		assertEquals(9, p.level); // the threshold itself is not enough
		p.addExp(2100);
		assertEquals(10, p.level);
		assertEquals(100, p.exp);
		assertEquals(2000 + 3000, p.expToLevel);
		// Level 10 adds 300 to hp and 200 to mana, refills both and adds 3000 to the threshold.
		assertEquals(1300, p.maxHp);
		assertEquals(700, p.maxMana);
		assertEquals(1300, p.hp);
		assertEquals(700, p.mp);
		assertTrue(p.flashing);
		assertEquals(1, count(view.spriteLayer, "effect_shengji"));
		// Level 10 opens the second skill, and its button shows.
		assertEquals(0, ItemData.upgradeLevels[1]);
		assertTrue(view.skillButtons[1].isVisible());
		assertEquals(0, prefs("skill1").getInt("skill_1", -1));
		assertEquals(10, prefs("role").getInt("rolelevel", 0));
		idle(200);
		assertTrue(ShadowToast.showedToast("亢龙有悔技能激活！！"));
		assertTrue(ShadowToast.showedToast("恭喜升到10级！！！"));
		// Level 50 is the last.
		p.level = 49;
		// Set straight to 49 to reach the cap without forty level-ups.
		p.addExp(p.expToLevel + 1);
		assertEquals(50, p.level);
		int exp = p.exp;
		p.addExp(exp + p.expToLevel + 1);
		assertEquals(50, p.level);
		assertEquals(exp, p.exp);
	}

	@Test
	public void anEnemyTakesOneHitPerCallSometimesCriticalAndTheComboCounts() throws Exception {
		enterStage1(1, 1000, 300, 3000);
		Enemy e = enemy(view, "enemy_xiezi");
		int combo = p.combo;
		boolean critical = false;
		// Criticals are random: up to 500 single hits until one is critical. Every hit, critical
		// or not, adds one damage number and one to the combo.
		for (int i = 1; i <= 500 && !critical; i++) {
			int health = e.health;
			int effects = count(view.spriteLayer, "effect_baoji");
			int numbers = count(view.spriteLayer, "injurenum");
			e.takeDamage(1);
			critical = health - e.health == 3; // a critical hit deals three times the damage
			assertTrue(critical || health - e.health == 1);
			assertEquals(critical ? effects + 1 : effects, count(view.spriteLayer, "effect_baoji"));
			assertEquals(numbers + 1, count(view.spriteLayer, "injurenum"));
			assertEquals(combo + i, p.combo);
			assertTrue(view.comboPanel.isVisible());
		}
		assertTrue(critical);
	}

	@Test
	public void aBlowAndABlastHitEveryEnemyInTheirReach() throws Exception {
		enterStage1(1, 1000, 300, 3000);
		Enemy near = enemy(view, "enemy_xiezi"), far = enemy(view, "enemy_xiaoshe");
		// Facing right, the combo's first blow reaches 100 px: one enemy at its start, one apart further on.
		near.moveTo(p.posX - near.getAnchorX() / 2 + 5, p.posY);
		far.moveTo(p.posX + 50 + far.getAnchorX() / 2, p.posY);
		p.setFacing(0);
		p.setState(5);
		for (int i = 0; i < 6; i++) {
			// Six logic steps are enough for the first blow of state 5 to land on both enemies.
			p.updateLogic();
		}
		int nearHealth = near.health, farHealth = far.health;
		assertTrue(nearHealth < near.maxHealth && farHealth < far.maxHealth);
		p.setState(15); // the second skill: a blast over the whole screen once its cast ends
		// Up to 50 steps for the cast to end and leave state 15; the blast is then in the UI
		// layer.
		for (int i = 0; i < 50 && p.state == 15; i++) {
			p.updateLogic();
		}
		Bullet blast = (Bullet) find(view.uiLayer, "bullet_lon");
		for (int i = 0; i < 5; i++) {
			// Five steps of the blast's own logic hit both enemies again.
			blast.updateLogic();
		}
		assertTrue(near.health < nearHealth && far.health < farHealth);
	}

	@Test
	public void aCoinPaysOnceWhenTheHeroReachesIt() throws Exception {
		// The large hp keeps the hero alive while the loop runs unfrozen below.
		enterStage1(1, 100000, 300, 3000);
		int gold = view.packetPanel.gold;
		// Dropped at the hero's feet, as a dying enemy drops it.
		TrapSprite coin = new TrapSprite("trap_jinbi", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("trap_jinbi")), view);
		coin.moveTo(p.posX, p.posY);
		coin.setAnchor(71, 49);
		view.uiLayer.addLayer(coin);
		// The coin is listed in pendingSprites too; once it is taken, it must leave that list.
		view.pendingSprites.add(coin);
		host.controller.resume(); // back on screen: the pause menu is open
		host.thaw();
		frozen = false;
		host.back(); // closes it
		assertTrue(until(() -> count(view.uiLayer, "trap_jinbi") == 0, 20000));
		host.screen(); // a frame drawn after: the move that took the coin has ended
		assertFalse(view.pendingSprites.contains(coin));
		// Stage 1 pays between 12 and 30, always even.
		int paid = view.packetPanel.gold - gold;
		assertTrue(String.valueOf(paid), paid >= 6 * 2 && paid <= 15 * 2 && paid % 2 == 0); // stage 1
		assertEquals(view.packetPanel.gold, prefs("packet").getInt("gold", 0));
		idle(1000);
		// A second later the gold is unchanged: the coin paid only once.
		assertEquals(gold + paid, view.packetPanel.gold);
	}
}

package app.game.main.act.xiaolong;

import static app.game.main.act.xiaolong.StageTest.enterStage1;
import static host.Host.answer;
import static host.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import host.Host;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The bag of a stage (pause menu, 游戏包裹): potions, equipment, selling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InventoryScreenTest {
	private Host host;
	private GameView view;
	private InventoryScreen bag;
	private SharedPreferences packet;

	/** A save with stage 1 open, the hero at this level, 1000 gold and these items of a tier; stage 1, the bag. */
	private void openBag(int level, int tier, String... tags) throws IOException {
		// Preferences are written before enterStage1 so the stage loads them.
		prefs("role").edit().putInt("rolelevel", level).commit();
		packet = prefs("packet");
		// pksize must equal the number of ptag and pgoodlevel pairs written below.
		SharedPreferences.Editor save = packet.edit().putInt("gold", 1000).putInt("pksize", tags.length);
		for (int i = 0; i < tags.length; i++) {
			save.putString("ptag" + i, tags[i]).putInt("pgoodlevel" + i, tier);
		}
		save.commit();
		host = enterStage1();
		view = host.view;
		bag = view.packetPanel;
		host.tap(353, 73); // pause menu
		host.tap(644, 270); // 游戏包裹
		assertTrue(bag.isOpen());
		host.screen(); // the bag's goods are laid out as a frame is drawn
		host.tap(48, 281); // the first place of the bag
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void usePotionOnce() throws IOException {
		openBag(1, 0, "hp");
		view.playerSprite.hp = 200;
		host.tap(419, 450); // EQUIP uses a potion
		// A basic hp potion on 200 hp gives 500, and the bag empties.
		assertEquals(500, view.playerSprite.hp);
		assertEquals(0, bag.bagItems.size());
		view.playerSprite.hp = 200;
		host.tap(419, 450); // the potion is gone: no second use
		assertEquals(200, view.playerSprite.hp);
	}

	@Test
	public void aTapReachesOnlyTheRowsOnShow() throws IOException {
		// three rows of goods, two on show; the mana potion is alone on the third row
		openBag(1, 0, "hp", "hp", "hp", "hp", "hp", "hp", "hp", "hp", "hp", "hp", "mp");
		host.tap(436, 376); // DOWN
		host.screen();
		host.tap(436, 300); // UP: the first two rows again
		host.screen();
		host.tap(48, 354); // the first place of the second row
		// Index 5 is the first place of the second row.
		assertSame(bag.bagItems.get(5), bag.selectedItem);
	}

	@Test
	public void midTierManaPotionRestoresMoreThanTheBasicOne() throws IOException {
		prefs("role").edit().putInt("rolemaxmp", 20000).putInt("rolelan", 7000).commit();
		openBag(1, 1, "mp");
		host.tap(419, 450); // EQUIP uses a potion
		// 7000 + 12500 = 19500, below the 20000 maximum, so no cap applies.
		assertEquals(7000 + 12500, view.playerSprite.mp);
	}

	@Test
	public void equipAndUnequip() throws IOException {
		openBag(10, 0, "toukui");
		int defense = view.playerSprite.getDefenseTotal();
		host.tap(419, 450); // EQUIP
		answer("装备成功!");
		assertEquals(0, bag.bagItems.size());
		assertEquals("toukui", bag.findEquipped("toukui").getTag());
		assertTrue(view.playerSprite.getDefenseTotal() > defense);
		// zbsize is the saved count of equipped items.
		assertEquals(1, packet.getInt("zbsize", 0));
		host.screen();
		host.tap(414, 64); // the helmet's place
		// The same spot at 419, 450 acts as UNEQUIP for an equipped item.
		assertFalse(bag.equipButton.isVisible());
		host.tap(419, 450); // UNEQUIP
		answer("卸载成功!");
		assertEquals(1, bag.bagItems.size());
		assertEquals(0, bag.equippedItems.size());
		assertEquals(defense, view.playerSprite.getDefenseTotal());
		host.tap(419, 450); // a second tap takes off nothing more
		assertEquals(1, bag.bagItems.size());
	}

	@Test
	public void sellForAQuarterOfThePrice() throws IOException {
		openBag(1, 0, "fujia");
		host.tap(81, 450); // SELL
		answer("是否出售？");
		// A tier-0 fujia sells for 50000 / 4 = 12500, so gold goes from 1000 to 13500, in memory
		// and in the save.
		assertEquals(1000 + 50000 / 4, bag.gold);
		assertEquals(0, bag.bagItems.size());
		assertEquals(1000 + 50000 / 4, packet.getInt("gold", 0));
		assertEquals(0, packet.getInt("pksize", -1));
	}

	@Test
	public void levelTooLowEquipsNothing() throws IOException {
		openBag(1, 3, "fujia");
		host.tap(419, 450);
		// The level message comes first and the failure message after it.
		answer("你当前的等级为1，等级不够无法装备");
		answer("装备失败!");
		assertEquals(1, bag.bagItems.size());
		assertEquals(0, bag.equippedItems.size());
	}
}

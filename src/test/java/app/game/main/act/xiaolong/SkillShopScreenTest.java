package app.game.main.act.xiaolong;

import static app.game.main.act.xiaolong.StageTest.enterStage1;
import static host.Host.answer;
import static host.Host.message;
import static host.Host.ok;
import static host.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;

import host.Host;

import java.io.IOException;

import jjx.game.equip.ShopItem;
import jjx.game.main.act.xiaolongmod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop of a stage (pause menu, 游戏商店): goods, potions by amount, skill upgrades. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillShopScreenTest {
	private Host host;
	private GameView view;
	private SharedPreferences packet;

	/** A save with stage 1 open, the first story seen and this much gold; stage 1, then the shop. */
	private void openShop(int gold) throws IOException {
		packet = prefs("packet");
		// Written before the stage loads, so the bag starts with this gold.
		packet.edit().putInt("gold", gold).commit();
		host = enterStage1();
		view = host.view;
		host.tap(353, 73); // pause menu
		host.tap(644, 185); // 游戏商店
		assertTrue(view.shopScreen.isOpen());
		// the goods are laid out as a frame is drawn, the skills once the panel has popped in
		assertTrue(Host.until(() -> view.skillButtons[3].isVisible(), 10000));
		// A frame drawn here lays out the goods before the first tap.
		host.screen();
	}

	/** The goods grid: five a row, 71 and 73 px apart. */
	private void tapGoods(int index) {
		// For example, index 6 is row 1, place 1, tapped at (116, 139).
		host.tap(45 + index % 5 * 71, 66 + index / 5 * 73);
	}

	/** The amount dialog of the shop's potions, with this typed in it and confirmed. */
	private static void buyAmount(String typed) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText amount = dialog.findViewById(R.id.editText1);
		// The mask keeps only the class bits, so flags added to the number class don't fail the
		// check.
		assertEquals(InputType.TYPE_CLASS_NUMBER, amount.getInputType() & InputType.TYPE_MASK_CLASS);
		amount.setText(typed);
		ok(dialog);
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void selectAndBuyEquipment() throws IOException {
		openShop(100000);
		tapGoods(6);
		ShopItem helmet = view.shopScreen.selectedItem;
		assertEquals("toukui", helmet.getTag());
		host.tap(420, 447); // BUY
		// 20000 is paid, so 100000 becomes 80000. The bag and its saved copy both hold the helmet.
		answer("购买此物品需要20000金币,是够购买?");
		assertEquals(80000, view.packetPanel.gold);
		assertEquals(1, view.packetPanel.bagItems.size());
		assertEquals("toukui", ((ShopItem) view.packetPanel.bagItems.get(0)).getTag());
		assertEquals(80000, packet.getInt("gold", 0));
		assertEquals("toukui", packet.getString("ptag0", ""));
		// closed and opened again, the grid holds the same 26 goods: the 27th place stays empty
		host.tap(777, 457);
		host.tap(644, 185);
		host.screen();
		for (int i = 0; i < 3; i++) {
			// Three rows down, the third row shown is the sixth, with indices 25 to 29.
			host.tap(435, 238); // DOWN
		}
		host.screen();
		// Its second place would be index 26, the 27th good, so nothing is selected.
		host.tap(45 + 71, 66 + 2 * 73); // last page, sixth row, second place
		assertNull(view.shopScreen.selectedItem);
	}

	@Test
	public void buyPotionsWithTheAmountDialog() throws IOException {
		openShop(3000);
		tapGoods(0);
		host.tap(420, 447);
		buyAmount(""); // nothing typed
		answer("请输入数字");
		// An empty amount buys nothing and costs nothing.
		assertEquals(0, view.packetPanel.bagItems.size());

		host.tap(420, 447);
		buyAmount("3");
		// Three potions at 500 each take 1500 of the 3000. pksize saves the bag's three items.
		answer("需要1500金币,是否够购买?");
		assertEquals(3, view.packetPanel.bagItems.size());
		assertEquals("hp", ((ShopItem) view.packetPanel.bagItems.get(2)).getTag());
		assertEquals(1500, view.packetPanel.gold);
		assertEquals(3, packet.getInt("pksize", 0));

		// more than the gold pays for: nothing bought
		tapGoods(3); // mana potion
		host.tap(420, 447);
		buyAmount("4");
		// Four at 500 each is 2000, more than the 1500 left, so the purchase fails after the price
		// is confirmed.
		answer("需要2000金币,是否够购买?");
		assertEquals("金币不够！购买失败", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(3, view.packetPanel.bagItems.size());
		assertEquals(1500, view.packetPanel.gold);
	}

	@Test
	public void upgradeSkill() throws IOException {
		openShop(20000);
		host.tap(420, 447); // BUY with nothing chosen
		answer("没用选中物品！！请点击想要购买的物品！！");
		host.tap(658, 429); // UPGRADE the first skill, at level 1 (0)
		answer("升级技能需要10000金币,是否升级?");
		// Level 0 becomes 1 for 10000, leaving 10000, which is saved both in skill0 and in the
		// bag's gold.
		assertEquals(1, ItemData.upgradeLevels[0]);
		assertEquals(10000, view.packetPanel.gold);
		assertEquals(1, prefs("skill0").getInt("skill_0", 0));
		assertEquals(10000, packet.getInt("gold", 0));
		host.tap(711, 180); // the fourth skill, not yet open
		assertEquals(3, view.shopScreen.selectedSkill);
		host.tap(658, 429);
		answer("你包裹里的金币为10000,金币不够无法升级");
		// The fourth skill stays at -1 and the gold is kept when 10000 is not enough.
		assertEquals(-1, ItemData.upgradeLevels[3]);
		assertEquals(10000, view.packetPanel.gold);
	}

	@Test
	public void notEnoughGoldBuysNothing() throws IOException {
		openShop(3000);
		tapGoods(10); // iron armour, 50000
		host.tap(420, 447);
		answer("你包裹里的金币为3000,金币不够无法购买");
		// A refused purchase also clears the selection.
		assertNull(view.shopScreen.selectedItem);
		assertEquals(0, view.packetPanel.bagItems.size());
		assertEquals(3000, view.packetPanel.gold);
	}
}

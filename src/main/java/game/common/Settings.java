/*
 * Saves and restores game state through the activity's SharedPreferences: sound options, player
 * stats, bag and equipped items, skill data, story flags and slider values. Each save method
 * writes under a preferences file and keys that its load partner reads back, using defaults on a
 * first run. The static methods work on shared static arrays and need GameView.activity set. The
 * instance methods read and write the playerSprite and packetPanel of the GameView passed to the
 * constructor.
 */
package game.common;

import android.content.Context;
import android.content.SharedPreferences;

import jjx.game.equip.Armor;
import jjx.game.equip.Boots;
import jjx.game.equip.Bracer;
import jjx.game.equip.DragonSword;
import jjx.game.equip.HealthPotion;
import jjx.game.equip.Helmet;
import jjx.game.equip.ManaPotion;
import jjx.game.equip.ShopItem;
import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.XiaolongDialog;

public final class Settings {
	private GameView view;

	public boolean bgMusicOn;

	public boolean vibrateOn;

	public boolean soundMuted;

	public boolean gameStarted;

	public static void saveHSlider(float num) {
		// Each slider value goes to its own preferences file, named like its key.
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("HSlider", Context.MODE_PRIVATE).edit();
		editor.putFloat("HSlider", num);

		// commit writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}

	public static void saveMSlider(float num) {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("MSlider", Context.MODE_PRIVATE).edit();
		editor.putFloat("MSlider", num);

		editor.commit();
	}

	public Settings(GameView view) {
		this.view = view;
	}

	public static void loadBoxKeys() {
		// The array length decides how many files are read; a missing entry gives 0 for index 0
		// and -1 for the rest.
		for (int i = 0; i < ItemData.counters.length; i++) {
			SharedPreferences pres = GameView.activity.getSharedPreferences("level" + i, Context.MODE_PRIVATE);
			if (i == 0) {
				ItemData.counters[i] = pres.getInt("" + i, 0);
			}
			else {
				ItemData.counters[i] = pres.getInt("" + i, -1);
			}
			System.out.println("read Const.boxKeyOpen[" + i + "]" + ItemData.counters[i]);
		}
	}

	public static void saveSkills() {
		for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
			// One preferences file per skill, named skill plus the index, with key skill_ plus the
			// index, matching loadSkills.
			SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("skill" + i, Context.MODE_PRIVATE).edit();
			System.out.println(" write Const.boxKeyOpen[" + i + "]" + ItemData.upgradeLevels[i]);
			editor.putInt("skill_" + i, ItemData.upgradeLevels[i]);
			editor.commit();
		}
	}

	public static void loadSkills() {
		for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
			SharedPreferences pres = GameView.activity.getSharedPreferences("skill" + i, Context.MODE_PRIVATE);
			if (i == 0) {
				ItemData.upgradeLevels[i] = pres.getInt("skill_" + i, 0);
			}
			else {
				ItemData.upgradeLevels[i] = pres.getInt("skill_" + i, -1);
			}
			System.out.println("read Const.skillOpen[" + i + "]" + ItemData.upgradeLevels[i]);
		}
	}

	public static void saveGuts() {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("gut", Context.MODE_PRIVATE).edit();
		// All flags share one file, keyed gut plus the index; loadGuts defaults missing ones to
		// false.
		for (int i = 0; i < XiaolongDialog.sceneDone.length; i++) {
			editor.putBoolean("gut" + i, XiaolongDialog.sceneDone[i]);
		}
		editor.commit();
	}

	public static void loadGuts() {
		SharedPreferences pres = GameView.activity.getSharedPreferences("gut", Context.MODE_PRIVATE);
		for (int i = 0; i < XiaolongDialog.sceneDone.length; i++) {
			XiaolongDialog.sceneDone[i] = pres.getBoolean("gut" + i, false);
		}
	}

	// 声音
	public final void loadSettings() {
		SharedPreferences pres = GameView.activity.getSharedPreferences("set", Context.MODE_PRIVATE);
		// Keys and defaults must match saveSettings: on a first run music is on, sound is not
		// muted and vibration is off.
		this.bgMusicOn = pres.getBoolean("back", true);
		this.soundMuted = pres.getBoolean("music", false);
		this.vibrateOn = pres.getBoolean("isVitor", false);
	}

	public final void saveSettings() {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("set", Context.MODE_PRIVATE).edit();
		editor.putBoolean("back", this.bgMusicOn);
		editor.putBoolean("music", this.soundMuted);
		editor.putBoolean("isVitor", this.vibrateOn);
		editor.commit();
	}

	// 保存人物属性
	public final void saveRole() {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("role", Context.MODE_PRIVATE).edit();
		// Key names are shared with loadRole; renaming one side loses the stored value.
		editor.putInt("rolemaxhp", view.playerSprite.maxHp);
		editor.putInt("rolemaxmp", view.playerSprite.maxMana);
		editor.putInt("rolemaxexp", view.playerSprite.expToLevel);
		editor.putInt("rolelevel", view.playerSprite.level);
		editor.putInt("rolexue", view.playerSprite.hp);
		editor.putInt("rolelan", view.playerSprite.mp);
		editor.putInt("roleexp", view.playerSprite.exp);
		editor.commit();
	}

	public final void loadRole() {
		SharedPreferences pres = GameView.activity.getSharedPreferences("role", Context.MODE_PRIVATE);
		// Missing max values keep what playerSprite already holds, so its base stats must be set
		// before loading.
		view.playerSprite.maxHp = pres.getInt("rolemaxhp", view.playerSprite.maxHp);
		view.playerSprite.maxMana = pres.getInt("rolemaxmp", view.playerSprite.maxMana);
		view.playerSprite.expToLevel = pres.getInt("rolemaxexp", view.playerSprite.expToLevel);
		view.playerSprite.level = pres.getInt("rolelevel", 1);
		view.playerSprite.hp = pres.getInt("rolexue", view.playerSprite.maxHp);
		view.playerSprite.mp = pres.getInt("rolelan", view.playerSprite.maxMana);
		view.playerSprite.exp = pres.getInt("roleexp", 0);

		// Overrides the stored current health, so every load starts the player at full health.
		view.playerSprite.hp = view.playerSprite.maxHp;
	}

	// 包裹
	public final void savePacket() {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("packet", Context.MODE_PRIVATE).edit();
		editor.putInt("gold", view.packetPanel.gold);

		// The count is written first, then a tag and tier per index; loadPacket reads exactly that
		// many, so leftover keys from a longer earlier save are ignored.
		editor.putInt("zbsize", view.packetPanel.equippedItems.size());
		for (int i = 0; i < view.packetPanel.equippedItems.size(); i++) {
			ShopItem g = (ShopItem) view.packetPanel.equippedItems.get(i);
			editor.putString("ztag" + i, g.getTag());
			// Tags must be strings that loadPacket compares against, or the item is dropped on
			// load.
			editor.putInt("zgoodlevel" + i, g.tier);
		}

		editor.putInt("pksize", view.packetPanel.bagItems.size());
		for (int i = 0; i < view.packetPanel.bagItems.size(); i++) {
			ShopItem g = (ShopItem) view.packetPanel.bagItems.get(i);
			editor.putString("ptag" + i, g.getTag());
			editor.putInt("pgoodlevel" + i, g.tier);
		}

		editor.commit();
	}

	public final void loadPacket() {
		SharedPreferences pres = GameView.activity.getSharedPreferences("packet", Context.MODE_PRIVATE);
		// Items are appended to equippedItems and bagItems without clearing them, so load into
		// empty lists, and only once. Gold defaults to 3000 on a first run.
		view.packetPanel.gold = pres.getInt("gold", 3000);

		ShopItem g = null;
		int size = pres.getInt("zbsize", 0);
		for (int i = 0; i < size; i++) {
			g = null;
			String str = pres.getString("ztag" + i, "");
			// Only the five equipment tags are rebuilt into the equipped list, each at a fixed
			// offset from the panel origin; for example, armor lands at originX + 351, originY +
			// 112. Any other tag is skipped.
			if (str.equals("fujia")) {
				g = new Armor(view);
				g.setPosition(view.packetPanel.originX + 355.0F - 4.0F, view.packetPanel.originY + 118.0F - 6.0F);
			}
			if (str.equals("fujian")) {
				g = new Bracer(view);
				g.setPosition(view.packetPanel.originX + 300.0F - 4.0F, view.packetPanel.originY + 60.0F - 6.0F);
			}
			if (str.equals("fujiao")) {
				g = new Boots(view);
				g.setPosition(view.packetPanel.originX + 300.0F - 4.0F, view.packetPanel.originY + 176.0F - 6.0F);
			}
			if (str.equals("fushou")) {
				g = new DragonSword(view);
				g.setPosition(view.packetPanel.originX + 408.0F - 4.0F, view.packetPanel.originY + 176.0F - 6.0F);
			}
			if (str.equals("toukui")) {
				g = new Helmet(view);
				g.setPosition(view.packetPanel.originX + 408.0F - 4.0F, view.packetPanel.originY + 60.0F - 6.0F);
			}
			if (g != null) {
				g.tier = pres.getInt("zgoodlevel" + i, 0);
				view.packetPanel.equippedItems.add(g);
			}
		}

		size = pres.getInt("pksize", 0);
		for (int i = 0; i < size; i++) {
			g = null;
			String str = pres.getString("ptag" + i, "");
			if (str.equals("fujia")) {
				g = new Armor(view);
			}
			if (str.equals("fujian")) {
				g = new Bracer(view);
			}
			if (str.equals("fujiao")) {
				g = new Boots(view);
			}
			if (str.equals("fushou")) {
				g = new DragonSword(view);
			}
			if (str.equals("toukui")) {
				g = new Helmet(view);
			}
			// The bag also accepts the two potion tags; bag items get no position here.
			if (str.equals("hp")) {
				g = new HealthPotion(view);
			}
			if (str.equals("mp")) {
				g = new ManaPotion(view);
			}
			if (g != null) {
				g.tier = pres.getInt("pgoodlevel" + i, 0);
				view.packetPanel.bagItems.add(g);
			}
		}
	}

	// 存储用一键使用的数字符
	public final void saveSkillUserNum() {
		SharedPreferences.Editor editor = GameView.activity.getSharedPreferences("skill_user_num", Context.MODE_PRIVATE).edit();

		// The key count follows skillXp's length; loadSkillUserNum defaults missing entries to 0.
		for (int i = 0; i < view.playerSprite.skillXp.length; i++) {
			editor.putInt("skill_user" + i, view.playerSprite.skillXp[i]);
		}

		editor.commit();
	}

	public final void loadSkillUserNum() {
		SharedPreferences pres = GameView.activity.getSharedPreferences("skill_user_num", Context.MODE_PRIVATE);

		for (int i = 0; i < view.playerSprite.skillXp.length; i++) {
			view.playerSprite.skillXp[i] = pres.getInt("skill_user" + i, 0);
		}
	}
}

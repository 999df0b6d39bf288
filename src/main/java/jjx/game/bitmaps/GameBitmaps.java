/*
 * Holds shared bitmaps in static fields that sprites and panels read directly, such as the damage
 * digit strips, the grade icons and the menu background. recycleAll frees the bitmaps in groups.
 * Each group is guarded by a null check on one of its members and is expected to be loaded
 * together. Every freed field is set to null, so a second call skips groups already freed.
 */
package jjx.game.bitmaps;

import android.graphics.Bitmap;

public final class GameBitmaps {
	public static Bitmap silverBracer;
	public static Bitmap silverHelmet;
	public static Bitmap silverSword;
	public static Bitmap silverArmor;
	public static Bitmap silverBoots;
	public static Bitmap goldBracer;
	public static Bitmap goldHelmet;
	public static Bitmap goldSword;
	public static Bitmap goldArmor;
	public static Bitmap goldBoots;
	/**
	 * DamageLabel draws from these strips in 41 by 40 cells, using enemyDamageDigits for kind 0
	 * and playerDamageDigits otherwise.
	 */
	public static Bitmap enemyDamageDigits;
	public static Bitmap playerDamageDigits;
	public static Bitmap selectionFrame;
	public static Bitmap bossHpBack;
	public static Bitmap bossHpBar;
	public static Bitmap sliderTrack;
	public static Bitmap sliderKnob;
	public static Bitmap sliderDigits;
	public static Bitmap goldDigits;
	/**
	 * MenuPanel takes its panel size from this bitmap, so it must be loaded before a MenuPanel is
	 * built.
	 */
	public static Bitmap dialogBackground;
	public static Bitmap goldPanel;
	
	public static Bitmap enemyHpBack;
	public static Bitmap enemyHpBar;
	/**
	 * RewardPanel shows levelIcon0 for the fastest grade through levelIcon4 for the slowest.
	 */
	public static Bitmap levelIcon0;
	public static Bitmap levelIcon1;
	public static Bitmap levelIcon2;
	public static Bitmap levelIcon3;
	public static Bitmap levelIcon4;
	public static Bitmap hpBar;
	public static Bitmap mpBar;
	public static Bitmap expBar;
	public static Bitmap healthPotionBasic;
	public static Bitmap manaPotionBasic;
	public static Bitmap healthPotionMid;
	public static Bitmap manaPotionMid;
	public static Bitmap healthPotionHigh;
	public static Bitmap manaPotionHigh;
	public static Bitmap ironBracer;
	public static Bitmap ironHelmet;
	public static Bitmap ironArmor;
	public static Bitmap ironSword;
	public static Bitmap ironBoots;
	public static Bitmap copperBracer;
	public static Bitmap copperArmor;
	public static Bitmap copperSword;
	public static Bitmap copperHelmet;
	public static Bitmap copperBoots;
	public static void recycleAll() {
		// enemyHpBack, enemyHpBar, hpBar, mpBar and expBar are each checked on their own, so any
		// one of them may be absent.
		if (enemyHpBack != null) {
			enemyHpBack.recycle();
			enemyHpBack = null;
		}
		if (enemyHpBar != null) {
			enemyHpBar.recycle();
			enemyHpBar = null;
		}
		// levelIcon0 guards all five grade icons; the other four are recycled without their own
		// checks.
		if (levelIcon0 != null) {
			levelIcon0.recycle();
			levelIcon0 = null;
			levelIcon1.recycle();
			levelIcon1 = null;
			levelIcon2.recycle();
			levelIcon2 = null;
			levelIcon3.recycle();
			levelIcon3 = null;
			levelIcon4.recycle();
			levelIcon4 = null;
		}
		if (hpBar != null) {
			hpBar.recycle();
			hpBar = null;
		}
		if (mpBar != null) {
			mpBar.recycle();
			mpBar = null;
		}

		if (expBar != null) {
			expBar.recycle();
			expBar = null;
		}

		// Only ironArmor is tested here. Everything from ironBracer through goldPanel in this block
		// is treated as one set that is loaded at the same time.
		if (ironArmor != null) {
			ironBracer.recycle();
			ironBracer = null;
			ironHelmet.recycle();
			ironHelmet = null;
			ironArmor.recycle();
			ironArmor = null;
			ironSword.recycle();
			ironSword = null;
			ironBoots.recycle();
			ironBoots = null;
			copperBracer.recycle();
			copperBracer = null;
			copperArmor.recycle();
			copperArmor = null;
			copperSword.recycle();
			copperSword = null;
			copperHelmet.recycle();
			copperHelmet = null;
			copperBoots.recycle();
			copperBoots = null;
			silverBracer.recycle();
			silverBracer = null;
			silverHelmet.recycle();
			silverHelmet = null;
			silverSword.recycle();
			silverSword = null;

			silverArmor.recycle();
			silverArmor = null;
			silverBoots.recycle();
			silverBoots = null;
			goldBracer.recycle();
			goldBracer = null;

			goldHelmet.recycle();
			goldHelmet = null;
			goldSword.recycle();
			goldSword = null;
			goldArmor.recycle();
			goldArmor = null;

			goldBoots.recycle();
			goldBoots = null;
			healthPotionBasic.recycle();
			healthPotionBasic = null;
			manaPotionBasic.recycle();
			manaPotionBasic = null;

			healthPotionMid.recycle();
			healthPotionMid = null;
			manaPotionMid.recycle();
			manaPotionMid = null;
			healthPotionHigh.recycle();
			healthPotionHigh = null;

			manaPotionHigh.recycle();
			manaPotionHigh = null;
			bossHpBack.recycle();
			bossHpBack = null;
			bossHpBar.recycle();
			bossHpBar = null;
			sliderDigits.recycle();
			sliderDigits = null;
			sliderKnob.recycle();
			sliderKnob = null;
			sliderTrack.recycle();
			sliderTrack = null;

			goldDigits.recycle();
			goldDigits = null;

			dialogBackground.recycle();
			dialogBackground = null;
			goldPanel.recycle();
			goldPanel = null;
			selectionFrame.recycle();
			selectionFrame = null;
		}

		// enemyDamageDigits alone decides whether both enemyDamageDigits and playerDamageDigits are
		// recycled.
		if (enemyDamageDigits != null) {
			enemyDamageDigits.recycle();
			enemyDamageDigits = null;
			playerDamageDigits.recycle();
			playerDamageDigits = null;
		}

	}

}

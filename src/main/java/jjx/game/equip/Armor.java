/*
 * Models one armor piece whose tier field, expected to be 0 to 3, picks its bitmap, defense, price
 * and level requirement from fixed switch tables. draw sizes the item from the chosen bitmap and
 * draws it at posX2/posY2. setSelected builds the detail text from descriptions, getDefense,
 * getLevelRequirement and getPrice, and uses a buy or sell price depending on which panel of owner
 * is open.
 */
package jjx.game.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import jjx.game.bitmaps.GameBitmaps;

public final class Armor extends ShopItem {

	/**
	 * Indexed by tier, so the order must match the tier cases; setSelected reads
	 * descriptions[tier] directly.
	 */
	public static final String[] descriptions = { "霸铁护甲:用铁反复捶打而成的护甲",
			"绝铜护甲:用绝色铜水浇铸成护甲", "狂银护甲:银河中的水银浇铸成的护甲", "龙金护甲:龙族始祖部分龙鳞所化" };

	public Armor(GameView owner) {
		super(owner);
		setTag("fujia");
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap img = null;
		switch (tier) {
		case 0:
			img = GameBitmaps.ironArmor;
			break;
		case 1:
			img = GameBitmaps.copperArmor;
			break;
		case 2:
			img = GameBitmaps.silverArmor;
			break;
		case 3:
			img = GameBitmaps.goldArmor;
			break;
		}
		// width and height are refreshed from the bitmap on every draw, so they follow the current
		// tier.
		this.width = img.getWidth();
		this.height = img.getHeight();
		canvas.drawBitmap(img, this.posX2, this.posY2, paint);
	}

	@Override
	public final int getDefense() {
		switch (tier) {
		case 0:
			return 80;
		case 1:
			return 300;
		case 2:
			return 800;
		case 3:
			return 1000;
		}

		return 0;
	}

	@Override
	public final void setSelected(boolean val) {
		super.setSelected(val);

		if (isSelected()) {
			String btnName = null;
			int price = 0;
			if (owner.shopScreen.isOpen()) {
				btnName = "购买";
				price = getPrice();
			}

			// Checked after the shop branch, so when both panels are open the sell label and
			// quarter price win; e.g. tier 3 sells for 1000000 / 4 = 250000.
			if (owner.packetPanel.isOpen()) {
				price = (getPrice() / 4);
				btnName = "卖出";
			}
			// The price segment's color code depends on whether packetPanel.gold is below the
			// price shown.
			showDetails("<0xbbf3f7" + descriptions[tier] // 显示物品名称
					+ ">|<0xbfc2fa防御+" + getDefense() + "  等级需求:"
					+ getLevelRequirement() + ">|<"
					// 取得物品的防御值 and 等级需求
					+ (owner.packetPanel.gold < price ? "0xf75b06" : "0xffffff") + btnName
					+ "价格:" + price + "金币"); // 报价

		}
	}

	@Override
	public final int getPrice() {
		switch (tier) {
		case 0:
			return 50000;
		case 1:
			return 200000;
		case 2:
			return 500000;
		case 3:
			return 1000000;
		}
		return 0;
	}

	@Override
	public final int getLevelRequirement() {
		switch (tier) {
		case 0:
			return 5;
		case 1:
			return 10;
		case 2:
			return 15;
		case 3:
			return 25;
		}
		return 0;
	}

	@Override
	public final void updateLogic() {

	}

}

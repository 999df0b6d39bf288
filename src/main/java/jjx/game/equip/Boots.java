/*
 * Models one pair of boots whose tier field, expected to be 0 to 3, picks its bitmap, speed bonus,
 * price and level requirement from fixed switch tables. draw sizes the item from the chosen bitmap
 * and draws it at posX2/posY2. setSelected joins descriptions, getSpeedBonus, getLevelRequirement
 * and getPrice into the detail text, and prices it for buying or selling depending on which panel
 * of owner is open.
 */
package jjx.game.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import jjx.game.bitmaps.GameBitmaps;

public final class Boots extends ShopItem{

	/**
	 * Indexed by tier, so the order must match the tier cases used by draw and the getters.
	 */
	public static final String[] descriptions = { "霸铁鞋履:用铁反复捶打而成的鞋履",
			"绝铜鞋履:用绝色铜水浇铸而成的鞋履", "狂银鞋履:银河中的水银浇铸而成的鞋履", "龙金鞋履:龙族始祖部分龙鳞所化" };

	public Boots(GameView owner) {
		super(owner);
		setTag("fujiao");
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap img = null;
		switch (tier) {
		case 0:
			img = GameBitmaps.ironBoots;
			break;
		case 1:
			img = GameBitmaps.copperBoots;
			break;
		case 2:
			img = GameBitmaps.silverBoots;
			break;
		case 3:
			img = GameBitmaps.goldBoots;
			break;
		}
		// Size is taken from the bitmap each draw, so it tracks tier changes.
		this.width = img.getWidth();
		this.height = img.getHeight();
		canvas.drawBitmap(img, this.posX2, this.posY2, paint);
	}

	@Override
	public final int getSpeedBonus() {
		switch (tier) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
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

			// Runs after the shop branch, so the sell label and price override the buy values when
			// both panels are open; e.g. tier 1 sells for 150000 / 4 = 37500.
			if (owner.packetPanel.isOpen()) {
				price = (getPrice() / 4);
				btnName = "卖出";
			}
			// The price segment's color code switches when packetPanel.gold is below the price
			// shown.
			showDetails("<0xbbf3f7" + descriptions[tier] // 显示物品名称
					+ ">|<0xbfc2fa速度+" + getSpeedBonus() + "  等级需求:"
					+ getLevelRequirement()
					// 取得物品的速度 and 等级需求
					+ "|<" + (owner.packetPanel.gold < price ? "0xf75b06" : "0xffffff")
					+ btnName + "价格:" + price + "金币"); // 报价

		}
	}
	
	@Override
	public final int getPrice() {
		switch (tier) {
		case 0:
			return 40000;
		case 1:
			return 150000;
		case 2:
			return 300000;
		case 3:
			return 600000;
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

/*
 * The mana counterpart of the health potion. It has the same three tiers and prices, and the tier
 * picks the mana bonus and bitmap. The selection tooltip is built the same way for the shop or the
 * pack.
 */
package jjx.game.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import jjx.game.bitmaps.GameBitmaps;

public final class ManaPotion extends ShopItem{
	public static final String[] tierNames = {"初级魔法药水","中级魔法药水","高级魔法药水"};
	public ManaPotion(GameView game) {
		super(game);
		this.setTag("mp");
	}
	@Override
	public void updateLogic() {
	}
	@Override
	public int getPrice(){
		// Tiers 0 to 2 cost 500, 2500 and 5000; other values give 0.
		int money = 0;
		switch(tier){
		case 0:
			money = 500;
			break;
		case 1:
			money = 2500;
			break;
		case 2:
			money = 5000;
			break;
		}
		return money;

	}
	/**
	 * The same amounts as the health potion's tiers: 2500, 12500 and 25000.
	 */
	public int getManaBonus(){
		int mana = 0;
		switch(tier){
		case 0:
			mana = 2500;
			break;
		case 1:
			mana = 12500;
			break;
		case 2:
			mana = 25000;
			break;
		}
		return mana;
	}
	@Override
	public void draw(Canvas c, Paint p) {
		Bitmap image = null;
		switch(tier){
		case 0:
			image = GameBitmaps.manaPotionBasic;
			break;
		case 1:
			image = GameBitmaps.manaPotionMid;
			break;
		case 2:
			image = GameBitmaps.manaPotionHigh;
			break;
		}
		// The bitmap size becomes the touch bounds, so an item that has never been drawn has an
		// empty box and cannot be pressed.
		width = image.getWidth();
		height = image.getHeight();
		c.drawBitmap(image, posX2, posY2, p);
	}
	@Override
	public void setSelected(boolean flag){
		super.setSelected(flag);
		if(isSelected()){
			String content = null;
			int money = 0;
			if(owner.shopScreen.isOpen()){
				content = "购买";
				money = getPrice();
			}
			if(owner.packetPanel.isOpen()){
				content = "卖出";
				money = getPrice()/4;
			}
			// In the pack the quoted amount is a quarter of the price, for example 5000/4 = 1250
			// for tier 2.
			content = "<0xaa0000"+tierNames[tier]+">"+"|<0xaaaaaa"+"魔法+"+getManaBonus()+"|<"+(owner.packetPanel.gold<money?"0xf75b06":"0xffffff")+content+"价格:"+money+"金币";
			showDetails(content);
		}
	}
}

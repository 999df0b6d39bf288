/*
 * A three-tier health potion for the shop and pack. The tier sets its price, health bonus and
 * bitmap. Selecting it builds the tooltip text that showDetails passes to the shared text view.
 * draw records the bitmap size in width and height, which the base class uses as the touch box.
 */
package jjx.game.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import jjx.game.bitmaps.GameBitmaps;

public final class HealthPotion extends ShopItem{
	public static final String[] tierNames = {"初级生命药水","中级生命药水","高级生命药水"};
	public HealthPotion(GameView game) {
		super(game);
		this.setTag("hp");
	}
	@Override
	public void updateLogic() {
	}
	@Override
	public int getPrice(){
		// Prices for tiers 0 to 2; any other tier gives 0.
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
	public int getHealthBonus(){
		int health = 0;
		switch(tier){
		case 0:
			health = 2500;
			break;
		case 1:
			health = 12500;
			break;
		case 2:
			health = 25000;
			break;
		}
		return health;
	}
	@Override
	public void draw(Canvas c, Paint p) {
		Bitmap image = null;
		switch(tier){
		case 0:
			image = GameBitmaps.healthPotionBasic;
			break;
		case 1:
			image = GameBitmaps.healthPotionMid;
			break;
		case 2:
			image = GameBitmaps.healthPotionHigh;
			break;
		}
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
			// The shop quotes the full price and the pack quotes a quarter, so a tier 1 potion
			// sells for 2500/4 = 625. The price segment gets a different hex prefix when the
			// pack's gold is below the quoted amount.
			content = "<0xaa0000"+tierNames[tier]+">"+"|<0xaaaaaa"+"生命+"+getHealthBonus()+"|<"+(owner.packetPanel.gold<money?"0xf75b06":"0xffffff")+content+"价格:"+money+"金币";
			showDetails(content);
		}
	}
}

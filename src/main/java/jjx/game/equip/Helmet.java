/*
 * A four-tier helmet whose tier picks attack, defense, price, level requirement and bitmap from
 * parallel switches. Selecting it in the shop or the pack shows a tooltip built from those values.
 * draw sets width and height from the chosen bitmap, and ShopItem uses them as the touch bounds.
 */
package jjx.game.equip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import jjx.game.bitmaps.GameBitmaps;

public final class Helmet extends ShopItem{
	public static final String[] tierNames = 
		{"霸铁头盔:用铁反复捶打而成的头盔",
		"绝铜头盔:用绝色铜水七七四十九天浇铸而成的头盔",		
		"狂银头盔:天上银河中的水银千锤百炼而成的头盔",
		"龙金头盔:龙族始祖部分龙鳞所化龙族最高级的头盔"};
	public Helmet(GameView game) {
		super(game);
		this.setTag("toukui");
	}

	@Override
	public void updateLogic() {
	}
	@Override
	public int getAttack(){
		int attack = 0;
		switch(tier){
		case 0:
			attack = 10;
			break;
		case 1:
			attack = 25;
			break;
		case 2:
			attack = 100;
			break;
		case 3:
			attack = 250;
			break;
		}
		return attack;
	}
	@Override
	public int getDefense(){
		int defense = 0; 
		switch(tier){
		case 0:
			defense = 5;
			break;
		case 1:
			defense = 10;
			break;
		case 2:
			defense = 15;
			break;
		case 3:
			defense = 25;
			break;
		}
		return defense;
	}
	@Override
	public int getPrice(){
		int money = 0; 
		switch(tier){
		case 0:
			money =  20000;
			break;
		case 1:
			money = 100000;
			break;
		case 2:
			money = 200000;
			break;
		case 3:
			money = 500000;
			break;
		}
		return money;
	}
	
	@Override
	public int getLevelRequirement(){
		int level = 0;
		switch(tier){
		case 0:
			level = 10;
			break;
		case 1:
			level = 20;
			break;
		case 2:
			level = 30;
			break;
		case 3:
			level = 40;
			break;
		}
		return level;
	}
	@Override
	public void draw(Canvas c, Paint p) {
		Bitmap image = null; 
		switch(tier){
		case 0:
			image = GameBitmaps.ironHelmet;
			break;
		case 1:
			image = GameBitmaps.copperHelmet;
			break;
		case 2:
			image = GameBitmaps.silverHelmet;
			break;
		case 3:
			image = GameBitmaps.goldHelmet;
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
			// Selling quotes a quarter of the price, for example 20000/4 = 5000 for tier 0. The
			// price segment's hex prefix changes when the pack's gold is below the quoted amount.
			content = "<0xbbf3f7"+tierNames[tier]+">"+"|<0xbfc2fa"+"攻击力+"+getAttack()+" 防御"+getDefense()+" 等级需求:"+getLevelRequirement()+"|<"+(owner.packetPanel.gold<money?"0xf75b06":"0xffffff")+content+"价格:"+money+"金币";
			showDetails(content);
		}
	}
}

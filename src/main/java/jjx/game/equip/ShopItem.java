/*
 * Base class for items shown in the shop screen or the pack panel. Subclasses supply tier-based
 * stats and drawing. This class owns the tooltip view, touch handling and selection state. A press
 * inside the drawn bounds deselects the panel's previous selectedItem and selects this one. The
 * subclass's setSelected then builds the text and calls showDetails, and drawTooltip paints it
 * while the item stays selected.
 */
package jjx.game.equip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.game.main.act.xiaolong.GameView;

import game.common.FontHelper;
import game.common.ScrollTextView;
import game.common.Sprite;

public class ShopItem extends Sprite{

	public int tier;
	public float posX2;
	public float posY2;
	private boolean pressed;
	private boolean selected;
	public int width;
	public int height;
	public final int STATE_IDLE = 0;
	public final int STATE_BUY = 1;
	public final int STATE_SELL = 2;
	public GameView owner;
	private ScrollTextView tooltip;
	public ShopItem(GameView game) {
		this.owner = game;
		tooltip = new ScrollTextView();
		tooltip.setStyle(new FontHelper(20));
	}
	/**
	 * Hit box from the position given to setPosition and the size recorded by the subclass's draw;
	 * it is empty until the item has been drawn.
	 */
	private RectF getBounds(){
		RectF rect = new RectF(posX2,posY2,posX2+width,posY2+height);
		return rect;
	}
	@Override
	public void draw(Canvas c, Paint p) {
	}
	public final void drawTooltip(Canvas c){
		if(selected){
			tooltip.drawContent(c, 0);
		}
	}
	@Override
	public void updateLogic() {
	}
	public int getPrice(){
		return 0;
	}
	public void setSelected(boolean flag){
		this.selected = flag;
	}
	/**
	 * Default requirement of 1, reported by subclasses that do not override it, such as the
	 * potions.
	 */
	public int getLevelRequirement(){
		return 1;
	}
	public final boolean isSelected(){
		return selected;
	}
	public final void showDetails(String content){
		if(owner.shopScreen.isOpen()){
			// Tooltip boxes are fixed offsets from the open panel's origin: 460×130 in the shop
			// and 246×182 in the pack.
			tooltip.setTextAndBounds(content,(int)owner.shopScreen.posX+22,(int)owner.shopScreen.posY+280,460, 130);
		}
		if(owner.packetPanel.isOpen()){
			tooltip.setTextAndBounds(content,(int)owner.packetPanel.originX+533, (int)owner.packetPanel.originY+265, 246,182);
			// detailMode is a static flag of the inventory screen
			owner.packetPanel.detailMode = false;
		}
	}
	@Override
	public final boolean onPress(float x, float y) {
		if (getBounds().contains(x, y)) {
			pressed = true;
			if(owner.shopScreen.isOpen()){
				if(owner.shopScreen.selectedItem!=null){
					owner.shopScreen.selectedItem.setSelected(false);
				}
				owner.shopScreen.selectedItem = this;
				owner.shopScreen.selectedItem.setSelected(true);
			}
			if(owner.packetPanel.isOpen()){
				if(owner.packetPanel.selectedItem!=null){
					owner.packetPanel.selectedItem.setSelected(false);
				}
				owner.packetPanel.selectedItem = this;
				owner.packetPanel.selectedItem.setSelected(true);
				
				// 0: item is in the bag, 1: item is equipped
				int selection = -1;
				for(int i=0;i<owner.packetPanel.bagItems.size();i++){
					ShopItem item = (ShopItem)owner.packetPanel.bagItems.get(i);
					if(item.equals(this)){
						selection = 0;
						break;
					}
				}
				for(int i=0;i<owner.packetPanel.equippedItems.size();i++){
					ShopItem item = (ShopItem)owner.packetPanel.equippedItems.get(i);
					if(item.equals(this)){
						selection = 1;
						break;
					}
				}
				switch(selection){
				case 0:
					owner.packetPanel.equipButton.setVisible(true);
					owner.packetPanel.unequipButton.setVisible(false);
					break;
				case 1:
					owner.packetPanel.equipButton.setVisible(false);
					owner.packetPanel.unequipButton.setVisible(true);
					break;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		if (!getBounds().contains(x, y)) {
			pressed = false;
		}
		return false;
	}

	@Override
	public final boolean onRelease(float x, float y) {
		if (getBounds().contains(x, y)) {
			pressed = false;
			return true;
		}
		return false;
	}
	
	public final void setPosition(float x, float y){
		posX2 = x;
		posY2 = y;
	}
	public int getAttack(){
		return 0;
	}
	public int getDefense(){
		return 0;
	}
	public int getSpeedBonus(){
		return 0;
	}
	
}

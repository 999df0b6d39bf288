/*
 * Draws and drives an inventory panel over the game view: bag items shown two rows of five at a
 * time, equipped items in fixed slots, player stats and bars, and a skill description.
 * setOpen(true) loads the background bitmap, centres the panel and builds the buttons, each with
 * this class as actionListener, so their presses arrive in onEnter. setOpen(false) frees the
 * bitmap and restores the in-game controls. updateLogic plays a grow-then-shrink scale animation
 * and, once the scale is back to 1, moves the game's skill buttons into the panel. The dialog
 * listener classes share selectedItem, bagItems, equippedItems and gold with this class and change
 * them.
 */
package app.game.main.act.xiaolong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.InputStream;
import java.util.ArrayList;

import game.common.FontHelper;
import game.common.GameUtil;
import game.common.ScrollTextView;
import game.common.Sprite;
import game.common.SoundManager;
import game.tree.NodeEnterListener;
import game.tree.TreeNode;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.equip.HealthPotion;
import jjx.game.equip.ManaPotion;
import jjx.game.equip.ShopItem;
import jjx.game.sprite.ButtonSprite;

public final class InventoryScreen extends Sprite implements NodeEnterListener 
{
	/**
	 * When false, draw, the touch handlers and updateLogic all do nothing.
	 */
	private boolean open;
	public GameView game;

	/**
	 * Static, so one decoded bitmap serves every instance; it is recycled and nulled on close and
	 * before each reload.
	 */
	public static Bitmap backgroundImage; 	
	
	/**
	 * 总共的金钱
	 */
	public int gold;
	/**
	 * Row index of the first of the two bag rows on show; onEnter keeps it between 0 and max(rows
	 * - 2, 0).
	 */
	public int pageIndex;
	public ButtonSprite equipButton, unequipButton;
	/**
	 * The item that equip, unequip and sell act on; draw matches it with equals to choose which
	 * item gets the tooltip and the blinking halo.
	 */
	public ShopItem selectedItem;
	/**
	 * Phases of the scale animation in updateLogic: opening grows the panel, closing shrinks it
	 * back to 1.
	 */
	private boolean opening, closing;
	/**
	 * Untyped list of ShopItem in bag order; index row * 5 + column gives the item's grid cell.
	 */
	public ArrayList bagItems=new ArrayList();
	/**
	 * Counts 0 to 7, one step per draw; the halo shows on frames 0 to 3, so it is on for four
	 * frames and off for four.
	 */
	public int blinkFrame;
	public ArrayList equippedItems=new ArrayList();
	/**
	 * Static; when true, draw adds the skill level line and descPanel and leaves out the bag-item
	 * tooltip.
	 */
	public static boolean detailMode;
	/**
	 * Index into ItemData.upgradeLevels, dragonNames and skillDescriptions; the description text
	 * is read from it only when the panel opens.
	 */
	public int selectedSlot;
	
	
	
	/**
	 * setOpen(false) runs the close branch, so game's sound manager, skill buttons, fire button
	 * and rocker must already exist, unless game's dialogSprite is active.
	 */
	public InventoryScreen(GameView game) 
	{		
		this.game = game;
		setOpen(false);
	}
	
	
	/**
	 * Paints in layers, so later items cover earlier ones: background, stat text, bars, player
	 * preview, gold digits, detail text, bag items, equipped items, then the buttons.
	 */
	@Override
	public final void draw(Canvas canvas, Paint paint) 
	{
		int i,i2;
		if (open) {
			if(backgroundImage!=null){
				canvas.drawBitmap(backgroundImage, originX, originY, paint);	
			}
			//总攻击力和总防御力
			String attackAndDefence=game.playerSprite.minDamage()+"~"+game.playerSprite.getDefenseTotal();		
			
			FontHelper fontHelper = new FontHelper(18);
			float fontWidth = fontHelper.measureText(attackAndDefence);
			int fontHeight = fontHelper.getLineHeight() / 2;

			// Centres the text vertically in a 28-pixel box; for a line height of 24, fontHeight
			// is 12 and deta is 8, so the baseline is at originY + 83 + 8 + 12 = originY + 103.
			int deta = (28 - fontHeight) / 2; 

			// Centres horizontally in a 90-pixel box starting at originX + 172; text 40 pixels
			// wide starts at originX + 197.
			GameUtil.drawOutlinedText(canvas,attackAndDefence, (int) originX + 172 + (90 - fontWidth) / 2,
					(int) originY + 83 + deta + fontHeight, android.graphics.Color.WHITE, Color.BLACK,
					fontHelper.paint);	
			//显示金钱
			String maxGold=gold+ "";		
			
			float fontWidth2 = fontHelper.measureText(gold+"");
			int fontHeight2 = fontHelper.getLineHeight() / 2;

			int deta2 = (28 - fontHeight2) / 2; 

			GameUtil.drawOutlinedText(canvas,maxGold, (int) originX + 172 + (90 - fontWidth2) / 2,
					(int) originY + 152 + deta2 + fontHeight2, android.graphics.Color.WHITE, Color.BLACK,
					fontHelper.paint);
			
			FontHelper fontHelper3 = new FontHelper(15);			
			// The clip width is scaled by hp / maxHp with the multiply done first so integer
			// division keeps precision; a 200-pixel bar at 30 of 120 hp shows 50 pixels.
			GameUtil.drawClippedBitmap(canvas, GameBitmaps.hpBar, originX + 70,
					originY + 193, 0, 0, GameBitmaps.hpBar.getWidth() * game.playerSprite.hp /game.playerSprite.maxHp  , GameBitmaps.hpBar.getHeight(), paint);
			String hpText = game.playerSprite.hp + "/" + game.playerSprite.maxHp;
			
			float fontWidth3 = fontHelper3.measureText(hpText);
			int fontHeight3 = fontHelper3.getLineHeight() / 2;

			// Same centring as above, but in a 20-pixel-high box, over a 193-pixel width starting
			// at originX + 70.
			int deta3 = (20 - fontHeight3) / 2;
			
			GameUtil.drawOutlinedText(canvas,hpText, (int) originX + 70 + (193 - fontWidth3) / 2,
					(int) originY+ 192 + deta3 + 12, android.graphics.Color.WHITE, Color.BLACK,
					fontHelper3.paint);
			
			GameUtil.drawClippedBitmap(canvas, GameBitmaps.mpBar, originX + 70,
					originY + 215, 0, 0, GameBitmaps.mpBar.getWidth() * game.playerSprite.mp /game.playerSprite.maxMana  , GameBitmaps.mpBar.getHeight(), paint);
			String mpText = game.playerSprite.mp + "/" + game.playerSprite.maxMana;
			float fontWidth4 = fontHelper3.measureText(mpText);
			int fontHeight4 = fontHelper3.getLineHeight() / 2;

			int deta4 = (20 - fontHeight4) / 2;
			
			GameUtil.drawOutlinedText(canvas,mpText, (int) originX + 70 + (193 - fontWidth4) / 2,
					(int) originY+ 215 + deta4 + 12, android.graphics.Color.WHITE, Color.BLACK,
					fontHelper3.paint);
			
			GameUtil.drawClippedBitmap(canvas, GameBitmaps.expBar, originX + 70,
					originY + 236, 0, 0, GameBitmaps.expBar.getWidth() * game.playerSprite.exp /game.playerSprite.expToLevel  , GameBitmaps.expBar.getHeight(), paint);

			String expText = game.playerSprite.exp + "/" + game.playerSprite.expToLevel;
			float fontWidth5 = fontHelper3.measureText(expText);
			int fontHeight5 = fontHelper3.getLineHeight() / 2;

			int deta5 = (20 - fontHeight5) / 2;
			
			GameUtil.drawOutlinedText(canvas,expText, (int) originX + 70 + (193 - fontWidth5) / 2,
					(int) originY+ 236 + deta5 + 12, android.graphics.Color.WHITE, Color.BLACK,
					fontHelper3.paint);
			// The preview is placed from the camera, not from the panel origin, and is updated
			// here on every frame.
			game.playerPreview.moveTo(game.cameraX+85, game.cameraY+170);
			game.playerPreview.update();
			game.playerPreview.render(canvas, paint);
			GameUtil.drawNumberSprite(canvas, GameBitmaps.goldDigits, gold, -25,
					(int)originX + 268, (int) originY + 432, 41, 40, 2,
					paint);

			FontHelper fontHelper4 = new FontHelper(20);						
			// A negative upgrade level means the skill is not active; otherwise the shown level is
			// the stored value plus one, so a stored 0 reads as level 1.
			String level=ItemData.upgradeLevels[selectedSlot]>=0?ItemData.dragonNames[selectedSlot]+":当前技能等级"+(ItemData.upgradeLevels[selectedSlot]+1):ItemData.dragonNames[selectedSlot]+":技能还没有激活";
			
			if(detailMode){
				GameUtil.drawOutlinedText(canvas,
						  level,(int)(originX+536), (int) originY + 280,-282592, Color.BLACK, 
						  fontHelper4.paint);
				
				descPanel.render(canvas, paint);
			}
			
			// The row count is size / 5 rounded up: 12 items give 2 + 1 = 3 rows. Only rows
			// pageIndex and pageIndex + 1 are given grid positions, the second 73 pixels lower and
			// 2 pixels further left; items in other rows keep whatever position they last had.
			for (i = 0; i < bagItems.size() / 5 + (bagItems.size() % 5 > 0 ? 1 : 0); i++) {
				for (i2 = 0; i2 < 5; i2++) {
					// Skips the empty cells at the end of the last, partly filled row.
					if ((i*5 + i2) <= bagItems.size() - 1) 
					{
					ShopItem currentItem = (ShopItem) bagItems.get(i * 5 + i2);					
					if (i - pageIndex == 0) 
					{
						currentItem.setPosition(originX+38 + i2 * 71, originY+271
								+ (i - pageIndex) * 73);
						
					}
					if (i - pageIndex == 1) 
					{
						currentItem.setPosition(originX+36 + i2 * 71, originY+271
								+ (i - pageIndex) * 73);
						
					}
					
				}
				}
			}
			blinkFrame++;
			blinkFrame %= 8;
			// Renders only the two visible rows; the index check also stops when row pageIndex + 1
			// has no items.
			for (i = pageIndex; i < pageIndex + 2; i++) {
				for (i2 = 0; i2 < 5; i2++) {
					if ((i * 5 + i2) <= bagItems.size() - 1) {
						ShopItem currentItem = (ShopItem) bagItems.get(i
								* 5 + i2);
						currentItem.render(canvas, paint);
						if (selectedItem != null
								&& selectedItem.equals(currentItem)) 
						{
			    // 绘制提示框和闪烁的光圈
							 if(!detailMode){
								selectedItem.drawTooltip(canvas);
							}
							Paint haloPaint=new Paint();
							if (blinkFrame < 4) {
										// The halo goes at the cell's grid corner rather than at
										// the item's own position.
										canvas.drawBitmap(
												GameBitmaps.selectionFrame,
												originX+33 + i2
														* 71,
												originY+267 + (i - pageIndex)
														* 73,
												haloPaint);
									
								 

							}
						}
					}
				}
			}
			// Equipped items sit where onEnter put them when they were equipped; their tooltip is
			// drawn even in detailMode, and their halo is offset 3 pixels up and left from posX2
			// and posY2.
			for(int j=0;j<equippedItems.size();j++)
			{
				ShopItem currentItem = (ShopItem) equippedItems.get(j);
				currentItem.render(canvas, paint);
				if (selectedItem != null
							&& selectedItem.equals(currentItem)) 
				{
				// 绘制提示框...
							selectedItem.drawTooltip(canvas);
							Paint haloPaint=new Paint();
								if (blinkFrame < 4) {															
											canvas.drawBitmap(
													GameBitmaps.selectionFrame,
													currentItem.posX2-3,currentItem.posY2-3,
													haloPaint);			
								}
				}
			}
			scrollUpButton.render(canvas, paint);
			scrollDownButton.render(canvas, paint);
			// equipButton and unequipButton share one spot; unequipButton starts hidden when the
			// panel opens.
			equipButton.render(canvas, paint);
			sellButton.render(canvas,paint);
			backButton.render(canvas,paint);
			unequipButton.render(canvas, paint);
		}		
	}
	private ButtonSprite backButton;
	public float bgWidth, bgHeight;
	public float originX,originY;
	public ScrollTextView descPanel;

	/**
	 * The node passed in belongs to the button that fired, so each branch compares
	 * node.getParent() by identity. The branches are separate ifs, not else-ifs, and the button
	 * sound plays for every call. Because equipping clears selectedItem, the later sell and
	 * unequip checks then fail in the same call.
	 */
	@Override
	public final void onEnter(TreeNode node) {
		game.sounds.play(SoundManager.buttonSound);
		if (node.getParent() == scrollDownButton) 
		{		
			// Highest allowed pageIndex is rows - 2, or 0 when there are fewer than 2 rows; with
			// 12 items, rows is 3 and the limit is 1, while 8 items give rows 2 and a limit of 0.
			int line=bagItems.size()/5+(bagItems.size()%5>0?1:0);
			System.out.println("(line >= 2 ? line - 2 : 0)=="+(line >= 2 ? line - 2 : 0));
			pageIndex++;
			if (pageIndex >= (line >= 2 ? line - 2 : 0)) 
			{
				pageIndex = (line >= 2 ? line - 2 : 0);
			}

		}
		if (node.getParent() == scrollUpButton)
		{
			pageIndex--;
			if (pageIndex <= 0)
			 {
				pageIndex = 0;
			}
		}
		if (node.getParent() == equipButton) 
		{
			if(selectedItem!=null)
			{
				// Potions are used up instead of equipped: the bonus is added to current hp or mp
				// through the setter, and the potion leaves the bag.
				if(selectedItem.getTag().equals("hp"))
				{
					game.playerSprite.setHp(game.playerSprite.hp+((HealthPotion)selectedItem).getHealthBonus());
					bagItems.remove(selectedItem);
					selectedItem=null;
				}
				else if(selectedItem.getTag().equals("mp"))
				{
					game.playerSprite.setMp(game.playerSprite.mp+((ManaPotion)selectedItem).getManaBonus());
					bagItems.remove(selectedItem);
					selectedItem=null;
				}
				else if(game.playerSprite.level<selectedItem.getLevelRequirement()){
					Dialog dialog = new AlertDialog.Builder(GameView.activity)
					.setTitle("提示").setMessage("你当前的等级为"+game.playerSprite.level+"，等级不够无法装备").setPositiveButton("确定", new EquipFailClickListener(this))
				.create();
				dialog.show();
				dialog.setOnKeyListener(new EquipKeyBlockListener(this));
				}
				else
				{
					if(selectedItem!=null){
						// Each of the five tags maps to a fixed slot offset from the panel origin;
						// an item with any other tag keeps its bag position but still moves to
						// equippedItems.
						if(selectedItem.getTag().equals("fujia"))
							selectedItem.setPosition(originX+355-4,originY+118-6);
						if(selectedItem.getTag().equals("fujian"))
							selectedItem.setPosition(originX+300-4,originY+60-6);
						if(selectedItem.getTag().equals("fujiao"))
							selectedItem.setPosition(originX+300-4,originY+176-6);
						if(selectedItem.getTag().equals("fushou"))
							selectedItem.setPosition(originX+408-4,originY+176-6);
						if(selectedItem.getTag().equals("toukui"))
							selectedItem.setPosition(originX+408-4,originY+60-6);
						bagItems.remove(selectedItem);
					
					// The lookup runs before the add, so it finds the item already in that slot;
					// that item is swapped back to the end of the bag.
					ShopItem equippedItem=findEquipped(selectedItem.getTag());
					equippedItems.add(selectedItem);
					if(equippedItem!=null)
					{
						equippedItems.remove(equippedItem);
						bagItems.add(equippedItem);
					}
					
					GameUtil.showAlert("装备成功!");
					selectedItem=null;
			game.soundManager.savePacket();
					}
				}
		}
	}		
		
        // Selling only asks for confirmation here; SellConfirmClickListener pays out and removes
        // the item, and SellCancelClickListener clears the selection.
        if (node.getParent() == sellButton&&selectedItem!=null) 
		{
			//选中武器情况下，选择出售，提示是否出售。
			Dialog dialog = new AlertDialog.Builder(GameView.activity)
			.setTitle("提示").setMessage("是否出售？").setPositiveButton("确定", new SellConfirmClickListener(this))
		.setNegativeButton("取消", new SellCancelClickListener(this))
		.create();

		dialog.show();
		dialog.setOnKeyListener(new SellKeyBlockListener(this));		
		}

		if (node.getParent() == backButton&&open ) 
		{						
			setOpen(false);		
		}
		// The item keeps its slot position until the next draw moves it.
		if(node.getParent()==unequipButton&&selectedItem!=null)
		{
			
			// The item goes to the end of the bag, so it may land on a page that is not on show.
			equippedItems.remove(selectedItem);
			bagItems.add(selectedItem);
			GameUtil.showAlert("卸载成功!");
			selectedItem=null;
		}
		
		
	}	
	public final boolean isOpen() {
		return open;
	}
	/**
	 * opening is set true on every call, so each open restarts the scale animation. The close
	 * branch runs only while no game dialog sprite is active.
	 */
	public final void setOpen(boolean open) 
	{
		this.open = open;
		opening = true;
		closing = false;		
		if(!this.open&&(game.dialogSprite==null||!game.dialogSprite.isActive()))//背包关闭
		{
			game.soundManager.loadSkills();
			
			// Places the four skill buttons along the bottom-right, 100 pixels apart, with button
			// 3 nearest the right edge.
			game.skillButtons[0].moveTo(game.screenWidth - game.skillButtons[0].getWidth() - 400, game.screenHeight - game.skillButtons[0].getHeight() / 2.0f - 10); 
			game.skillButtons[1].moveTo(game.screenWidth - game.skillButtons[1].getWidth() - 300, game.screenHeight - game.skillButtons[1].getHeight() / 2.0f - 10); 
			game.skillButtons[2].moveTo(game.screenWidth - game.skillButtons[2].getWidth() - 200, game.screenHeight - game.skillButtons[2].getHeight() / 2.0f - 10); 
			game.skillButtons[3].moveTo(game.screenWidth - game.skillButtons[3].getWidth() - 100, game.screenHeight - game.skillButtons[3].getHeight() / 2.0f - 10); 
			// The loop is bounded by upgradeLevels.length, so skillButtons needs at least that
			// many entries. Only skills with an upgrade level of 0 or more are shown.
			for(int i=0;i<ItemData.upgradeLevels.length;i++)
			{
				game.skillButtons[i].setVisible(ItemData.upgradeLevels[i]>=0);
			}
			game.fireButton.setVisible(true);			
			game.rocker.setVisible(true);
			// recycle frees the pixel memory, and nulling the field makes draw skip the
			// background.
			if(backgroundImage!=null){
				backgroundImage.recycle();
				backgroundImage=null;
				System.gc();
				System.out.println("exit pack");
			}
			
			
		}
		if (open) {			
			try {
				// Frees any bitmap left from an earlier open before decoding again, so two copies
				// are not kept.
				if(backgroundImage!=null){
					backgroundImage.recycle();
					backgroundImage=null;
				}
				InputStream in=game.getContext().getAssets().open("beibaoxingljineng001.jpg");
				backgroundImage=BitmapFactory.decodeStream(in);
				in.close();}
			  catch (Exception e) 
			{
			  e.printStackTrace();
			}		
			bgWidth=backgroundImage.getWidth();
			bgHeight=backgroundImage.getHeight();
			// Centres the panel on screen; on an 854-wide screen, an 800-wide background gives
			// originX 27.
			originX = (game.screenWidth -bgWidth) / 2;
			originY =(game.screenHeight-bgHeight)/ 2;
			opening = true;
			closing = false;
			// Pivots the scale on the panel's centre so the animation grows and shrinks it in
			// place.
			setScalePivot(new PointF(originX+bgWidth/2, originY+bgHeight/2));	

			// Rebuilt on each open, so its text follows selectedSlot only as it stood at that
			// moment.
			descPanel = new ScrollTextView((int) (originX + 534),
					(int) originY + 280, 245, 200);
		     descPanel.resetTextColor();
			 descPanel.assignStyle(new FontHelper(20));
			 descPanel.setText(ItemData.skillDescriptions[selectedSlot]);
			
			
			// The buttons are recreated on every open at positions relative to the new origin;
			// only backButton is anchored to the screen's bottom-right corner instead.
			scrollUpButton=new ButtonSprite(
					"button_xiangshang", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_xiangshang")),game
					);
			scrollUpButton.setAnchor(124, 43);
			scrollUpButton.moveTo(originX+436,originY+300);
			scrollUpButton.actionListener=this;
			
			
			

			scrollDownButton=new ButtonSprite(
					"button_xiangxia", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_xiangxia")),game
					);
			scrollDownButton.setAnchor(124, 43);
			scrollDownButton.moveTo(originX+436, originY+376);
			scrollDownButton.actionListener=this;
			
			equipButton=new ButtonSprite(
					"button_zhuangbei", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_zhuangbei")),game
					);
			equipButton.setAnchor(124,43);
			equipButton.moveTo(originX+419,originY+450);
			equipButton.actionListener=this;
			
			sellButton=new ButtonSprite(
					"button_chushou", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_chushou")),game
					);
			sellButton.setAnchor(124,43);
			sellButton.moveTo(originX+81,originY+450);
			sellButton.actionListener=this;
			
			backButton=new ButtonSprite(
					"button_zfanhui", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_zfanhui")),game
					);
			backButton.setAnchor(47, 47);
			backButton.moveTo(game.screenWidth-23,game.screenHeight-23);
			backButton.actionListener=this;
			
			unequipButton=new ButtonSprite(
					"button_xiezai", ItemData.spriteCache
							.get(ItemData.indexOfScene("button_xiezai")),game
					);
			unequipButton.setAnchor(124, 43);
			unequipButton.moveTo(originX+419, originY+450);
			unequipButton.actionListener=this;
			// Starts hidden, on the same spot as equipButton.
			unequipButton.setVisible(false);
			
		}
		
		
		
	}
	/**
	 * Returns the first equipped item whose tag equals the given tag, or null for a null tag or no
	 * match; each equipped item must have a non-null tag.
	 */
	public final ShopItem findEquipped(String tag) {
		if(tag!=null){
		for (int i = 0; i < equippedItems.size(); i++) {
			ShopItem item = (ShopItem) equippedItems.get(i);
			if (item.getTag().equals(tag)) {
				return item;
			}
		}
	  }
		return null;
	}
	private ButtonSprite scrollUpButton;
	private ButtonSprite scrollDownButton;

	private ButtonSprite sellButton;

	/**
	 * Forwards the press to every button and to the items in the visible rows; it always returns
	 * false, so the event is never reported as consumed.
	 */
	@Override
	public final boolean onPress(float x, float y) {
		if (open) {
			scrollUpButton.onPress(x, y);
			scrollDownButton.onPress(x, y);
			equipButton.onPress(x, y);
			sellButton.onPress(x, y);
			unequipButton.onPress(x, y);
			if (open) {
				backButton.onPress(x, y);
			}
			// Only the two rows on show take presses: items of other rows keep old positions.
			for (int i = pageIndex * 5; i < bagItems.size() && i < (pageIndex + 2) * 5; i++) {
				ShopItem item = (ShopItem) bagItems.get(i);
				item.onPress(x, y);
			}
			for (int i = 0; i < equippedItems.size(); i++) {
				ShopItem item = (ShopItem) equippedItems.get(i);
				item.onPress(x, y);
			}
			return false;
		}
		return false;
	}
	/**
	 * Unlike onPress, this forwards to every bag item, not just the visible rows.
	 */
	@Override
	public final boolean onTouchMove(float x, float y)
	 {
		if (open)
		 {
			scrollUpButton.onTouchMove(x, y);
			scrollDownButton.onTouchMove(x, y);
			equipButton.onTouchMove(x, y);
			sellButton.onTouchMove(x, y);
			backButton.onTouchMove(x, y);
			unequipButton.onTouchMove(x, y);
			for (int i = 0; i < bagItems.size(); i++) {
				ShopItem item = (ShopItem) bagItems.get(i);
				item.onTouchMove(x, y);
			}
			for (int i = 0; i < equippedItems.size(); i++) {
				ShopItem item = (ShopItem) equippedItems.get(i);
				item.onTouchMove(x, y);
			}
			return false;
		}
		return false;
	}
	/**
	 * Forwards the release to every button and item, bag rows on show or not, and like the other
	 * handlers never consumes the event.
	 */
	@Override
	public final boolean onRelease(float x, float y) 
	{
		if (open) 
		{
			scrollUpButton.onRelease(x, y);
			scrollDownButton.onRelease(x, y);
			equipButton.onRelease(x, y);
			sellButton.onRelease(x, y);
			backButton.onRelease(x, y);
			unequipButton.onRelease(x, y);
			for (int i = 0; i < bagItems.size(); i++) 
			{
				ShopItem item = (ShopItem) bagItems.get(i);
				item.onRelease(x, y);
			}
			for (int i = 0; i < equippedItems.size(); i++)
			 {
				ShopItem item = (ShopItem) equippedItems.get(i);
				item.onRelease(x, y);
			}
			return false;
		}
		return false;
	}
	/**
	 * If the scale starts at 1.0, X climbs by 0.3 per tick until it passes 1.5. There it is set to
	 * 1.8, the screen shakes, and the same tick's shrink step takes it to 1.3; the next tick takes
	 * it to 0.8, which is clamped to exactly 1.0. Y is capped at 1.3 and also clamped to 1.0.
	 */
	@Override
	public final void updateLogic()
	 {
		if (open) 
		{
			// 打开时先放大再回弹到原始大小
			if (opening) 
			{				
				setScaleX(getScaleX()+0.3f);
				setScaleY(getScaleY()+0.3f);
				if(getScaleY()>1.3f){					
					setScaleY(1.3f);
				}
				if (getScaleX() > 1.5f)
				 {					
					setScaleX(1.8f);
					opening = false;
					closing = true;	
					game.setShake(4, 4,0);
				}
			}
			if (closing) 
			{				
				setScaleX(getScaleX() - 0.5f);
				setScaleY(getScaleY() - 0.5f);
				if (getScaleX() < 1.0f) 
				{
					setScaleX(1.0f);
					closing = false;
				}
				if (getScaleY() < 1.0f) 
				{					
					setScaleY(1.0f);
				}
	
			}
			// The buttons exist only after the first setOpen(true), so this check guards their
			// update calls.
			if(unequipButton!=null) 
			{
				scrollUpButton.update();
				scrollDownButton.update();
				equipButton.update();
				sellButton.update();
				backButton.update();
				unequipButton.update();
			}
			for (int i = 0; i < bagItems.size(); i++) 
			{
				ShopItem item = (ShopItem) bagItems.get(i);				
				item.updateLogic();
			}
			for (int i = 0; i < equippedItems.size(); i++)
			 {
				ShopItem item = (ShopItem) equippedItems.get(i);
				item.updateLogic();
			}
			// The exact comparison works because the shrink step clamps the scale to exactly 1.0f.
			// From then on, every tick while open keeps the skill buttons placed in the panel,
			// visible, enabled and opaque, with the fire button and rocker hidden.
			if (getScaleX() == 1.0f && open){
				
				game.skillButtons[0].moveTo(originX+592, originY+91); 
				game.skillButtons[1].moveTo(originX+706, originY+90);
				game.skillButtons[2].moveTo(originX+592, originY+184); 
				game.skillButtons[3].moveTo(originX+706, originY+181);
				for(int i=0;i<game.skillButtons.length;i++)
				{					
						game.skillButtons[i].setVisible(true);
						game.skillButtons[i].setAlpha(255);
						game.skillButtons[i].setEnabled(true);

				}				
				game.fireButton.setVisible(false);				
				game.rocker.setVisible(false);
				}
			// The pivot is refreshed on every tick from the current origin.
			setScalePivot(new PointF(originX+bgWidth/2, originY+bgHeight/2));	
		}		
	}
	
}

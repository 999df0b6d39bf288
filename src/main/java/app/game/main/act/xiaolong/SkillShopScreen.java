/*
 * Skill and item shop panel drawn over the game view. setOpen(true) loads the background, centres
 * the panel, and rebuilds five buttons and a fixed stock of 26 items. setOpen(false) frees the
 * bitmap and arms the pop-in scale for the next open. While the shop is open, updateLogic animates
 * the scale and, once it settles, pulls the host's four skill buttons into the panel; closing puts
 * them back in the HUD. Touches pass from onPress, onTouchMove and onRelease to the buttons and
 * items. Buttons call back into onEnter, which opens AlertDialogs whose listeners change bag gold
 * and skill levels and clear selectedItem.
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
import game.common.SoundManager;
import game.common.Sprite;
import game.tree.NodeEnterListener;
import game.tree.TreeNode;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.equip.Armor;
import jjx.game.equip.Boots;
import jjx.game.equip.Bracer;
import jjx.game.equip.DragonSword;
import jjx.game.equip.HealthPotion;
import jjx.game.equip.Helmet;
import jjx.game.equip.ManaPotion;
import jjx.game.equip.ShopItem;
import jjx.game.sprite.ButtonSprite;

public final class SkillShopScreen
  extends Sprite
  implements NodeEnterListener
{
  /**
   * Static, so all instances share it. It is recycled and replaced on each open, and recycled and
   * set to null on close.
   */
  public static Bitmap background;
  public float posX;
  public float posY;
  public float bgWidth;
  public float bgHeight;
  public ScrollTextView infoPanel;
  /**
   * First visible grid row. onEnter keeps it between 0 and 3, so with 26 items (6 rows) the last
   * page shows rows 3 to 5.
   */
  public int pageIndex;
  /**
   * Item whose tooltip and blinking frame are drawn. Every dialog button listener that touches it
   * resets it to null.
   */
  public ShopItem selectedItem;
  /**
   * Index into the ItemData skill arrays for the label and info text. The upgrade button acts only
   * on values 0 to 3.
   */
  public int selectedSkill;
  /**
   * Counts 0 to 7 once per draw. The selection frame shows on values 0 to 3, so it blinks four
   * frames on and four frames off.
   */
  public int animFrame;
  private boolean isShrinking;
  /**
   * setOpen(false) sets isGrowing, and opening leaves these flags alone, so each open starts from
   * the grow phase.
   */
  private boolean isGrowing;
  private boolean isOpen;
  private ButtonSprite buyButton;
  private ButtonSprite scrollUpButton;
  private ButtonSprite scrollDownButton;
  private ButtonSprite upgradeButton;
  private ButtonSprite backButton;
  /**
   * ShopItem objects in grid order, five per row. The list is cleared and refilled on every open.
   */
  private ArrayList items = new ArrayList();
  public GameView host;
  
  public SkillShopScreen(GameView host)
  {
    this.host = host;
    // Starting closed sets scale 0.6 and arms the grow phase before the first open. The HUD
    // restore at its end runs only if host.packetPanel is already set.
    setOpen(false);
  }
  
  /**
   * Shows one of two dialogs for upgrading a skill. If bag gold is below
   * ItemData.upgradeCost(skill), it shows an OK-only notice. Otherwise it shows a confirm or
   * cancel prompt whose confirm listener charges the gold and raises the level. Gold is not
   * changed here.
   */
  private void confirmSkillUpgrade(int skill)
  {
    if (this.host.packetPanel.gold < ItemData.upgradeCost(skill))
    {
      Dialog dialog = 
        new AlertDialog.Builder(GameView.activity).setTitle("提示")
        .setMessage("你包裹里的金币为" + this.host.packetPanel.gold + ",金币不够无法升级")
        .setPositiveButton("确定", new DismissClickListener(this)).create();
      dialog.show();
      // The key listener is set after show(). It swallows every key, so back does not close the
      // notice.
      dialog.setOnKeyListener(new InsufficientCoinsKeyListener(this));
    }
    else
    {
      Dialog dialog = 
        new AlertDialog.Builder(GameView.activity).setTitle("提示")
        .setMessage("升级技能需要" + ItemData.upgradeCost(skill) + "金币,是否升级?")
        .setPositiveButton("确定", new UpgradeConfirmListener(this, skill)).setNegativeButton("取消", 
          new UpgradeCancelListener(this)).create();
      
      dialog.show();
      dialog.setOnKeyListener(new UpgradeDialogKeyListener(this));
    }
  }
  
  @Override
  public final void draw(Canvas canvas, Paint paint)
  {
    if (this.isOpen)
    {
      // The background goes first so the items and buttons drawn after it sit on top.
      canvas.drawBitmap(background, this.posX, this.posY, paint);
      // lay out all items in rows of five, shifted by the current page
      for (int row = 0; row < items.size() / 5 + (items.size() % 5 > 0 ? 1 : 0); row++) {
        for (int col = 0; col < 5; col++)
        {
          // The row loop runs size/5 rounded up: 26 items give 5 + 1 = 6 rows. Example: index 7 is
          // row 1, column 2, at posX + 177. With pageIndex 0 it is at posY + 129, and with
          // pageIndex 1 at posY + 56. Off-page rows still get positions, above or below the panel.
          int index = row * 5 + col;
          if (index <= items.size() - 1)
          {
            float itemX = posX + 35.0F + col * 71;
            float itemY = posY + 56.0F + (row - pageIndex) * 73;
            ((ShopItem)items.get(index)).setPosition(itemX, itemY);
          }
        }
      }
      // Wraps from 7 back to 0.
      this.animFrame += 1;
      this.animFrame %= 8;
      // only three rows are visible at a time
      for (int row = this.pageIndex; row < this.pageIndex + 3; row++) {
        for (int col = 0; col < 5; col++)
        {
          // The bounds check skips empty slots. On page 3, row 5 holds only index 25.
          int index = row * 5 + col;
          if (index <= items.size() - 1)
          {
            ShopItem item = (ShopItem)items.get(index);
            item.render(canvas, paint);
            // Matched with equals. The tooltip is drawn right after this item, so items later in
            // the loop can draw over it.
            if ((this.selectedItem != null) && (this.selectedItem.equals(item)))
            {
              this.selectedItem.drawTooltip(canvas);
              Paint framePaint = new Paint();
              // blink the selection frame
              if (this.animFrame < 4)
              {
                // The frame sits 5 px left of and 3 px above the item position set in the layout
                // loop (offsets 30 and 53 against 35 and 56).
                float frameX = this.posX + 30.0F + col * 71;
                float frameY = this.posY + 53.0F + (row - this.pageIndex) * 73;
                canvas.drawBitmap(GameBitmaps.selectionFrame, frameX, frameY, framePaint);
              }
            }
          }
        }
      }
      String str = "" + this.host.packetPanel.gold;
      // Gold is drawn as digit bitmaps from GameBitmaps.goldDigits, anchored at posX + 200, posY +
      // 430.
      GameUtil.drawNumberSprite(canvas, GameBitmaps.goldDigits, this.host.packetPanel.gold, -25, (int)this.posX + 200, (int)this.posY + 430, 41, 40, 2, paint);
      this.scrollUpButton.render(canvas, paint);
      this.scrollDownButton.render(canvas, paint);
      this.buyButton.render(canvas, paint);
      FontHelper smallFont = new FontHelper(18);
      smallFont.paint.setColor(Color.WHITE);
      FontHelper labelFont = new FontHelper(20);
      // A negative level marks an inactive skill. Levels are stored from 0, so a stored 0 shows as
      // level 1.
      if (ItemData.upgradeLevels[this.selectedSkill] >= 0) {
        str = ItemData.dragonNames[this.selectedSkill] + ":当前技能等级" + (ItemData.upgradeLevels[this.selectedSkill] + 1);
      } else {
        str = ItemData.dragonNames[this.selectedSkill] + ":技能还没有激活";
      }
      this.upgradeButton.render(canvas, paint);
      this.backButton.render(canvas, paint);
      // Drawn before infoPanel, so the panel renders over this label where their areas overlap.
      GameUtil.drawOutlinedText(canvas, str, (int)(this.posX + 536.0F), (int)this.posY + 274, -282592, Color.BLACK, labelFont.paint);
      this.infoPanel.render(canvas, paint);
    }
  }
  
  @Override
  public final void onEnter(TreeNode node)
  {
    // The click sound plays for every event, even when no branch below matches.
    this.host.sounds.play(SoundManager.buttonSound);
    // The reported node is a child of the button, so buttons are matched through getParent().
    if (node.getParent() == this.scrollUpButton)
    {
      this.pageIndex -= 1;
      this.pageIndex = (this.pageIndex <= 0 ? 0 : this.pageIndex);
    }
    if (node.getParent() == this.scrollDownButton)
    {
      this.pageIndex += 1;
      // Capped at 3 because three rows are shown and 26 items fill six rows.
      this.pageIndex = (this.pageIndex >= 3 ? 3 : this.pageIndex);
    }
    if (node.getParent() == this.buyButton) {
      if (this.selectedItem != null)
      {
        // A new object of the selected kind is built from its tag, so the bag gets its own item
        // and the shop item stays in the grid. For example, tag fujia gives an Armor and tag hp
        // gives a HealthPotion.
        ShopItem addItem = null;
        if (this.selectedItem.getTag().equals("fujia")) {
          addItem = new Armor(this.host);
        }
        if (this.selectedItem.getTag().equals("fujian")) {
          addItem = new Bracer(this.host);
        }
        if (this.selectedItem.getTag().equals("fujiao")) {
          addItem = new Boots(this.host);
        }
        if (this.selectedItem.getTag().equals("fushou")) {
          addItem = new DragonSword(this.host);
        }
        if (this.selectedItem.getTag().equals("hp")) {
          addItem = new HealthPotion(this.host);
        }
        if (this.selectedItem.getTag().equals("mp")) {
          addItem = new ManaPotion(this.host);
        }
        if (this.selectedItem.getTag().equals("toukui")) {
          addItem = new Helmet(this.host);
        }
        // The tier is copied before the price check so that the new item matches the selected one.
        addItem.tier = this.selectedItem.tier;
        // Not enough gold: an OK-only dialog, whose button clears the selection.
        if (this.host.packetPanel.gold < addItem.getPrice())
        {
          Dialog dialog = 
            new AlertDialog.Builder(GameView.activity).setTitle("提示")
            .setMessage("你包裹里的金币为" + this.host.packetPanel.gold + ",金币不够无法购买")
            .setPositiveButton("确定", new PurchaseFailListener(this)).create();
          dialog.show();
          dialog.setOnKeyListener(new BuyFailKeyListener(this));
        }
        else if ((addItem.getTag().equals("hp")) || (addItem.getTag().equals("mp")))
        {
          // Potions skip the confirm prompt and go to the host's buy dialog. selectedItem is not
          // cleared on this path.
          this.host.showBuyDialog();
        }
        else
        {
          Dialog dialog = 
            new AlertDialog.Builder(GameView.activity).setTitle("提示")
            .setMessage("购买此物品需要" + this.selectedItem.getPrice() + "金币,是够购买?")
            .setPositiveButton("确定", new PurchaseConfirmListener(this, addItem)).setNegativeButton("取消", 
              new PurchaseCancelListener(this)).create();
          
          dialog.show();
          dialog.setOnKeyListener(new BuyConfirmKeyListener(this));
        }
      }
      else
      {
        // With nothing selected, only an alert is shown and no dialog opens.
        GameUtil.showAlert("没用选中物品！！请点击想要购买的物品！！");
      }
    }
    if (node.getParent() == this.upgradeButton) {
      // Only values 0 to 3 reach confirmSkillUpgrade. Any other selectedSkill makes the button do
      // nothing.
      switch (this.selectedSkill)
      {
      case 0: 
        confirmSkillUpgrade(0);
        break;
      case 1: 
        confirmSkillUpgrade(1);
        break;
      case 2: 
        confirmSkillUpgrade(2);
        break;
      case 3: 
        confirmSkillUpgrade(3);
      }
    }
    // Closing only from the open state means setOpen(false) and its HUD restore run once per
    // close.
    if ((node.getParent() == this.backButton) && (this.isOpen)) {
      setOpen(false);
    }
  }
  
  public final void setOpen(boolean open)
  {
    this.isOpen = open;
    if (!this.isOpen)
    {
      this.isGrowing = true;
      this.isShrinking = false;
      // Scale 0.6 is where the pop-in starts. updateLogic reads isGrowing, set just above, on the
      // next open.
      setScaleX(0.6F);
      setScaleY(0.6F);
      // The pivot uses the last computed panel centre. updateLogic sets it again on every tick
      // while the shop is open.
      setScalePivot(new PointF(this.posX + this.bgWidth / 2.0F, this.posY + 
        this.bgHeight / 2.0F));
      if (background != null)
      {
        // Recycled on close to free the bitmap while the shop is hidden. It stays null until the
        // next open decodes it again.
        background.recycle();
        background = null;
        System.out.println("exit shop");
      }
    }
    else
    {
      try
      {
        // A bitmap still held is recycled before a new one is decoded, so reopening never keeps
        // two.
        if (background != null)
        {
          background.recycle();
          background = null;
        }
        InputStream in = this.host.getContext().getAssets().open("jinengshengjidaoju01.jpg");
        background = BitmapFactory.decodeStream(in);
        in.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The layout follows the decoded image size rather than fixed numbers.
      this.bgWidth = background.getWidth();
      this.bgHeight = background.getHeight();
      // Centres the panel on screen. For example, an 800 x 480 image on an 854 x 480 screen gives
      // posX 27 and posY 0.
      this.posX = ((this.host.screenWidth - this.bgWidth) / 2.0F);
      this.posY = ((this.host.screenHeight - this.bgHeight) / 2.0F);
      // The info panel and buttons are placed from the centred posX and posY.
      this.infoPanel = new ScrollTextView((int)(this.posX + 534.0F), (int)this.posY + 265, 241, 143);
      
      this.infoPanel.resetTextColor();
      this.infoPanel.assignStyle(new FontHelper(20));
      // The text comes from whatever selectedSkill is when the shop opens.
      this.infoPanel.setText(ItemData.skillDescriptions[this.selectedSkill]);
      this.buyButton = new ButtonSprite("button_goumai", 
        ItemData.spriteCache.get(ItemData.indexOfScene("button_goumai")), this.host);
      // All buttons except back share a 124 x 43 anchor and are placed relative to the panel
      // corner.
      this.buyButton.setAnchor(124, 43);
      this.buyButton.moveTo(this.posX + 420.0F, this.posY + 447.0F);
      // Pointing actionListener at this shop routes each button press to onEnter.
      this.buyButton.actionListener = this;
      this.scrollUpButton = new ButtonSprite("button_xiangshang", 
        ItemData.spriteCache.get(ItemData.indexOfScene("button_xiangshang")), this.host);
      this.scrollUpButton.setAnchor(124, 43);
      this.scrollUpButton.moveTo(this.posX + 435.0F, this.posY + 88.0F);
      this.scrollUpButton.actionListener = this;
      this.scrollDownButton = new ButtonSprite("button_xiangxia", 
        ItemData.spriteCache.get(ItemData.indexOfScene("button_xiangxia")), this.host);
      this.scrollDownButton.setAnchor(124, 43);
      this.scrollDownButton.moveTo(this.posX + 435.0F, this.posY + 238.0F);
      this.scrollDownButton.actionListener = this;
      this.upgradeButton = new ButtonSprite("button_shengji", 
        ItemData.spriteCache.get(ItemData.indexOfScene("button_shengji")), this.host);
      this.upgradeButton.setAnchor(124, 43);
      this.upgradeButton.moveTo(this.posX + 658.0F, this.posY + 429.0F);
      this.upgradeButton.actionListener = this;
      this.backButton = new ButtonSprite("button_zfanhui", 
        ItemData.spriteCache.get(ItemData.indexOfScene("button_zfanhui")), this.host);
      this.backButton.setAnchor(47, 47);
      // The back button sits 23 px in from the bottom-right screen corner, not relative to the
      // panel.
      this.backButton.moveTo(this.host.screenWidth - 23.0F, this.host.screenHeight - 23.0F);
      this.backButton.actionListener = this;
      HealthPotion hp0 = new HealthPotion(this.host);
      hp0.tier = 0;
      // Stock is rebuilt on each open as 26 items in grid order. HealthPotion and ManaPotion come
      // in tiers 0 to 2. Helmet, Armor, Bracer, DragonSword and Boots come in tiers 0 to 3.
      items.clear();
      items.add(hp0);
      HealthPotion hp1 = new HealthPotion(this.host);
      hp1.tier = 1;
      items.add(hp1);
      HealthPotion hp2 = new HealthPotion(this.host);
      hp2.tier = 2;
      items.add(hp2);
      ManaPotion mp0 = new ManaPotion(this.host);
      mp0.tier = 0;
      items.add(mp0);
      ManaPotion mp1 = new ManaPotion(this.host);
      mp1.tier = 1;
      items.add(mp1);
      ManaPotion mp2 = new ManaPotion(this.host);
      mp2.tier = 2;
      items.add(mp2);
      Helmet toukui0 = new Helmet(this.host);
      toukui0.tier = 0;
      items.add(toukui0);
      Helmet toukui1 = new Helmet(this.host);
      toukui1.tier = 1;
      items.add(toukui1);
      Helmet toukui2 = new Helmet(this.host);
      toukui2.tier = 2;
      items.add(toukui2);
      Helmet toukui3 = new Helmet(this.host);
      toukui3.tier = 3;
      items.add(toukui3);
      Armor fujia0 = new Armor(this.host);
      fujia0.tier = 0;
      items.add(fujia0);
      Armor fujia1 = new Armor(this.host);
      fujia1.tier = 1;
      items.add(fujia1);
      Armor fujia2 = new Armor(this.host);
      fujia2.tier = 2;
      items.add(fujia2);
      Armor fujia3 = new Armor(this.host);
      fujia3.tier = 3;
      items.add(fujia3);
      Bracer fujian0 = new Bracer(this.host);
      fujian0.tier = 0;
      items.add(fujian0);
      Bracer fujian1 = new Bracer(this.host);
      fujian1.tier = 1;
      items.add(fujian1);
      Bracer fujian2 = new Bracer(this.host);
      fujian2.tier = 2;
      items.add(fujian2);
      Bracer fujian3 = new Bracer(this.host);
      fujian3.tier = 3;
      items.add(fujian3);
      DragonSword fushou0 = new DragonSword(this.host);
      fushou0.tier = 0;
      items.add(fushou0);
      DragonSword fushou1 = new DragonSword(this.host);
      fushou1.tier = 1;
      items.add(fushou1);
      DragonSword fushou2 = new DragonSword(this.host);
      fushou2.tier = 2;
      items.add(fushou2);
      DragonSword fushou3 = new DragonSword(this.host);
      fushou3.tier = 3;
      items.add(fushou3);
      Boots fujiao0 = new Boots(this.host);
      fujiao0.tier = 0;
      items.add(fujiao0);
      Boots fujiao1 = new Boots(this.host);
      fujiao1.tier = 1;
      items.add(fujiao1);
      Boots fujiao2 = new Boots(this.host);
      fujiao2.tier = 2;
      items.add(fujiao2);
      Boots fujiao3 = new Boots(this.host);
      fujiao3.tier = 3;
      items.add(fujiao3);
    }
    // on close, put the skill buttons back into the game HUD
    if ((this.host.packetPanel != null) && (!this.isOpen) && (!this.host.packetPanel.isOpen())) {
      // Skill buttons go back to a bottom row, 100 px apart. For example, button 0 is at
      // screenWidth - width - 400 and button 3 at screenWidth - width - 100.
      this.host.soundManager.loadSkills();
      this.host.skillButtons[0].moveTo(this.host.screenWidth - this.host.skillButtons[0].getWidth() - 400.0F, 
        this.host.screenHeight - this.host.skillButtons[0].getHeight() / 2.0F - 10.0F);
      
      this.host.skillButtons[1].moveTo(this.host.screenWidth - this.host.skillButtons[1].getWidth() - 300.0F, 
        this.host.screenHeight - this.host.skillButtons[1].getHeight() / 2.0F - 10.0F);
      
      this.host.skillButtons[2].moveTo(this.host.screenWidth - this.host.skillButtons[2].getWidth() - 200.0F, 
        this.host.screenHeight - this.host.skillButtons[2].getHeight() / 2.0F - 10.0F);
      
      this.host.skillButtons[3].moveTo(this.host.screenWidth - this.host.skillButtons[3].getWidth() - 100.0F, 
        this.host.screenHeight - this.host.skillButtons[3].getHeight() / 2.0F - 10.0F);
      for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
        // Only skills at level 0 or higher reappear. The fire button and rocker, hidden while the
        // shop was settled, come back below.
        this.host.skillButtons[i].setVisible(ItemData.upgradeLevels[i] >= 0);
      }
      this.host.fireButton.setVisible(true);
      this.host.rocker.setVisible(true);
    }
  }
  
  @Override
  public final boolean onPress(float x, float y)
  {
    if (this.isOpen)
    {
      // Every button gets the press. Items get it only in rows pageIndex to pageIndex + 2, so
      // pageIndex 3 covers indices 15 to 25.
      this.buyButton.onPress(x, y);
      this.scrollUpButton.onPress(x, y);
      this.scrollDownButton.onPress(x, y);
      this.upgradeButton.onPress(x, y);
      this.backButton.onPress(x, y);
      // only the three rows on show take presses
      for (int i = this.pageIndex * 5; i < items.size() && i < (this.pageIndex + 3) * 5; i++) {
        ((ShopItem)items.get(i)).onPress(x, y);
      }
    }
    // Always returns false, whether or not anything was hit.
    return false;
  }
  
  @Override
  public final boolean onTouchMove(float x, float y)
  {
    if (this.isOpen)
    {
      this.buyButton.onTouchMove(x, y);
      this.scrollUpButton.onTouchMove(x, y);
      this.scrollDownButton.onTouchMove(x, y);
      this.upgradeButton.onTouchMove(x, y);
      this.backButton.onTouchMove(x, y);
      // Moves and releases reach every item, including those in rows off the page, unlike onPress.
      for (int i = 0; i < items.size(); i++) {
        ((ShopItem)items.get(i)).onTouchMove(x, y);
      }
    }
    return false;
  }
  
  @Override
  public final boolean onRelease(float x, float y)
  {
    if (this.isOpen)
    {
      this.buyButton.onRelease(x, y);
      this.scrollUpButton.onRelease(x, y);
      this.scrollDownButton.onRelease(x, y);
      this.upgradeButton.onRelease(x, y);
      this.backButton.onRelease(x, y);
      for (int i = 0; i < items.size(); i++) {
        ((ShopItem)items.get(i)).onRelease(x, y);
      }
    }
    return false;
  }
  
  @Override
  public final void updateLogic()
  {
    if (this.isOpen)
    {
      // pop-in animation: overshoot, then settle back to scale 1
      if (this.isGrowing)
      {
        // X and Y grow by 0.3 per tick from 0.6, with Y capped at 1.3. When X passes 1.5 it jumps
        // to 1.8, and the shrink block runs in the same tick. That takes X to 1.3 and Y to 0.8,
        // which is clamped to 1.0. The next tick takes X to 0.8, which is clamped to 1.0.
        setScaleX(getScaleX() + 0.3F);
        setScaleY(getScaleY() + 0.3F);
        if (getScaleY() > 1.3F) {
          setScaleY(1.3F);
        }
        if (getScaleX() > 1.5F)
        {
          setScaleX(1.8F);
          this.isGrowing = false;
          this.isShrinking = true;
          // A screen shake marks the peak of the overshoot.
          this.host.setShake(4, 4, 0);
        }
      }
      if (this.isShrinking)
      {
        setScaleX(getScaleX() - 0.5F);
        setScaleY(getScaleY() - 0.5F);
        if (getScaleX() < 1.0F)
        {
          setScaleX(1.0F);
          this.isShrinking = false;
        }
        if (getScaleY() < 1.0F) {
          setScaleY(1.0F);
        }
      }
      // All five buttons are created together, so checking backButton covers them all.
      if (this.backButton != null)
      {
        this.buyButton.update();
        this.scrollUpButton.update();
        this.scrollDownButton.update();
        this.upgradeButton.update();
        this.backButton.update();
      }
      for (int i = 0; i < items.size(); i++) {
        ((ShopItem)items.get(i)).updateLogic();
      }
      // once settled, move the skill buttons into the shop panel
      if (getScaleX() == 1.0F)
      {
        // This runs on every tick once the scale is 1, not just once. All four skill buttons are
        // placed in a 2 x 2 block on the panel, shown, fully opaque and enabled, including
        // inactive ones.
        this.host.skillButtons[0].moveTo(this.posX + 590.0F, 
          this.posY + 90.0F);
        this.host.skillButtons[1].moveTo(this.posX + 711.0F, 
          this.posY + 89.0F);
        
        this.host.skillButtons[2].moveTo(this.posX + 590.0F, 
          this.posY + 184.0F);
        
        this.host.skillButtons[3].moveTo(this.posX + 711.0F, 
          this.posY + 180.0F);
        for (int i = 0; i < this.host.skillButtons.length; i++)
        {
          this.host.skillButtons[i].setVisible(true);
          this.host.skillButtons[i].setAlpha(255);
          this.host.skillButtons[i].setEnabled(true);
        }
        this.host.fireButton.setVisible(false);
        this.host.rocker.setVisible(false);
      }
      // The pivot is reset to the panel centre on every tick so that scaling works from the
      // middle.
      setScalePivot(new PointF(this.posX + this.bgWidth / 2.0F, this.posY + this.bgHeight / 2.0F));
    }
  }
  
  public final boolean isOpen()
  {
    return this.isOpen;
  }
}

/*
 * Implements a touch button sprite that follows one pointer through press, hold and release,
 * animates each phase, and runs the game's menu, shop, purchase and skill actions according to the
 * button's tag. A press inside getBounds sets state 1 and calls pressListener.onExit. A release by
 * the same pointer calls releaseListener.onUpdate, sets state 3 and, if a press was recorded,
 * calls actionListener.onEnter. All three listeners default to the button itself, so onExit runs
 * on press, onUpdate on release and onEnter on a completed click. The handlers read and change
 * shared state on the host GameView: panel visibility, the UI layer's pause flag and the player
 * sprite.
 */
package jjx.game.sprite;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import game.common.GameSurfaceView;
import game.common.GameUtil;
import game.common.SoundManager;
import game.tree.NodeEnterListener;
import game.tree.NodeExitListener;
import game.tree.NodeUpdateListener;
import game.tree.TreeNode;
import jjx.game.loader.AnimatedSprite;
import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;

/**
 * Visual states used by updateLogic are 0 ready, 1 pressed, 2 held and 3 released. onPress sets 1
 * and onRelease sets 3, then the animations move 1 on to 2 and 3 back to 0.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ButtonSprite extends AnimatedSprite implements TreeNode, NodeEnterListener, NodeExitListener, NodeUpdateListener 
{
	// Attributes
	public boolean pressed = false;
	public boolean ready = true;
	// Pointer id captured on press. -1 means no pointer holds the button, and onRelease ignores
	// any pointer whose id differs from it.
	public int touchId = -1;

	// Listener
	public NodeEnterListener actionListener;
	// With actionListener, these receive the press (onExit), release (onUpdate) and click
	// (onEnter) callbacks. All are public and null-checked before use, so callers may replace them
	// or set them to null.
	public NodeExitListener pressListener;
	public NodeUpdateListener releaseListener;

	// State
	private boolean enabled;

	// Constructors
	public ButtonSprite(String tag_, ArrayList animations_,
			GameView host_) 
	{
		// Constructor of parent
		super(tag_, animations_, host_);
		// Host
		host = host_;
		// Starts in the ready pose, so updateLogic loops the idle animation at full alpha.
		this.setState(0);
		// Listener
		actionListener = this;
		// By default the button handles its own callbacks, which is what sends presses to onExit,
		// releases to onUpdate and clicks to onEnter below.
		pressListener = this;
		releaseListener = this;
		// The enabled flag is checked only in onPress; onRelease and the animations ignore it.
		enabled = true;
	}

	// Class Methods
	@Override
	public final void draw(Canvas canvas_, Paint paint_) 
	{
		super.drawUnscrolled(canvas_, paint_);
	}

	// Click handler, reached from onRelease through actionListener. Most branches play the button
	// sound first, so the sound also plays when a guard then returns without acting.
	@Override
	public void onEnter(TreeNode source_) 
	{
		// Every check below tests the tag independently, so a node matches at most one branch by
		// name. The settingsScreen parent check further down is matched separately.
		if (source_.getName().equals("button_gamestart")) 
		{
			host.sounds.play(SoundManager.buttonSound);

				
				// With gameStarted false the game starts straight away. Otherwise the player must
				// confirm, because starting over wipes saved progress.
				if (!host.soundManager.gameStarted)
				{
					// ResetConfirmListener also sends the host to mode 5 after wiping saved data,
					// so both paths reach the same mode.
					host.setNextMode(5);
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(GameView.activity);
					// Confirming runs ResetConfirmListener, which clears saved preferences and
					// then sets mode 5. Cancelling only closes the dialog. The dialog uses
					// GameView.activity as its context.
					builder.setTitle("提示").setMessage("重新开始纪录将被清除").setPositiveButton("确定",new ResetConfirmListener(this)).setNegativeButton("取消",new ResetCancelListener(this));
					AlertDialog ad=builder.create();
					ad.show();
				}
		}

		if (source_.getName().equals("button_gamecontinue")) 
		{
			host.sounds.play(SoundManager.buttonSound);

			// button_gamecontinue, button_continue and button_returnmap all lead to mode 3.
			host.setNextMode(3);
		}

		if (source_.getName().equals("button_continue")) 
		{
			host.sounds.play(SoundManager.buttonSound);

			host.setNextMode(3);
		}

		if (source_.getName().equals("button_gamehelp")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			host.setNextMode(-2);
		}

		if (source_.getName().equals("button_tuichu")) 
		{
			host.sounds.play(SoundManager.buttonSound);

			// button_tuichu and button_return both request mode -1.
			host.setNextMode(-1);
		}

		if (source_.getName().equals("button_gameabout")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			host.setNextMode(4);
		}

		if (source_.getName().equals("button_agin")) 
		{
			host.sounds.play(SoundManager.buttonSound);

			// Clears the UI layer and unpauses it before enterLevel runs, so old layers and the
			// pause flag do not carry over into the reloaded level.
			host.uiLayer.clear();
			host.uiLayer.setPaused(false);
			host.enterLevel();
		}

		if (source_.getName().equals("button_returnmap")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			// Leaving for the map is ignored while the shop, packet or settings screen is open.
			if (host.shopScreen.isOpen() || host.packetPanel.isOpen()|| host.settingsScreen.isVisible())
				return;
			host.setNextMode(3);
		}

		if (source_.getName().equals("button_return")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			host.setNextMode(-1);
		}

		// Close the in-game menus and resume
		if (source_.getName().equals("button_restgame")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			if (host.shopScreen.isOpen() || host.packetPanel.isOpen() || host.settingsScreen.isVisible())
				return;
			// Closes whichever of the menu and gold shop is open, then unblocks the UI so
			// sprites update again.
			if (host.menuPanel.isVisible()) {
				host.menuPanel.setVisible(false);
			}
			if (host.goldShopPanel.isVisible()) {
				host.goldShopPanel.setVisible(false);
			}
			// Unpauses even when neither panel was open.
			host.uiLayer.setPaused(false);
		}

		// 设置
		if (source_.getName().equals("button_gameset")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			// Mode 2 also blocks settings here, as it does for the shop, packet and menu buttons
			// below.
			if (host.mode == 2 || host.shopScreen.isOpen()|| host.packetPanel.isOpen()|| host.settingsScreen.isVisible())
				return;
			host.uiLayer.setPaused(true);
			host.settingsScreen.setVisible(true);
		}

		// Matches by parent rather than name, so any child of settingsScreen.backButton closes the
		// settings screen.
		if (source_.getParent() == host.settingsScreen.backButton) 
		{
			// getParent of a ButtonSprite returns the sprite itself, so for such a source this is
			// true when the source is the back button.
			host.sounds.play(SoundManager.buttonSound);
			if (host.settingsScreen.isVisible()) 
			{
				host.settingsScreen.setVisible(false);
			}
		}
		// 商店
		if (source_.getName().equals("button_shangdian")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			if (host.mode == 2|| host.shopScreen.isOpen()|| host.packetPanel.isOpen()|| host.settingsScreen.isVisible())
				return;
			// While the shop is open it blocks settings, the menu, returning to the map, and skill
			// casting, because the skill buttons then only show descriptions.
			host.shopScreen.setOpen(true);
			host.uiLayer.setPaused(true);
		}

		// 背包
		if (source_.getName().equals("button_baoguo")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			if (host.mode == 2|| host.shopScreen.isOpen()|| host.packetPanel.isOpen()|| host.settingsScreen.isVisible())
				return;
			host.packetPanel.setOpen(true);
			host.uiLayer.setPaused(true);
		}

		// Toggle the in-game menu
		if (source_.getName().equals("button_gamemenu")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			// Besides the shared guards, the menu will not toggle over the gold shop or an active
			// story dialog. dialogSprite may be null, so it is tested before isActive.
			if (host.mode == 2|| host.goldShopPanel.isVisible()||host.shopScreen.isOpen()|| host.packetPanel.isOpen()|| host.settingsScreen.isVisible()
					||(host.dialogSprite!=null && host.dialogSprite.isActive()==true))
				return;
			// The pause flag follows the new visibility, so closing the menu here also resumes
			// play.
			host.menuPanel.setVisible(!host.menuPanel.isVisible());
			if (host.menuPanel.isVisible()) {
				host.uiLayer.setPaused(true);
			} else {
				host.uiLayer.setPaused(false);
			}
		}
		// 金币
		if(source_.getName().equals("button_jinbi")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			// Unlike the other panels, the gold shop opens with no guard, even while the shop or
			// settings are open.
			host.goldShopPanel.setVisible(true);
			//设置为阻止其他精灵的更新与移动
			host.uiLayer.setPaused(true);
		}
		// Each yuan_ button shows a purchase prompt. Its confirm listener starts a payment and its
		// cancel listener only closes the dialog.
		if(source_.getName().equals("yuan_1")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			AlertDialog.Builder builder = new AlertDialog.Builder(GameView.activity);
			builder.setTitle("提示").setMessage("只需支付1元就可购买100000万金币,是否购买？").setPositiveButton("确定",new Purchase1ConfirmListener(this)).setNegativeButton("取消",new Purchase1CancelListener(this));
			AlertDialog ad=builder.create();
			ad.show();
		}
		if(source_.getName().equals("yuan_3")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			AlertDialog.Builder builder = new AlertDialog.Builder(GameView.activity);
			builder.setTitle("提示").setMessage("只需支付3元就可购买450000万金币,是否购买？").setPositiveButton("确定",new Purchase3ConfirmListener(this)).setNegativeButton("取消",new Purchase3CancelListener(this));
			AlertDialog ad=builder.create();
			ad.show();
		}
		if(source_.getName().equals("yuan_5")) 
		{
			host.sounds.play(SoundManager.buttonSound);
			AlertDialog.Builder builder = new AlertDialog.Builder(GameView.activity);
			builder.setTitle("提示").setMessage("只需支付5元就可购买800000万金币,是否购买？").setPositiveButton("确定",new Purchase5ConfirmListener(this)).setNegativeButton("取消",new Purchase5CancelListener(this));
			AlertDialog ad=builder.create();
			ad.show();
		}
	}

	@Override
	public final TreeNode getParent() {
		// Returns the sprite itself, so the parent checks in the handlers compare the source node
		// directly with the target button.
		return this;
	}

	@Override
	public final String getName() {
		// The tag serves as the node name that every handler compares against.
		return getTag();
	}

	// Press handler, reached from onPress through pressListener, so fire and skills act when the
	// finger goes down rather than on release.
	@Override
	public final void onExit(TreeNode source_) 
	{
		if (source_.getName().equals("button_fire")) 
		{
			// onUpdate clears this when the same pointer releases the button.
			host.playerSprite.fireHeld = true;
		}

		if (source_.getName().equals("button_skill_0")) 
		{
			// With both the shop and packet panels closed the press casts skill 0. With either one
			// open it only selects skill 0 and shows its description.
			if (!host.packetPanel.isOpen() && !host.shopScreen.isOpen()) 
			{
				// No cast while the UI is paused or the player is in state 4. The return ends
				// onExit, and no other branch would match this name.
				if(host.uiLayer.isPaused() || host.playerSprite.state==4)
					return;

				// Needs strictly more mana than the cost: with mp 30 and cost 30 the toast shows
				// and nothing is spent.
				if (host.playerSprite.mp > host.playerSprite.skillCost(0)) // 如果魔法值足够
				{
					// 扣掉消耗的魔法值
					host.playerSprite.setMp(host.playerSprite.mp
							- host.playerSprite	.skillCost(0));

					// Skills 0 to 3 set player states 14 to 17, one state per skill.
					host.playerSprite.setState(14);
					host.playerSprite.addSkillXp(0);
					// Records when the cooldown began and marks the skill as cooling. The button
					// is then dimmed to alpha 50 and disabled, so onPress ignores it until
					// setEnabled(true) is called again.
					host.playerSprite.skillCooldownStart[0] = System
							.currentTimeMillis();
					host.playerSprite.skillCooling[0] = true;
					host.skillButtons[0].setAlpha(50);
					host.skillButtons[0].setEnabled(false);

				} else 
				{
					GameUtil.showToast("魔法值不够！！");
				}
			} else 
			{
				// Slot and skill selection are set on both panels whichever one is open, so the
				// two agree on the chosen skill.
				host.packetPanel.selectedSlot=0;
				host.packetPanel.detailMode = true;
				host.shopScreen.selectedSkill = 0;
				if (host.packetPanel.isOpen())
				{
					// When both panels are open, the packet panel gets the description.
					host.packetPanel.descPanel.setText(ItemData.skillDescriptions[0]);
				}
				else
				{
					host.shopScreen.infoPanel.setText(ItemData.skillDescriptions[0]);
				}
				// Clears any selected item, so the skill description replaces an item selection.
				if (host.packetPanel.selectedItem != null) 
				{
					host.packetPanel.selectedItem.setSelected(false);
				}
			}
		}

		// Same flow as skill 0, with index 1 and player state 15.
		if (source_.getName().equals("button_skill_1")) 
		{
			if (!host.packetPanel.isOpen() && !host.shopScreen.isOpen()) 
			{
				if(host.uiLayer.isPaused() || host.playerSprite.state==4)
					return;
				
				if (host.playerSprite.mp > host.playerSprite.skillCost(1)) // 如果魔法值足够
				{
					// 扣掉消耗的魔法值
					host.playerSprite.setMp(host.playerSprite.mp
							- host.playerSprite.skillCost(1));
					host.playerSprite.setState(15);
					host.playerSprite.addSkillXp(1);
					host.playerSprite.skillCooldownStart[1] = System
							.currentTimeMillis();
					host.playerSprite.skillCooling[1] = true;
					host.skillButtons[1].setEnabled(false);
					host.skillButtons[1].setAlpha(50);
				}else
				{
					GameUtil.showToast("魔法值不够！！");
				}
			} else 
			{
				host.packetPanel.detailMode = true;
				host.packetPanel.selectedSlot = 1;
				host.shopScreen.selectedSkill = 1;
				if (host.packetPanel.isOpen())
				{
					host.packetPanel.descPanel.setText(ItemData.skillDescriptions[1]);
				}
				else
				{
					host.shopScreen.infoPanel.setText(ItemData.skillDescriptions[1]);
				}
				if (host.packetPanel.selectedItem != null) 
				{
					host.packetPanel.selectedItem.setSelected(false);
				}
			}
		}
		// Same flow with index 2 and player state 16.
		if (source_.getName().equals("button_skill_2")) 
		{
			if (!host.packetPanel.isOpen() && !host.shopScreen.isOpen()) 
			{
				if(host.uiLayer.isPaused() || host.playerSprite.state==4)
					return;

				if (host.playerSprite.mp > host.playerSprite.skillCost(2)) // 如果魔法值足够
				{
					// 扣掉消耗的魔法值
					host.playerSprite.setMp(host.playerSprite.mp
							- host.playerSprite
									.skillCost(2));
					host.playerSprite.setState(16);
					host.playerSprite.addSkillXp(2);
					host.playerSprite.skillCooldownStart[2] = System
							.currentTimeMillis();
					host.playerSprite.skillCooling[2] = true;
					host.skillButtons[2].setEnabled(false);
					host.skillButtons[2].setAlpha(50);
				}else
				{
					GameUtil.showToast("魔法值不够！！");
				}
			} else 
			{
				host.packetPanel.detailMode = true;
				host.packetPanel.selectedSlot = 2;
				host.shopScreen.selectedSkill = 2;
				if (host.packetPanel.isOpen())
				{
					host.packetPanel.descPanel.setText(ItemData.skillDescriptions[2]);
				}
				else
				{
					host.shopScreen.infoPanel.setText(ItemData.skillDescriptions[2]);
				}
				if (host.packetPanel.selectedItem != null) 
				{
					host.packetPanel.selectedItem.setSelected(false);
				}
			}
		}
		// Same flow with index 3 and player state 17.
		if (source_.getName().equals("button_skill_3")) 
		{
			if (!host.packetPanel.isOpen() && !host.shopScreen.isOpen()) 
			{
				// Written as a positive test instead of an early return, with the same effect.
				if(!host.uiLayer.isPaused() && host.playerSprite.state!=4)
				{
					if (host.playerSprite.mp > host.playerSprite.skillCost(3)) // 如果魔法值足够
					{
						// 扣掉消耗的魔法值
						host.playerSprite.setMp(host.playerSprite.mp
								- host.playerSprite.skillCost(3));
						host.playerSprite.setState(17);
						host.playerSprite.addSkillXp(3);
						host.playerSprite.skillCooldownStart[3] = System
								.currentTimeMillis();
						host.playerSprite.skillCooling[3] = true;
						host.skillButtons[3].setAlpha(50);
						host.skillButtons[3].setEnabled(false);
					}else
					{
						GameUtil.showToast("魔法值不够！！");
					}
				}

			} else 
			{
				host.packetPanel.detailMode = true;
				host.packetPanel.selectedSlot = 3;
				host.shopScreen.selectedSkill = 3;
				if (host.packetPanel.isOpen())
				{
					host.packetPanel.descPanel.setText(ItemData.skillDescriptions[3]);
				}
				else
				{
					host.shopScreen.infoPanel.setText(ItemData.skillDescriptions[3]);
				}
				if (host.packetPanel.selectedItem != null) 
				{
					host.packetPanel.selectedItem.setSelected(false);
				}
			}
		}
	}	

	public final void setEnabled(boolean enabled_) {
		enabled = enabled_;
	}

	// Ignored while hidden or disabled. A hit inside getBounds records the pointer, shows state 1
	// and fires the press callback. Returns false whether or not it hit.
	@Override
	public final boolean onPress(float touchX, float touchY) 
	{
		// Check visibility
		if (!this.isVisible() || !enabled)
			return false;
		// Hit test
		if (this.getBounds().contains((int) touchX, (int) touchY)) {
			// Store touch id
			touchId = GameSurfaceView.lastPointerId;
			// Update state
			this.setState(1);
			// Update switches
			pressed = true;

			// By default this calls the button's own onExit, which holds fire and casts or selects
			// skills.
			if (pressListener != null)
				pressListener.onExit(this);
		}
		return false;
	}

	@Override
	public final void onUpdate(TreeNode source_) {
		// Release callback, reached through releaseListener before the click action. It ends the
		// held fire started in onExit.
		if (source_.getName().equals("button_fire")) {
			host.playerSprite.fireHeld = false;
		}
	}

	@Override
	public final boolean onTouchMove(float touchX, float touchY) {
		// Check visibility
		if (!this.isVisible())
			return false;

		return false;
	}

	@Override
	public void setState(int state) {
		super.setState(state);

	}

	// Only the pointer that pressed this button can release it, even if the press disabled it.
	@Override
	public final boolean onRelease(float touchX, float touchY) {
		// Check visibility
		if (!this.isVisible())
			return false;
		// Check id
		if (touchId != GameSurfaceView.lastPointerId)
			return false;
		// Fire update action

		if (releaseListener != null)
			releaseListener.onUpdate(this);

		// Reset state
		this.setState(3);
		// Reset id
		touchId = -1;
		// Fire release action
		if (pressed) {
			ready = true;
			// Reset switch
			pressed = false;

			// The click action runs only if a press was recorded, and only after the state is set
			// to 3 and touchId is reset.
			if (actionListener != null)
				actionListener.onEnter(this);
		}
		// pressed is cleared even when no click ran, so the next click needs a new press.
		ready = true;
		// Reset switch
		pressed = false;

		return false;
	}

	// Steps the animation only while visible, so a hidden button keeps its state until it is shown
	// again.
	@Override
	public void updateLogic() 
	{
		if (this.isVisible()) 
		{
			switch (state) {
			// Ready
			case 0:
				advance(0, true);
				this.setAlpha(255);
				break;
			// Pressed
			case 1:
				// Once advance returns true for the press animation, the button moves to the held
				// state. It stays dimmed to alpha 150 until released.
				if (advance(1, true))
					this.setState(2);
				this.setAlpha(150);
				break;
			// Hover
			case 2:
				advance(2, false);
				break;
			// Released
			case 3:
				// When the release animation returns true, the button goes back to ready at full
				// alpha.
				if (advance(3, true)) {
					this.setState(0);
					this.setAlpha(255);

				}
				break;
			}
		}
	}

	// A box centred on posX and posY, using the anchor sizes as width and height, with no
	// toScreenRect mapping. With posX 100, posY 200, anchorX 40 and anchorY 30 it spans left 80,
	// top 185, right 120, bottom 215.
	@Override
	public final Rect getBounds() 
	{
		return (new Rect((int) (posX - this.getAnchorX() / 2),
				(int) (posY - this.getAnchorY() / 2), (int) (posX + this
						.getAnchorX() / 2), (int) posY + this.getAnchorY() / 2));
	}
}

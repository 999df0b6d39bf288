/*
 * Runs per-frame behaviour for map trap sprites, chosen by tag. A trap_men sprite fades in. Once
 * fully opaque and touching the player, it either starts the stage's story scene or, if that scene
 * is done and the shop is closed, picks the stage's boss map and enters the level. A trap_jinbi
 * sprite is a coin that fades away unless the player or jinglingSprite touches it; when touched it
 * plays a collect animation and then credits gold to the level and the packet. Any other tag just
 * loops its first animation.
 */
package jjx.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import game.common.GameUtil;
import game.common.SoundManager;
import jjx.game.loader.AnimatedSprite;
import app.game.main.act.xiaolong.CoinSprite;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.XiaolongDialog;

@SuppressWarnings({"rawtypes" })
public final class TrapSprite extends AnimatedSprite 
{
	// Constructors
	public TrapSprite(String tag_, ArrayList animations_, GameView host_) 
	{
		super(tag_, animations_, host_);
		// Host
		host = host_;

		super.setState(0);
	}

	// Class Methods
	@Override
	public final void draw(Canvas canvas_, Paint paint_) 
	{
		super.draw(canvas_, paint_);
	}

	@Override
	public final void setState(int state_) 
	{
		super.setState(state_);
	}

	@Override
	public final void updateLogic() 
	{
		if (isVisible())
		{
			if (getTag().equals("trap_men")) 
			{
				advance(0, true);
				
				// Alpha rises by 10 on each update, so the trap fades in over successive frames.
				this.setAlpha(this.getAlpha() + 10);//渐渐变亮，形成渐显动画效果	
				
				// Activation needs alpha of exactly 255 plus overlap with the player.
				// Rect.intersect overwrites the rect it is called on, which is harmless here
				// because getBounds builds a new rect on each call.
				if (this.getAlpha() == 255 // 完全显现后就可激活此陷阱
						&& getBounds().intersect(
								host.playerSprite.getBounds()))
				{
					boolean sceneStarted = false;
					// Saved scene progress is loaded before sceneDone is read.
					host.soundManager.loadGuts();
										
					// Only stages 2, 5, 8, 11 and 14 set a scene index. On other stages sceneIndex
					// keeps its previous value.
					switch (host.stageId) 
					{
						case 2:
							XiaolongDialog.sceneIndex = 1;
							break;
						case 5:
							XiaolongDialog.sceneIndex = 6;
							break;
						case 8:
							XiaolongDialog.sceneIndex = 9;
							break;
						case 11:
							XiaolongDialog.sceneIndex = 12;
							break;
						case 14:
							XiaolongDialog.sceneIndex = 16;
							break;
					}
					// An unplayed scene starts the dialog instead of the level change, and
					// sceneStarted then blocks the level load for this update.
					if (XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex] == false)
					{
						sceneStarted=true;
						host.dialogSprite = new XiaolongDialog(host);
						host.spriteLayer.addLayer(host.dialogSprite);
						host.dialogSprite.startScene(XiaolongDialog.sceneIndex);
					}
					
					/**
					 * 只有剧情对话已经播放过（即sceneStarted==false）
					 * 并且不是在购物状态时才能够载入下一关卡
					 */
					if (sceneStarted == false && !host.shopScreen.isOpen()) 
					{				
						host.uiLayer.addLayer(this);
						host.uiLayer.addLayer(host.playerSprite);
						
						// 根据当前关卡进入boss战度
						host.bossName = null;
						// bossName is reset to null first, so stages other than 0, 2, 5, 8, 11, 14
						// and 17 enter the level with bossName left null.
						switch (host.stageId) 
						{
							case 0:
								host.bossName = "map_boss_gut";
								break;
							case 2:
								host.bossName = "map_boss_0";
								break;
							case 5:
								host.bossName = "map_boss_1";
								break;
							case 8:
								host.bossName = "map_boss_2";
								break;
							case 11:
								host.bossName = "map_boss_3";
								break;
							case 14:
								host.bossName = "map_boss_4";
								break;
							case 17: 
								host.bossName = "map_boss_5";
								break; 
						}
						host.enterLevel();
					}
				}
			}
			else if (getTag().equals("trap_jinbi")) 
			{
				switch (state) 
				{
					case 0:
						advance(0, true);
						
						// The coin is collected when its bounds overlap the player or
						// jinglingSprite.
						if(host.playerSprite.getBounds().intersect(getBounds())||getBounds().intersect(host.jinglingSprite.getBounds()))
						{
							// Switches to the collect animation, drops the coin from
							// pendingSprites and plays the coin sound.
							setState(1);
							
							host.pendingSprites.remove(this);
							
							host.sounds.play(SoundManager.coinSound);
						}
						
						// Each time hasElapsed(1) is true, alpha falls by 1. Below 10, the
						// uncollected coin is removed from both pendingSprites and uiLayer.
						if (hasElapsed(1))
						{
							setAlpha(getAlpha() - 1); // 渐渐消失

							if (getAlpha() < 10)
							{
								host.pendingSprites.remove(this);
								host.uiLayer.removeLayer(this);
							}
						}						
						break;
					case 1:
						// Gold is credited only after the collect animation finishes, and the
						// sprite leaves uiLayer at that point.
						if (advance(1, false)) // 收集金币动画播放完成
						{
							host.uiLayer.removeLayer(this);
							
							int currentGold = 0;
							// Gold is a roll from randomInt(6, 15) times stageId + 1, and five
							// times that in hard mode. A roll of 10 on stage 2 gives 30, or 150 in
							// hard mode.
							if (host.hardMode) // 双倍金币是随关卡增加越变越多
							{
								currentGold = GameUtil.randomInt(6, 15) * 5
										* (host.stageId + 1);
							} else
							{
								currentGold = GameUtil.randomInt(6, 15)
										* (host.stageId + 1);
							}

							host.levelGold += currentGold;

							CoinSprite goldLabel = new CoinSprite(host,
									currentGold);
							// A label showing the amount is placed above the coin, raised by its
							// anchor height.
							goldLabel.x = posX;
							goldLabel.y = posY - getAnchorY();
							goldLabel.setTag("addGold");

							host.spriteLayer.addLayer(goldLabel);

							// Both the level tally and the packet's gold grow, and the packet is
							// saved right away.
							host.packetPanel.gold += currentGold;
							host.soundManager.savePacket();
						}

						break;
				}
			} 
			else 
			{
				advance(0, true);
			}
		}
	}

	// With posX 200, posY 100, anchorX 60 and anchorY 40, the box before toScreenRect runs from
	// 170, 80 to 230, 120.
	@Override
	public final Rect getBounds() 
	{
		// Unlike ButtonSprite, the centred box is mapped to screen space, so it follows scrolling.
		return toScreenRect((new Rect((int) (posX - this.getAnchorX() / 2),
				(int) (posY - this.getAnchorY() / 2), (int) (posX + this
						.getAnchorX() / 2),
				(int) posY + this.getAnchorY() / 2)));
	}
}

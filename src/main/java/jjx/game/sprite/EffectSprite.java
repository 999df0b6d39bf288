/*
 * A one-shot animation whose behaviour is chosen by tag each frame. A potion effect follows the
 * player and leaves the sprite layer after hasElapsed(30). The logo sprite waits out its animation
 * plus hasElapsed(80) before switching the game mode. Any other effect is removed when its
 * animation finishes.
 */
package jjx.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.game.main.act.xiaolong.GameView;

import jjx.game.loader.AnimatedSprite;

/**
 * @brief 纯粹的动画精灵
 */
public final class EffectSprite extends AnimatedSprite{
	public GameView game;
	public EffectSprite(String tagname,ArrayList data,GameView game) {
		super(tagname,data,game);
		this.game = game;
		setState(0);
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
	}
	@Override
	public void updateLogic() {
		if(getTag().equals("effect_yaoshui")){
			advance(super.state, true);
			posX = game.playerSprite.posX;
			posY = game.playerSprite.posY-getHeight()/2-60;	
			if(hasElapsed(30)){
				game.spriteLayer.removeLayer(this);
			}
		}else if(getTag().equals("logosprite")){
			if(advance(0, false)){
				if(hasElapsed(80)){
					game.effectLayer.removeLayer(this);
					game.setNextMode(-1);
				}
			}
		}else{
			if(advance(0, false)){
				game.spriteLayer.removeLayer(this);
				setState(-3);
			}
		}
		if(getTag().equals("effect_shengji")||getTag().equals("effect_yaoshui")){
			// Level-up and potion effects are pinned to the player's position, which overrides the
			// offset set for the potion above.
			posX = game.playerSprite.posX;
			posY = game.playerSprite.posY;
		}
	}
}

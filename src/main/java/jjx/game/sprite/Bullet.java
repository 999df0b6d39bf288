/*
 * One projectile or blast type, chosen by matching the tag against the tags array. That index
 * drives its movement, hit rules, vertical offset and mirroring. Each updateLogic call moves or
 * animates it by type, then hurts enemies through applyHit, hurts the player, or hands it to
 * game.checkCollision. Type 8 flies a parabola from the point and speeds set by launch. State -3
 * marks it finished.
 */
package jjx.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import app.game.main.act.xiaolong.GameView;

import game.common.GameUtil;
import game.common.SoundManager;

import jjx.game.loader.AnimatedSprite;

public final class Bullet extends AnimatedSprite {
	public GameView game;
	public int stage;
	private int typeIndex;
	private int launchSpeed;
	private int gravity = 2;
	private int launchAngle;
	private float originX;
	private float originY;
	private boolean launched;
	private int arcFrames;
	public int damage;
	public ArrayList trail = null;
	private String[] tags = {"bullet_lon","effect_bomb_1","bullet_woniu","bullet_huogui","bullet_niba",
			"bullet_long","bullet_yuan","bullet_jq1","bullet_jq2"};
	public final int bodyHeight = 35;
	public Bullet(String tag, ArrayList data, GameView game) {
		super(tag, data,game);
		this.game = game;
		setState(0);
		launched = false;
		trail = null;
		resetDelay();
		int index = -1;
		for(int i=0;i<tags.length;i++){
			if(tags[i].equals(tag)){
				index = i;
				break;
			}
		}
		// An unknown tag leaves typeIndex at -1, which matches no case, so that bullet only gets
		// the shared pivot and off-screen checks.
		if(index==-1){
			System.out.println("this bullet tag is not in ");
		}
		typeIndex = index;
	}
	private void applyHit(){
		
		ArrayList collisions = getTriggerRects();
		for(int j=0;j<game.sprites.size();j++){
			Enemy enemy = (Enemy) game.sprites.get(j);
			// Every entry of game.sprites is treated as an Enemy; those in state -2 are skipped.
			if(enemy.state==-2) continue;
			for(int i=0;i<collisions.size();i++){
				Rect r1 = (Rect)collisions.get(i);
				int diff = 20;
				switch(typeIndex){
				case 0:
					diff = 500;
					break;
				case 5:
					diff = 500;
					break;
				}
				// Vertical gate between the bullet's body and the enemy: 20 pixels by default, 500
				// for types 0 and 5. Failing it stops checking this enemy altogether.
				if(Math.abs(getY()-enemy.posY)>=diff){
					break;
				}
				if(!Rect.intersects(r1, enemy.getBounds())) continue;
				enemy.knockback(enemy.posY,(this.posX<enemy.posX)?+20:-20, -20);
				int damage = 0;
				switch(typeIndex){
				case 0:
					damage = Player.skillDamage(1);
					break;
				case 1:
					damage = this.damage;
					break;
				case 5:
					damage = Player.skillDamage(3);
					break;
				case 6:
					damage = Player.skillDamage(0);
					break;
				}
				enemy.takeDamage(damage);
				if(typeIndex==0||typeIndex==5||typeIndex==6){
					game.setShake(6,8,0);
					if(typeIndex==6) setState(-3);
					game.vibrate();
					game.sounds.play(SoundManager.bombSound);
				}
				// Stops after the first rect that hits, so one call hurts each enemy at most once.
				break;
			}
		}
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
	}
	@Override
	public final float getY(){
		if(typeIndex==8){
			return posY;
		}else{
			// Every type except 8 is measured 35 pixels below posY.
			return posY+bodyHeight;
		}
	}
	@Override
	public void setFacing(int facing) {
		super.setFacing(facing);
		if(typeIndex!=7&&typeIndex!=8){
			setScaleX((getFacing()!=0)?-1:1);
		}else{
			setScaleX((getFacing()!=0)?1:-1);
		}
	}
	/**
	 * Speed 20 is split into per-frame x and y steps that are stored in moveX and moveY; at 45
	 * degrees each step is about 14.1.
	 */
	public void launch(int launchAngle) {
		this.launchSpeed = 20;
		this.launchAngle = launchAngle;
		double xSpeed = launchSpeed*Math.cos(Math.toRadians(launchAngle));
		double ySpeed = launchSpeed*Math.sin(Math.toRadians(launchAngle));
		setMoveX(xSpeed);
		setMoveY(ySpeed);
		prevX = posX;
		prevY = posY;
		originX = posX;
		originY = posY;
		launched = true;
		if(launched){
			setRotation(launchAngle);
		}
	}
	@Override
	public void updateLogic() {
		boolean isFinished = false;
		boolean collided;
		switch(typeIndex){
		case 0:
			isFinished = advance(0, false);
			if (isFinished) {
				setState(-3);
			}
			applyHit();
			break;
		case 1:
			if(this.frameIndex==0){
				game.vibrate();
				game.sounds.play(SoundManager.bombSound);
			}
			isFinished = advance(0, false);
			if (isFinished) {
				setState(-3);
				game.setShake(5,5,0);
			}
			if(stage==0){
				applyHit();
			}
			else{
				ArrayList collisions = getTriggerRects();
				// While the player is in state 4, this blast skips the player check.
				if(game.playerSprite.state==4) break;
				for(int i=0;i<collisions.size();i++){
					Rect r1 = (Rect)collisions.get(i);
					if(Math.abs(getY()-game.playerSprite.posY)<50){
						if(r1.intersect(game.playerSprite.getBounds())){
							game.playerSprite.takeHit(this, damage);
						}
						break;
					}
				}
			}
			break;
		case 8:
			// parabolic flight; the sprite is rotated to follow its heading
			advance(0, true);
			prevX = posX;
			prevY = posY;
			posX = (float) (originX + getMoveX() * (++arcFrames));

			// With gravity 2, y = originY - (moveY·n - n²). A bullet launched straight up (moveY
			// 20) is 19 above the origin after one frame, peaks 100 above at n = 10 and is level
			// again at n = 20.
			posY = (float) (originY - (getMoveY() * arcFrames
					- (gravity >> 1) * arcFrames * arcFrames));
			if (launched) {
				
				// Heading from this frame's step; a vertical step divides by zero, giving infinity
				// and so 90 degrees. Rising to the right at 45 degrees gives 90-45 = 45, and
				// falling to the right gives 45+90 = 135.
				int rotAngle =  (int)Math.toDegrees(Math.atan(((Math.abs(posY-prevY)/Math.abs(posX-prevX)))));
				if(prevY<posY&&prevX==posX){
					setRotation(180);
				}
				if(prevY>posY&&prevX==posX){
					setRotation(0);
				}
				if(prevY>posY){
					if(prevX>posX){
						setRotation(-(90-rotAngle));
					}
					if(prevX<posX){
						setRotation((90-rotAngle));
					}
				}
				if(prevY<posY){
					if(prevX>posX){
						setRotation(-(rotAngle+90));
					}
					if(prevX<posX){
						setRotation((rotAngle+90));
					}
				}
			}
			int random = 0;
			// The ground level is redrawn each frame between the stage's min and max limits,
			// widened by half the sprite height, so the landing height varies.
			random  = GameUtil.randomInt(GameView.minLimits[game.stageId]-(int)getHeight()/2,GameView.maxLimits[game.stageId]+(int)getHeight()/2);
			
			if(posY>random){
				posY = random;
				game.vibrate();
				game.sounds.play(SoundManager.bombSound);
				game.uiLayer.removeLayer(this);
			}
			break;
		case 7:
			advance(0, true);
			// Facing 1 moves left. Types 7, 2, 3, 4 and 6 move 20, 10, 15, 12 and 12 per frame.
			posX += ((getFacing()==1)?-20:20);
			collided = game.checkCollision(this);
			if(collided){
				game.uiLayer.removeLayer(this);
			}
			break;
		case 2:
			advance(0, true);
			posX += ((getFacing()==1)?-10:10);
			game.checkCollision(this);
			break;
		case 3:
			posX += ((getFacing()==1)?-15:15);
			game.checkCollision(this);
			break;
		case 4:
			posX += ((getFacing()==1)?-12:12);
			game.checkCollision(this);
			break;
		case 5:
			isFinished = advance(0, false);
			if (isFinished) {
				setState(-3);
			}
			applyHit();
			break;
		case 6:
			advance(0, true);
			posX += ((getFacing()==1)?-12:12);
			applyHit();
			break;
		}
		setRotationPivot(new PointF(posX-game.cameraX,posY-game.cameraY));
		setScalePivot(new PointF(posX-game.cameraX,posY-game.cameraY));
		if (posY > game.uiLayer.getHeight()||posX<0||posX>game.uiLayer.getWidth()) {
			setState(-3);
		}
	}
	@Override
	public Rect getBounds(){
		// A box of anchor size centred on posX and getY(), so the 35-pixel body offset applies
		// here too.
		return toScreenRect(new Rect((int) (posX - getAnchorX() / 2),
				(int) (getY() - getAnchorY() / 2), (int) (posX + getAnchorX() / 2),
				(int) (getY() + getAnchorY() / 2)));
	}
}

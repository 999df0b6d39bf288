/*
 * A horizontal slider whose knob position maps to a ratio from 0 to 1. A press inside the track
 * jumps the knob, and later moves shift it by the finger's travel. Each change is saved through
 * game.soundManager under the hp or mp tag. draw places the knob from ratio, not knobX, so
 * setRatio moves the drawn knob too. layout must run first to set the track position.
 */
package jjx.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import game.common.GameUtil;
import game.common.Sprite;

import jjx.game.bitmaps.GameBitmaps;

public final class StatSlider extends Sprite{
	private Bitmap trackBitmap;
	private Bitmap knobBitmap;
	private Bitmap digitsBitmap;
	private float trackWidth;
	private float trackHeight;
	private float minX;
	private float barY;
	private float knobX;
	private float knobY;
	private boolean dragging;
	private float lastTouchX;
	private float ratio;
	private GameView game;
	public StatSlider(GameView game,Bitmap track, Bitmap knob) {
		this.game = game;
		this.trackBitmap = track;
		this.knobBitmap = knob;
		trackWidth = trackBitmap.getWidth();
		trackHeight = trackBitmap.getHeight();
		this.digitsBitmap = GameBitmaps.sliderDigits;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		c.drawBitmap(trackBitmap, minX, barY, p);

		// Knob travel is the track width less the knob width; with a 300 track and a 40 knob,
		// ratio 0.5 puts the knob 130 in.
		c.drawBitmap(knobBitmap, minX+(trackWidth - knobBitmap.getWidth())*ratio, knobY, p);
		// The ratio shows as a whole number from 0 to 100 beside the track, followed by the 37×35
		// cell at offset 370 of the digit sheet.
		GameUtil.drawNumberSprite(c, digitsBitmap, (int)(ratio*100), -15,  (int)(minX+trackWidth)+5,
				(int)barY+5, 37, 35, 0, p);
		GameUtil.drawClippedBitmap(c, digitsBitmap, (minX+trackWidth)+64, barY+5, 370, 0, 37, 35, p);
		
	}

	@Override
	public void updateLogic() {
		
	}

	@Override
	public boolean onPress(float x, float y) {
		if (x > minX && x < minX + trackWidth && y > barY
				&& y < barY + trackHeight) {
			dragging = true;
			// A tap centres the knob on the finger, kept on the track as a drag keeps it.
			knobX = x - knobBitmap.getWidth() / 2 ;
			if (knobX<minX) knobX = minX;
			if (knobX > (minX+trackWidth - knobBitmap.getWidth())) knobX = minX+trackWidth - knobBitmap.getWidth();
			ratio = (knobX-minX) / (trackWidth-knobBitmap.getWidth());
			if(getTag().equals("hp")){
				game.soundManager.saveHSlider(ratio);
			}
			if(getTag().equals("mp")){
				game.soundManager.saveMSlider(ratio);
			}
			lastTouchX = x;
		}
		return false;
	}


	@Override
	public boolean onRelease(float x, float y) {
		dragging = false;
		return false;
	}

	public void layout(float y) {
		minX = 280;
		barY = y;
		knobX=minX+(trackWidth-knobBitmap.getWidth())/2;	
		knobY=barY+(trackBitmap.getHeight()-knobBitmap.getHeight())/2;
	}


	@Override
	public boolean onTouchMove(float x, float y) {
		if (dragging) {
			// Moves by the finger's change since the last event, so the knob keeps its offset from
			// the finger.
			knobX += x-lastTouchX;
			if (knobX<minX) knobX = minX;
			if (knobX > (minX+trackWidth - knobBitmap.getWidth())){
				knobX = minX+trackWidth - knobBitmap.getWidth();
			}
			ratio = (knobX-minX) / (trackWidth-knobBitmap.getWidth());
			if(getTag().equals("hp")){
				game.soundManager.saveHSlider(ratio);
			}
			if(getTag().equals("mp")){
				game.soundManager.saveMSlider(ratio);
			}
			lastTouchX = x;
		}
		return false;
	}
	public float getRatio(){
		return ratio;
	}
	public void setRatio(float value) {
		this.ratio = value;
	}

}

package game.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.xiaolong.GameView;

import java.util.Random;

/**
 * Stateless helpers for random numbers, time splitting, clipped and flipped bitmap drawing, digit
 * sprites, outlined text, dialogs and velocity.
 */
public final class GameUtil {              
	private static Random random = new Random();
    
    public static boolean enabled = true;                 

	//------------------------ Static Method ------------------------//
	public static int randomInt(int min,int max){
        // A max of 0 returns 0 whatever min is, so the range formula below never runs for it.
        if (max == 0) return 0;
		// Both ends are inclusive. With min 2 and max 5 the modulus is 4, so the result is one of
		// 2, 3, 4 or 5.
		return Math.abs(random.nextInt()) % (max - min + 1) + min;
	}
                                            
	public static final int getMinutes(long millis) {
		
		// Whole minutes, with the remainder dropped. 125000 ms gives 2.
		return (int) (millis / 1000L) / 60;
	}
	
	public static final  int getSeconds(long millis) {
		// Only the seconds left over after whole minutes. 125000 ms gives 5.
		return (int) (millis / 1000L % 60L);
	}
                                            
 	
	/**
	 * Clips to a width by height box at (x, y), then shifts the bitmap so its (src_x, src_y)
	 * corner lands there. Only that part of the bitmap shows.
	 */
	public static final void drawClippedBitmap(Canvas g, Bitmap b, float x,
			float y, int src_x, int src_y, int width, int height,
			Paint paint) {
		// Saving first lets restore undo the clip, so later draws on this canvas are not cut off.
		g.save();
		g.clipRect(x, y, x + width, y + height);
		g.drawBitmap(b, x - src_x, y - src_y, paint);
		g.restore();
	}
	
	/**
	 * 绘制翻转的图片.
	 * 
	 * @param g
	 *            画布.
	 * @param b
	 *            图片.
	 * @param src_y
	 *            y的位移.
	 * @param width
	 *            宽度.
	 * @param centerX
	 *            翻转中心的x.
	 * @param centerY
	 *            翻转中心的y.
	 * @param paint
	 *            画笔.
	 */
	public static void drawFlippedBitmap(Canvas g, Bitmap b, int src_y, int width, float centerX, float centerY, 
			Paint paint) {
		// Mirroring x and then turning 180 degrees about the same centre gives a net vertical flip
		// about (centerX, centerY).
		float rotate_degree = 180f;
		g.save();//保存画布的状态
		g.scale(-1, 1, centerX, centerY);//翻转y轴
		g.rotate(rotate_degree, centerX, centerY);
		
		// The visible strip is always 50 pixels high and ends at centerY, whatever the bitmap
		// height is.
		int y = 50;
		//裁剪规定范围的图片
		g.clipRect(centerX - 0, centerY - y, centerX - 0 + width, centerY - y + 50);
		
		g.drawBitmap(b, centerX - 0 - 0, centerY - y - src_y, paint);
		//恢复画布状态
		g.restore();
	}

	/**
	 * 绘制数字图片
	 * @param g 画布
	 * @param b 数字图片
	 * @param number　绘制的数字
	 * @param gap　数字之间的间隔
	 * @param x 位置
	 * @param y 位置
	 * @param width 宽度
	 * @param height 高度
	 * @param anchor 锚点 左(0) or 右(1) or 中(2)
	 * @param paint 画笔
	 */
	public static void drawNumberSprite(Canvas g, Bitmap b, int number, 
			int gap, int x, int y, int width, int height, int anchor, Paint paint) {
		
		//当数位小于0的时候,数字设置为0
		if (number < 0) { number = 0;}
		//将number转换为一个int数组
		String string = String.valueOf(number);//转换为字符串
		// Holds each decimal digit of number, most significant first. 407 becomes {4, 0, 7}.
		byte[] digits = new byte[string.length()];
		for (int i = 0; i < digits.length; i++) {
			String s = string.substring(i, i+1);
			digits[i] = (byte) Integer.parseInt(s);//转换为int
		}
		
		// Right anchor shifts left by the full run, centre by half. For 42 with width 10 and gap
		// 2, right gives -24 and centre gives -12.
		int startX = 0;//当前绘制的第一个数字的x坐标
		//根据锚点的类型来决定startX的值
		switch (anchor) {
		//对齐方式是左对齐
		case 0: startX = 0; break;
		//对齐方式右对齐
		case 1: startX = -(width + gap) * digits.length; break;
		//对齐方式是居中对齐
		case 2: startX = -(width + gap) * digits.length / 2; break;
		//其他值的时候startX为0   
		default: break;
		}
		
		//依次绘制数字图片
		for (int i = 0; i < digits.length; i++) {
			//具体数字的位置
			int digitX = x + (width + gap) * i + startX;
			//从此尺寸中截取该图片的x位置
			int src_x  = digits[i] * width;
			//裁剪图片
			g.save();
			// b is a horizontal strip of digit cells, each width wide, with digit d at x = d *
			// width. The clip shows one cell per position.
			g.clipRect(digitX, y , digitX + width, y + height);
			//绘制数字
			g.drawBitmap(b, digitX - src_x, y + 0, paint);
			g.restore();
		}
	}

	
	/**
	 * Draw a outlined string in view's coordinate.
	 * 
	 * <pre>
	 * String text: string to draw.
	 * float x: the start x in view coordinate.
	 * float y: the start y in view coordinate.
	 * int innerColor: the inner color of the string.
	 * int outerColor: the outer color of the string.
	 * paint: painter.
	 * </pre>
	 * */
	public static void drawOutlinedText(Canvas g, String text, float x, float y, 
			int innerColor, int outerColor, Paint paint) {
		// Four copies offset by one pixel form the outline. The inner text is drawn last so it
		// sits on top. The paint keeps innerColor afterwards.
		paint.setColor(outerColor);
		g.drawText(text, x - 1 , y, paint);
		g.drawText(text, x + 1 , y, paint);
	    g.drawText(text, x , y - 1, paint);
		g.drawText(text, x , y + 1, paint);
		paint.setColor(innerColor);
		g.drawText(text, x , y, paint);
	}
	
	
	
	     public static void showToast(String msg) {
        // A toast must be shown on the UI thread, so the work is posted to the activity rather
        // than run on the caller's thread.
        GameView.activity.runOnUiThread(new ToastRunnable(msg));
     }
                                             
     public static void showAlert(String msg){
        // Built against GameView.activity, so that activity must be set before this is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(GameView.activity).
                setTitle("提示") .setMessage(msg).setPositiveButton("确定",new CancelClickListener());
        Dialog dialog = builder.create();
        dialog.show();
        // The key listener takes every key, including back, so only the positive button closes the
        // dialog.
        dialog.setOnKeyListener(new KeyBlockListener());
     }
                                             
	 public static double[] computeVelocity(float speed,float x1,float y1,float x2,float y2)
	 {//求角度，1-2位子
        // Only the slope's size is used here; the signs are set below. When x1 equals x2 the ratio
        // is infinite and the angle becomes 90 degrees.
        double slope = Math.abs(y1 - y2) / Math.abs(x1 - x2);
        // The cast drops the fraction. A 53.13 degree angle is used as 53.
        double angle = (int)Math.toDegrees(Math.atan(slope));//得到角度
        double vx= speed*Math.cos((Math.toRadians(angle)));
        double vy= speed*Math.sin((Math.toRadians(angle)));
        double[] xy=new double[2];
        // The signs make the vector point from (x2, y2) towards (x1, y1). With speed 10, (0,0) and
        // (3,4), the angle is 53 and the result is about (-6.02, -7.99).
        if(x1 < x2){
            vx = -Math.abs(vx);
        }else{
            vx = Math.abs(vx);
        }
        if(y1 < y2){
            vy = -Math.abs(vy);
        }else{
            vy = Math.abs(vy);
        }
        xy[0]=vx;
        xy[1]=vy;
        return xy;
	}                                          

    public static final int[] getBitmapPixels(Bitmap b){
        // Row-major ARGB pixels, one int each. The stride equals the width, so pixel (x, y) is at
        // y * width + x.
        int pix[] = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pix, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return pix;
    }
                                             
}

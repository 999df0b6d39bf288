package jjx.game.bitmaps;

import android.graphics.Bitmap;

/**
 * Static holders for bitmaps shared across screens. A field is null until its bitmap is loaded,
 * and recycleAll sets it back to null so a later load can start fresh.
 */
public final class GameBitmaps {
	public static Bitmap spriteA;
	public static Bitmap spriteB;
	public static Bitmap spriteC;
	public static Bitmap spriteD;
	public static Bitmap spriteE;
	public static Bitmap spriteF;
	public static Bitmap spriteG;
	public static Bitmap spriteH;
	public static Bitmap spriteI;
	public static Bitmap spriteJ;
	public static Bitmap spriteK;
	public static Bitmap spriteL;
	public static Bitmap spriteM;
	public static Bitmap spriteN;
	public static Bitmap spriteO;
	public static Bitmap spriteP;
	public static Bitmap spriteQ;
	public static Bitmap spriteR;
	public static Bitmap damageDigits;
	public static Bitmap dialogBackground;
	public static Bitmap spriteU;
	
	public static Bitmap imageA;
	public static Bitmap imageB;
	public static Bitmap levelIcon0;
	public static Bitmap levelIcon1;
	public static Bitmap levelIcon2;
	public static Bitmap levelIcon3;
	public static Bitmap levelIcon4;
	public static Bitmap imageH;
	public static Bitmap imageI;
	public static Bitmap imageJ;
	public static Bitmap imageK;
	public static Bitmap imageL;
	public static Bitmap imageM;
	public static Bitmap imageN;
	public static Bitmap imageO;
	public static Bitmap imageP;
	public static Bitmap imageQ;
	public static Bitmap imageR;
	public static Bitmap imageS;
	public static Bitmap imageT;
	public static Bitmap imageU;
	public static Bitmap imageV;
	public static Bitmap imageW;
	public static Bitmap imageX;
	public static Bitmap imageY;
	public static Bitmap imageZ;
	/**
	 * Frees each loaded bitmap and clears its field. Each group is guarded by a single null check,
	 * so all fields in a group must be loaded and cleared together. If a group is only partly
	 * filled, the recycle calls below throw NullPointerException.
	 */
	public static void recycleAll() {
		if (imageA != null) {
			imageA.recycle();
			imageA = null;
		}
		if (imageB != null) {
			imageB.recycle();
			imageB = null;
		}
		// levelIcon0 alone decides whether all five level icons are recycled.
		if (levelIcon0 != null) {
			levelIcon0.recycle();
			levelIcon0 = null;
			levelIcon1.recycle();
			levelIcon1 = null;
			levelIcon2.recycle();
			levelIcon2 = null;
			levelIcon3.recycle();
			levelIcon3 = null;
			levelIcon4.recycle();
			levelIcon4 = null;
		}
		if (imageH != null) {
			imageH.recycle();
			imageH = null;
		}
		if (imageI != null) {
			imageI.recycle();
			imageI = null;
		}

		if (imageJ != null) {
			imageJ.recycle();
			imageJ = null;
		}

		// Only imageS is tested here. Everything from imageQ through spriteU in this block is
		// treated as one set that is loaded at the same time.
		if (imageS != null) {
			imageQ.recycle();
			imageQ = null;
			imageR.recycle();
			imageR = null;
			imageS.recycle();
			imageS = null;
			imageT.recycle();
			imageT = null;
			imageU.recycle();
			imageU = null;
			imageV.recycle();
			imageV = null;
			imageW.recycle();
			imageW = null;
			imageX.recycle();
			imageX = null;
			imageY.recycle();
			imageY = null;
			imageZ.recycle();
			imageZ = null;
			spriteA.recycle();
			spriteA = null;
			spriteB.recycle();
			spriteB = null;
			spriteC.recycle();
			spriteC = null;

			spriteD.recycle();
			spriteD = null;
			spriteE.recycle();
			spriteE = null;
			spriteF.recycle();
			spriteF = null;

			spriteG.recycle();
			spriteG = null;
			spriteH.recycle();
			spriteH = null;
			spriteI.recycle();
			spriteI = null;

			spriteJ.recycle();
			spriteJ = null;
			imageK.recycle();
			imageK = null;
			imageL.recycle();
			imageL = null;

			imageM.recycle();
			imageM = null;
			imageN.recycle();
			imageN = null;
			imageO.recycle();
			imageO = null;

			imageP.recycle();
			imageP = null;
			spriteN.recycle();
			spriteN = null;
			spriteO.recycle();
			spriteO = null;
			spriteR.recycle();
			spriteR = null;
			spriteQ.recycle();
			spriteQ = null;
			spriteP.recycle();
			spriteP = null;

			damageDigits.recycle();
			damageDigits = null;

			dialogBackground.recycle();
			dialogBackground = null;
			spriteU.recycle();
			spriteU = null;
			spriteM.recycle();
			spriteM = null;
		}

		// spriteK alone decides whether both spriteK and spriteL are recycled.
		if (spriteK != null) {
			spriteK.recycle();
			spriteK = null;
			spriteL.recycle();
			spriteL = null;
		}

	}

}

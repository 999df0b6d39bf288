/*
 * Base SurfaceView for the game. It turns raw touch events into per-point hooks and turns surface
 * lifecycle callbacks into onSurfaceCreated/onSurfaceDestroyed. Subclasses override the empty
 * hooks. onTouchEvent stores pointer counts and ids in fields a hook can read, then waits about 20
 * ms per event.
 */
package game.common;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private int pointersDown;

	public SurfaceHolder holder;

	public void onTouchDown(float x, float y) {
	}

	protected void onTouchUp(float x, float y) {
	}

	public void onTouchMove(float x, float y) {
	}

	public void drawFrame(Canvas canvas) {
	}

	public void onSurfaceCreated() {
	}

	public void onSurfaceDestroyed() {
	}

	public GameSurfaceView(Activity act) {
		super(act);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public final int getPointersDown() {
		return pointersDown;
	}

	/**
	 * Static, so shared by every instance: lastPointerId is the pointer of the latest down or up,
	 * and currentPointerId is the pointer whose move is being reported.
	 */
	public static int lastPointerId = 0;
	public static int currentPointerId = 0;

	private static int getPointerId(MotionEvent event) {
		// The pointer index sits in bits 8–15 of the action; for action 0x0106, a pointer up,
		// index 1 is extracted and its id returned.
		return event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Pointers down during this event; the up cases below drop the lifted one.
			pointersDown = event.getPointerCount();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP & MotionEvent.ACTION_MASK:
				// The lifting pointer is still counted by getPointerCount, hence the minus one.
				pointersDown = event.getPointerCount() - 1;
				lastPointerId = getPointerId(event);
				onTouchUp(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN & MotionEvent.ACTION_MASK:
				lastPointerId = getPointerId(event);
				onTouchDown(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
				break;
			case MotionEvent.ACTION_MOVE:
				final int pointerCount = event.getPointerCount();
				// One move event carries every active pointer, so each gets its own onTouchMove
				// call, with currentPointerId set first.
				for (int i = 0; i < pointerCount; i++) {
					currentPointerId = event.getPointerId(i);
					onTouchMove(event.getX(i), event.getY(i));
				}
				break;
			default:
				break;
			}

			// 限制触摸事件的处理频率
			synchronized (this) {
				try {
					// Blocks the calling thread for up to 20 ms on this object's monitor after
					// every touch event.
					wait(20);
				} catch (InterruptedException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true, even after an exception, keeps later events of the gesture coming here.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("ok", "surfaceChanged");
		setVisibility(View.VISIBLE);
		setFocusable(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("ok", "surfaceCreated");
		setVisibility(View.VISIBLE);
		setFocusable(true);
		onSurfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("ok", "surfaceDestroyed");
		onSurfaceDestroyed();
	}
}

/*
 * Runs an on-screen joystick that steers the player sprite. A press inside the bounds records the
 * pressing pointer id. Moves from that pointer pin the thumb to a radius-35 circle around the
 * centre and split the player's speed into signed x and y parts. Release by the same pointer
 * resets the stick. updateLogic animates states 0 to 3 and sets the player's walk state and
 * facing. resetCenter must fix centerX and centerY first, since every offset is measured from
 * them.
 */
package jjx.game.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.game.main.act.xiaolong.GameView;
import game.common.GameSurfaceView;
import game.tree.NodeEnterListener;
import game.tree.NodeExitListener;
import game.tree.NodeUpdateListener;
import game.tree.TreeNode;
import jjx.game.loader.AnimatedSprite;

public final class Rocker extends AnimatedSprite implements TreeNode, NodeEnterListener {

    /**
     * Defaults to this object, whose onEnter does nothing, so the release callback has no effect
     * unless another listener is assigned.
     */
    public NodeEnterListener handler;
    public boolean pressed = false;
    public boolean released = true;
    /**
     * Holds whole degrees from 0 to 90 measured from the horizontal axis. The quadrant comes
     * separately from the signs of the offsets.
     */
    private double angleDeg;

    private boolean enabled;
    public NodeExitListener pressListener;
    public NodeUpdateListener releaseListener;
    public float thumbX;
    public float centerX;
    public float thumbY;
    public float centerY;

    /**
     * Pointer id captured at press. Moves and releases from other fingers are ignored.
     */
    public int touchId;
    private Bitmap centerBitmap;

    public Rocker(String tag, ArrayList animations, GameView gameview) {
        super(tag, animations, gameview);
        host = gameview;
        super.setState(0);
        handler = this;
        enabled = true;
        if (centerBitmap != null) {
            centerBitmap.recycle();
            centerBitmap = null;
        }
        try {
            // The thumb image is read from the app assets, and the stream is closed after
            // decoding.
            InputStream centerStream = gameview.getContext().getAssets().open("rocker_center.png");
            centerBitmap = BitmapFactory.decodeStream(centerStream);
            centerStream.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    private boolean containsPoint(float x, float y) {
        return getBounds().contains((int) x, (int) y);
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (isVisible()) {
            // The thumb is drawn first, centred on the thumb position. The stick sprite is then
            // drawn over it wherever the two overlap.
            canvas.drawBitmap(centerBitmap, thumbX - centerBitmap.getWidth() / 2, thumbY - centerBitmap.getHeight() / 2, paint);
            super.drawUnscrolled(canvas, paint);
        }
    }

    public final void onEnter(TreeNode treenode) {
    }

    public final TreeNode getParent() {
        return this;
    }

    public final String getName() {
        return getTag();
    }

    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    @Override
    public final boolean onPress(float x, float y) {
        // While the UI layer is paused, no new press starts. This method returns false on every
        // path.
        if (host.uiLayer.isPaused()) {
            return false;
        }
        // The !pressed check stops a second finger from taking over a stick that is already held.
        if (isVisible() && enabled && containsPoint(x, y) && !pressed) {
            touchId = GameSurfaceView.lastPointerId;
            super.setState(1);
            pressed = true;
            if (pressListener != null) {
                pressListener.onExit(this);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        if (isVisible() && pressed) {
            // Only the finger that pressed the stick moves the thumb.
            if (touchId == GameSurfaceView.currentPointerId) {
                // Keep the thumb on a circle of radius 35 around the center, in the direction of the touch
                double roundOfY = 35D;
                double roundOfX = 35D;
                // Worked example: touch offset (-30, 40) gives atan(40/30) = 53.13, truncated to
                // 53. The offsets become 35*cos 53 = 21.06 and 35*sin 53 = 27.95, and the x sign
                // then flips to -21.06. A touch straight above or below gives 90. A touch exactly
                // on the centre gives NaN, which casts to 0 and puts the thumb at (+35, 0).
                angleDeg = (int) Math.toDegrees(Math.atan(Math.abs(y - centerY) / Math.abs(x - centerX)));
                roundOfX *= Math.cos(Math.toRadians(angleDeg));
                roundOfY *= Math.sin(Math.toRadians(angleDeg));
                if (x < centerX) {
                    roundOfX = -Math.abs(roundOfX);
                } else {
                    roundOfX = Math.abs(roundOfX);
                }
                if (y < centerY) {
                    roundOfY = -Math.abs(roundOfY);
                } else {
                    roundOfY = Math.abs(roundOfY);
                }
                thumbX = (float) roundOfX + centerX;
                thumbY = (float) roundOfY + centerY;
                // The thumb lies on the same ray as the touch, so this matches the first angle
                // apart from float rounding and truncation.
                angleDeg = (int) Math.toDegrees(Math.atan(Math.abs(thumbY - centerY) / Math.abs(thumbX - centerX)));
                // Splits the player speed by the same angle: moveX is the x component and moveY
                // the y component. Speed 10 at 30 degrees gives 8.66 and 5.0.
                host.playerSprite.setMoveX(host.playerSprite.getSpeed() * Math.cos(Math.toRadians(angleDeg)));
                host.playerSprite.setMoveY(host.playerSprite.getSpeed() * Math.sin(Math.toRadians(angleDeg)));
                // An offset of exactly zero counts as positive. Screen y grows downward, so a
                // thumb below the centre gives a positive moveY.
                if (thumbX < centerX) {
                    host.playerSprite.setMoveX(-Math.abs(host.playerSprite.getMoveX()));
                } else {
                    host.playerSprite.setMoveX(Math.abs(host.playerSprite.getMoveX()));
                }
                if (thumbY < centerY) {
                    host.playerSprite.setMoveY(-Math.abs(host.playerSprite.getMoveY()));
                } else {
                    host.playerSprite.setMoveY(Math.abs(host.playerSprite.getMoveY()));
                }
            }
        }
        return false;
    }

    public final void setState(int i) {
        super.setState(i);
    }

    public final boolean onRelease(float x, float y) {
        // Only the finger that pressed may release the stick. It is matched against the pointer
        // that lifted.
        if (isVisible() && enabled && touchId == GameSurfaceView.lastPointerId) {
            // Lifting inside the bounds notifies releaseListener, then handler, before the flags
            // are reset.
            if (containsPoint(x, y)) {
                if (releaseListener != null) {
                    releaseListener.onUpdate(this);
                }
                if (handler != null) {
                    handler.onEnter(this);
                }
                if (pressed) {
                    // The release animation in state 3 plays only if a press was active.
                    super.setState(3);
                }
                released = true;
                pressed = false;
            }
            // The stick's own finger resets it even if it lifted outside the bounds, and even
            // while other fingers stay down.
            if (!containsPoint(x, y)) {
                if (pressed) {
                    super.setState(3);
                }
                released = true;
                pressed = false;
            }
        }
        return false;
    }

    public final void updateLogic() {
        if (isVisible()) {
            // State 0 keeps snapping the thumb back to the centre each frame. State 1 plays the
            // press animation into state 2, state 2 drives the player, and state 3 plays the
            // release animation back to 0.
            switch (state) {
                case 0:
                    advance(0, true);
                    thumbX = centerX;
                    thumbY = centerY;
                    break;
                case 1:
                    if (advance(0, true)) {
                        super.setState(2);
                    }
                    break;
                case 2:
                    advance(0, false);
                    // The player is changed only while its state is 0 or 1. A 5-pixel dead zone
                    // applies per axis: for example, at 82 degrees dx is 35*cos 82 = 4.87, so the
                    // walk state may still come from dy but facing stays unchanged.
                    if (host.playerSprite.state == 0 || host.playerSprite.state == 1) {
                        if (thumbX - centerX > 5) {
                            host.playerSprite.setState(1);
                            host.playerSprite.setFacing(0);
                        } else if (thumbX - centerX < -5) {
                            host.playerSprite.setState(1);
                            host.playerSprite.setFacing(1);
                        }
                        if (thumbY - centerY > 5) {
                            host.playerSprite.setState(1);
                        } else if (thumbY - centerY < -5) {
                            host.playerSprite.setState(1);
                        }
                    }
                    break;
                case 3:
                    // Once the release animation ends, a player in state 0 or 1 returns to 0.
                    // moveX and moveY are left as they were.
                    if (advance(0, true)) {
                        super.setState(0);
                        if (host.playerSprite.state == 0 || host.playerSprite.state == 1) {
                            host.playerSprite.setState(0);
                        }
                    }
            }
        }
    }

    @Override
    public final Rect getBounds() {
        // The box is anchorX wide and anchorY tall, centred on posX and posY.
        return new Rect((int) (posX - (getAnchorX() / 2)), (int) (posY - (getAnchorY() / 2)), (int) (posX + (getAnchorX() / 2)), (int) posY + (getAnchorY() / 2));
    }

    /**
     * Takes the current position as both the stick centre and the thumb position. Call it after
     * positioning the stick, since every offset is measured from these values.
     */
    public final void resetCenter() {
        centerX = posX;
        centerY = posY;
        thumbX = posX;
        thumbY = posY;
    }

}

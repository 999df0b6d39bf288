/*
 * Handles taps and per-frame animation for a map level button. onEnter turns the tapped button's
 * layer into a stage id, then starts play, shows the unlock dialog or opens the select panel, all
 * on the shared GameView host. updateLogic picks an animation row from levelStatus and steps the
 * press animation through states 0 to 3, so setLevelStatus takes effect on the next frame.
 */
package jjx.game.sprite;

import android.app.AlertDialog;

import java.util.ArrayList;

import app.game.main.act.xiaolong.GameView;
import game.common.SoundManager;
import game.tree.TreeNode;

/**
 * Map-screen level button whose frame and enabled state follow levelStatus, and whose tap either
 * starts a stage, offers the purchase dialog, or opens the map select panel.
 */
public final class MapLevelButton extends ButtonSprite {

    public MapLevelButton(String name, ArrayList sprites, GameView host) {
        super(name, sprites, host);
    }

    /**
     * 0 disables the button and uses row 0, while 1 and 2 enable it and use rows 1 and 2. Any
     * other value uses row 0 and leaves the enabled flag as it was.
     */
    private int levelStatus = 0;

    @Override
    public final void onEnter(TreeNode paramTreeNode) {
        // Reacts only to a node named "map_level_button", and only when no dialog sprite is active
        // and the select panel is hidden, so taps behind an overlay are ignored.
        if (paramTreeNode.getName().equals("map_level_button") && ((host.dialogSprite == null) || (!host.dialogSprite.isActive())) && (!host.mapSelectPanel.isVisible())) {
            host.sounds.play(SoundManager.buttonSound);
            // Layers are 1-based: layer 1 gives stage 0 and layer 19 gives stage 19.
            host.stageId = (getLayer() - 1);
            if (host.stageId < 18) {
                if (host.stageId == 0) {
                    // Stage 0 is gated only once scene flag 23 is set. From then on it starts only
                    // if flag 29 is also set, and otherwise the unlock dialog is shown.
                    if (host.dialogSprite.sceneDone[23]) {
                        if (host.dialogSprite.sceneDone[29]) {
                            host.hardMode = (false);
                            // Every path that starts a stage clears hardMode and requests mode 1.
                            host.setNextMode(1);
                        } else {
                            // Offer the unlock purchase before this stage can be entered
                            AlertDialog dia = new AlertDialog.Builder(GameView.activity)
                                    .setTitle("提示")
                                    .setMessage("需要4元即可开通游戏！！是否开通？")
                                    .setPositiveButton("是", new PurchaseClickListener(this))
                                    .setNegativeButton("取消", new CancelClickListener(this))
                                    .create();
                            dia.show();
                        }
                    } else {
                        // Before flag 23 is set, stage 0 starts freely.
                        host.hardMode = (false);
                        host.setNextMode(1);
                    }
                } else {
                    host.hardMode = (false);
                    host.setNextMode(1);
                }
            }

            // Stage ids 18 and 19 are not playable stages. They open the select panel with
            // argument 0 or 1, and ids above 19 do nothing.
            if (host.stageId == 18) {
                host.mapSelectPanel.show(true, 0);
            }
            if (host.stageId == 19) {
                host.mapSelectPanel.show(true, 1);
            }

        }
    }

    public final void setLevelStatus(int status) {
        this.levelStatus = status;
    }

    @Override
    public final void updateLogic() {
        // Hidden buttons neither update their enabled flag nor animate.
        if (isVisible()) {
            int i;
            switch (levelStatus) {
                case 0:
                    setEnabled(false);
                    i = 0;
                    break;
                case 1:
                    setEnabled(true);
                    i = 1;
                    break;
                case 2:
                    setEnabled(true);
                    i = 2;
                    break;
                default:
                    i = 0;
                    break;
            }
            // When advance returns true, state 1 moves to 2 and state 3 moves back to 0. Alpha is
            // set to 150 on every state-1 frame, stays there through state 2, and returns to 255
            // only when state 3 finishes.
            switch (state) {
                case 0:
                    advance(i, true);
                    return;
                case 1:
                    if (advance(i, true)) {
                        setState(2);
                    }
                    setAlpha(150);
                    return;
                case 2:
                    advance(i, false);
                    return;
                case 3:
                    if (advance(i, true)) {
                        setState(0);
                        setAlpha(255);
                        return;
                    }
                    break;
            }
        }
    }
}

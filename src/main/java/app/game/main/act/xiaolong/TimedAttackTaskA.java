package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task that shows the dialog sprite at the scene held in XiaolongDialog.sceneIndex when it
 * fires.
 */
final class TimedAttackTaskA extends TimerTask {
    final GameView scene;

    TimedAttackTaskA(GameView scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

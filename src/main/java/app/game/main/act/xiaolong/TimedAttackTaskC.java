package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task that adds the dialog sprite and starts the scene currently in
 * XiaolongDialog.sceneIndex.
 */
final class TimedAttackTaskC extends TimerTask {
    final GameView scene;

    TimedAttackTaskC(GameView scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

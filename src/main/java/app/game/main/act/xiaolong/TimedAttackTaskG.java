package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task that adds the dialog sprite and starts XiaolongDialog.sceneIndex when run.
 */
final class TimedAttackTaskG extends TimerTask {
    final GameView scene;

    TimedAttackTaskG(GameView gameView) {
        this.scene = gameView;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

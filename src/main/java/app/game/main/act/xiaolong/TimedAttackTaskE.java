package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task that adds the dialog sprite and starts XiaolongDialog.sceneIndex when run.
 */
final class TimedAttackTaskE extends TimerTask {
    final GameView scene;

    TimedAttackTaskE(GameView gameView) {
        this.scene = gameView;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

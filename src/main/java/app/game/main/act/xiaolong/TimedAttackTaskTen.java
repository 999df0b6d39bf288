package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task that always starts dialog scene 10, regardless of XiaolongDialog.sceneIndex.
 */
final class TimedAttackTaskTen extends TimerTask {
    final GameView scene;

    TimedAttackTaskTen(GameView gameView) {
        this.scene = gameView;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(10);
    }
}

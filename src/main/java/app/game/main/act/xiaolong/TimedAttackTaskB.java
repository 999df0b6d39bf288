package app.game.main.act.xiaolong;

import java.util.TimerTask;

/**
 * Timer task identical to TimedAttackTaskA: shows the scene in XiaolongDialog.sceneIndex.
 */
final class TimedAttackTaskB extends TimerTask {
    final GameView scene;

    TimedAttackTaskB(GameView scene){
        this.scene=scene;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

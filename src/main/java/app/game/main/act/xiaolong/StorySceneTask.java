/*
 * Like the scene-10 task, but it reads XiaolongDialog.sceneIndex when the task fires, not when it
 * was scheduled.
 */
package app.game.main.act.xiaolong;

import java.util.TimerTask;

final class StorySceneTask extends TimerTask {
    final GameView scene;

    StorySceneTask(GameView scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(XiaolongDialog.sceneIndex);
    }
}

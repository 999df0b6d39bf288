/*
 * Timer task that adds the shared dialog sprite to the sprite layer and starts its scene 10; it
 * runs on the Timer's thread.
 */
package app.game.main.act.xiaolong;

import java.util.TimerTask;

final class StoryScene10Task extends TimerTask {
    final GameView scene;

    StoryScene10Task(GameView gameView) {
        this.scene = gameView;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(10);
    }
}

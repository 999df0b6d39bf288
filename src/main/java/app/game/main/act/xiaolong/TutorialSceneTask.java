/*
 * When fired, it shows dialog scene 22 and adds six tier-0 health potions to the bag. It then
 * saves the bag so the gift is kept.
 */
package app.game.main.act.xiaolong;

import java.util.TimerTask;

import jjx.game.equip.HealthPotion;

final class TutorialSceneTask extends TimerTask {
    final GameView scene;

    TutorialSceneTask(GameView scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.spriteLayer.addLayer(scene.dialogSprite);
        scene.dialogSprite.startScene(22);
        for (int i = 0; i < 6; i++) {
            HealthPotion healthPotion = new HealthPotion(scene);
            healthPotion.tier = 0;
            scene.packetPanel.bagItems.add(healthPotion);
        }
        scene.soundManager.savePacket();
    }
}

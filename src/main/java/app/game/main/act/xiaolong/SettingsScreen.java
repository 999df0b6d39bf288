/*
 * Settings overlay drawn over the game. The constructor builds two sliders restored from shared
 * preferences, three on/off switches restored from the sound manager's saved flags, and a back
 * button. setVisible(true) hides the skill buttons, disables the rocker and fire button, adds the
 * controls to the sprite layer and loads a full-screen background from assets. setVisible(false)
 * reloads skills, re-lays out and re-enables the game controls, then removes the overlay controls
 * and frees the background. The overlay itself reports touches as unhandled; its controls take
 * input as separate sprites on the sprite layer.
 */
package app.game.main.act.xiaolong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;

import game.common.Sprite;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.sprite.ButtonSprite;
import jjx.game.sprite.SwitchButton;
import jjx.game.sprite.StatSlider;

public final class SettingsScreen extends Sprite {
    /**
     * Static, so one background bitmap is shared; it exists only while an overlay is open and is
     * recycled on close or before a reload.
     */
    public static Bitmap background = null;
    public GameView scene;
    public StatSlider hpSlider;
    public StatSlider mpSlider;
    public SwitchButton choiceOneButton;
    public SwitchButton choiceTwoButton;
    public SwitchButton choiceThreeButton;
    public ButtonSprite backButton;
    private boolean visible;

    public SettingsScreen(GameView gameView) {
        this.scene = gameView;
        // Settings are loaded first so the bgMusicOn, soundMuted and vibrateOn flags below reflect the
        // saved values.
        this.scene.soundManager.loadSettings();
        hpSlider = new StatSlider(gameView, GameBitmaps.sliderTrack, GameBitmaps.sliderKnob);
        hpSlider.layout(125.0f);
        hpSlider.setTag("hp");
        // Each slider ratio lives in its own preferences file under a key of the same name, and
        // defaults to 0.3 when nothing is stored.
        hpSlider.setRatio(GameView.activity.getSharedPreferences("HSlider", Context.MODE_PRIVATE).getFloat("HSlider", 0.3f));
        mpSlider = new StatSlider(gameView, GameBitmaps.sliderTrack, GameBitmaps.sliderKnob);
        mpSlider.layout(227.0f);
        mpSlider.setTag("mp");
        mpSlider.setRatio(GameView.activity.getSharedPreferences("MSlider", Context.MODE_PRIVATE).getFloat("MSlider", 0.3f));
        // All three switches use the "choice_set" frames, so that name must be registered in
        // ItemData before this runs.
        choiceOneButton = new SwitchButton("choice_set", ItemData.spriteCache.get(ItemData.indexOfScene("choice_set")), gameView);
        choiceOneButton.setTag("choice1");
        choiceOneButton.setAnchor(72, 67);
        choiceOneButton.moveTo(246.0f, 353.0f);
        // In all three switches, state -1 pairs with toggled false when the feature is active
        // (music on, sound not muted, vibration on), and -2 pairs with toggled true when it is
        // off.
        choiceOneButton.setState(gameView.soundManager.bgMusicOn ? -1 : -2);
        choiceOneButton.toggled = !gameView.soundManager.bgMusicOn;
        choiceTwoButton = new SwitchButton("choice_set", ItemData.spriteCache.get(ItemData.indexOfScene("choice_set")), gameView);
        choiceTwoButton.setTag("choice2");
        choiceTwoButton.setAnchor(72, 67);
        choiceTwoButton.moveTo(465.0f, 353.0f);
        choiceTwoButton.setState(gameView.soundManager.soundMuted ? -2 : -1);
        choiceTwoButton.toggled = gameView.soundManager.soundMuted;
        choiceThreeButton = new SwitchButton("choice_set", ItemData.spriteCache.get(ItemData.indexOfScene("choice_set")), gameView);
        choiceThreeButton.setTag("choice2");
        choiceThreeButton.setAnchor(72, 67);
        choiceThreeButton.moveTo(694.0f, 353.0f);
        System.out.println("screen.record.isVitorscreen.record.isVitorscreen.record.isVitor=" + gameView.soundManager.vibrateOn);
        choiceThreeButton.setState(gameView.soundManager.vibrateOn ? -1 : -2);
        choiceThreeButton.toggled = !gameView.soundManager.vibrateOn;
        backButton = new ButtonSprite("button_zfanhui", ItemData.spriteCache.get(ItemData.indexOfScene("button_zfanhui")), gameView);
        backButton.setAnchor(47, 47);
        // Anchored at 47x47 and placed 23 px in from the bottom-right corner.
        backButton.moveTo(gameView.screenWidth - 23.0f, gameView.screenHeight - 23.0f);
        visible = false;
    }

    /**
     * Every touch handler returns false without acting, because the controls handle touches
     * themselves from the sprite layer.
     */
    @Override
    public final boolean onPress(float x, float y) {
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        return false;
    }

    @Override
    public final boolean onRelease(float x, float y) {
        return false;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Only the background is drawn here, and only while open; the controls draw themselves
        // from the sprite layer.
        if (visible) {
            canvas.drawBitmap(background, 0.0f, 0.0f, paint);
        }
    }

    @Override
    public final void updateLogic() {
    }

    /**
     * Opening recycles any previous background before decoding a new one, so repeated opens do not
     * keep old bitmaps alive.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            for (int i = 0; i < scene.skillButtons.length; i++) {
                scene.skillButtons[i].setVisible(false);
            }
            scene.rocker.setEnabled(false);
            scene.fireButton.setEnabled(false);
            scene.spriteLayer.addLayer(choiceOneButton);
            scene.spriteLayer.addLayer(choiceTwoButton);
            scene.spriteLayer.addLayer(choiceThreeButton);
            scene.spriteLayer.addLayer(hpSlider);
            scene.spriteLayer.addLayer(mpSlider);
            scene.spriteLayer.addLayer(backButton);
            try {
                if (background != null) {
                    background.recycle();
                    background = null;
                }
                // Open or decode failures are printed and the method returns, leaving the controls
                // already added to the layer.
                InputStream in = scene.getContext().getAssets().open("zidongheshui016.png");
                background = BitmapFactory.decodeStream(in);
                in.close();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Skill levels are reloaded before the buttons' visibility is set from them, so visibility
        // follows the saved levels.
        scene.soundManager.loadSkills();
        // The buttons sit 100 px apart, each placed its own width plus 400, 300, 200 or 100 px
        // left of the right edge; for example, on a 1280 screen with 80-wide buttons they land at
        // x = 800, 900, 1000 and 1100.
        scene.skillButtons[0].moveTo(scene.screenWidth - scene.skillButtons[0].getWidth() - 400.0f, scene.screenHeight - scene.skillButtons[0].getHeight() / 2.0f - 10.0f);
        scene.skillButtons[1].moveTo(scene.screenWidth - scene.skillButtons[1].getWidth() - 300.0f, scene.screenHeight - scene.skillButtons[1].getHeight() / 2.0f - 10.0f);
        scene.skillButtons[2].moveTo(scene.screenWidth - scene.skillButtons[2].getWidth() - 200.0f, scene.screenHeight - scene.skillButtons[2].getHeight() / 2.0f - 10.0f);
        scene.skillButtons[3].moveTo(scene.screenWidth - scene.skillButtons[3].getWidth() - 100.0f, scene.screenHeight - scene.skillButtons[3].getHeight() / 2.0f - 10.0f);
        // The loop covers all four upgrade levels, so skillButtons needs at least four entries; a
        // level of -1 hides its button.
        for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
            scene.skillButtons[i].setVisible(ItemData.upgradeLevels[i] >= 0);
        }
        scene.fireButton.setEnabled(true);
        scene.rocker.setEnabled(true);
        scene.spriteLayer.removeLayer(choiceOneButton);
        scene.spriteLayer.removeLayer(choiceTwoButton);
        scene.spriteLayer.removeLayer(choiceThreeButton);
        scene.spriteLayer.removeLayer(hpSlider);
        scene.spriteLayer.removeLayer(mpSlider);
        scene.spriteLayer.removeLayer(backButton);
        // The garbage-collection request runs only when a bitmap was actually released.
        if (background != null) {
            background.recycle();
            background = null;
            System.gc();
            System.out.println("exit set");
        }
    }

    public final boolean isVisible() {
        return visible;
    }
}

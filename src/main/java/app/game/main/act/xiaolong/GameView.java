/*
 * Runs the whole game on one background thread whose loop, on each pass, switches modes (menu, map
 * picker, level, story images, about, help, settings, game over, level pass), draws a frame,
 * advances the current mode and holds the frame to about 24 per second. Callers ask for a change
 * through setNextMode or by writing nextMode. run() tears down the old mode, builds the new one,
 * then records previousMode and mode, so a change takes effect at the start of the next pass.
 * Entering a level goes through enterLevel, which loads the map or boss scene, music, shared
 * bitmaps and the HUD from initGameObjects, and may schedule a story scene. Touch input is divided
 * by the static scaleX and scaleY into the fixed logical size set by updateScreenMetrics, and the
 * paused flag, written by lifecycle and surface callbacks, stops all work in the loop.
 */
package app.game.main.act.xiaolong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Timer;

import game.common.FontHelper;
import game.common.GameSurfaceView;
import game.common.LayerGroup;
import game.common.ScrollTextView;
import game.common.Settings;
import game.common.SoundManager;
import game.common.Sprite;
import jjx.game.loader.SceneLoader;
import jjx.game.sprite.Bullet;
import jjx.game.sprite.EffectSprite;
import jjx.game.sprite.Player;
import jjx.game.sprite.Rocker;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.bitmaps.TileBitmaps;
import jjx.game.main.act.xiaolongmod.R;

/**
 * Implements Runnable so this same object is the body of gameThread. onSurfaceCreated starts that
 * thread once per process, and run never returns.
 */
public final class GameView extends GameSurfaceView implements Runnable {


    public SkillShopScreen shopScreen;
    public InventoryScreen packetPanel;
    public SettingsScreen settingsScreen;

    public LevelSelectView mapSelectPanel;

    public MenuPanel menuPanel;
    public ShopPanel goldShopPanel;
    /**
     * Set by enterLevel when a boss scene is loaded and kept after the level ends, so the map
     * picker can choose boss story scenes on its next entry. Only the next enterLevel clears it.
     */
    public boolean bossMode;
    /**
     * Cleared at the start of each enterLevel. The map picker reads it together with
     * ItemData.counters to choose between the story scene for before a boss win and the one for
     * after it.
     */
    public boolean bossDefeated;
    public boolean hardMode; // challenge floor entered from the level picker: enemies respawn, more gold

    // Layers
    public LayerGroup uiLayer;
    public LayerGroup effectLayer;
    public LayerGroup spriteLayer;

    // Shared resources
    public Paint paint;

    public long levelStartTime;
    public int stageId;

    public Player playerSprite;
    public Player playerPreview;

    /**
     * Current mode, one of the MODE_ constants. It starts at 0, which matches no constant, so the
     * first unpaused pass always runs the entry branch for nextMode.
     */
    public int mode;
    /**
     * Requested mode, compared with mode on every pass of run. The value -10 matches no case, and
     * the thread is started only after onSurfaceCreated has set this to MODE_MENU.
     */
    public int nextMode = -10;
    /**
     * The mode that was left, written just before mode takes the value of nextMode.
     */
    public int previousMode;

    ContinuePrompt cgSprite;

    public Thread gameThread;

    /**
     * Milliseconds of the last frame, including the wait at the end of run. onDraw divides 1000 by
     * it for the frame-rate text.
     */
    public long frameDuration;
    public float screenWidth;
    public float screenHeight;
    public boolean showFps = false;

    public ArrayList sprites;
    public ArrayList pendingSprites;

    public ArrayList effects;
    public ArrayList dialogs;
    public long startTime;
    public long elapsedTime; // time spent on the level, set by RewardPanel
    public long timerStart;
    public int gameTick;

    /**
     * volatile because surface and lifecycle callbacks write it on the UI thread while the game
     * thread reads it at the top of every pass.
     */
    public volatile boolean paused;
    public long frameStart;
    /**
     * Shake state written by setShake and played out in run. shakeCount is the length of the
     * current burst in frames and shakeTick counts frames within that burst.
     */
    private int shakeCount;
    private int shakeTick;
    /**
     * Offset in pixels for each shake step. shakeDirection 0 shakes vertically and any other value
     * shakes horizontally.
     */
    private int shakeAmount;
    private int shakeDirection;
    /**
     * Set by startTimer. While it is set, run ends the level as a pass once timerLength
     * milliseconds have gone by since timerStart.
     */
    public boolean timerActive;
    public long timerLength = 8000L;

    // Sound effects and settings
    public SoundManager sounds;
    public Settings soundManager;
    /**
     * Left edge of the view in level coordinates. run eases it toward the player and clamps it to
     * the width of uiLayer.
     */
    public float cameraX;
    public float cameraY;
    /**
     * cameraX as it stood before this frame's camera step.
     */
    public float lastCameraX;
    /**
     * Counts frames spent in MODE_LOGO. Integer division by 60 picks which logo image is loaded.
     */
    public int logoFrame;
    public Bitmap logoBitmap;
    /**
     * Static, so it survives re-creation of the view and keeps onSurfaceCreated from building the
     * thread and settings a second time in the same process.
     */
    public static boolean initialized;
    public GoldCounter goldCounter;
    public CounterSprite comboPanel; // combo counter display
    public jjx.game.sprite.ButtonSprite[] skillButtons; // 4 skill button slots
    jjx.game.sprite.ButtonSprite fireButton; // fire/attack button
    Rocker rocker; // virtual joystick
    jjx.game.sprite.ButtonSprite gameMenuButton; // game menu button
    public XiaolongDialog dialogSprite; // current story dialog overlay
    public MediaPlayer bgMusic; // background music player
    public static GameActivity activity; // main game activity reference
    public ChaserSprite jinglingSprite;
    public int killCount;
    /**
     * Ratio of physical pixels to logical units, set by updateScreenMetrics. The touch handlers
     * divide by it and the logo drawing scales by it.
     */
    public static float scaleX, scaleY;
    public int levelGold = 0;
    public int unusedIndex = -1;
    public boolean unusedFlag;
    public boolean unusedBool;
    public boolean sceneReady; // set when story scene 1 ends
    public long unusedTime;
    public String bossName;
    public final int[] lock = new int[0];
    private static int[] spareInts1 = new int[150];
    private static int[] spareInts2 = new int[150];
    private static int[] spareInts3 = new int[150];

    /**
     * Lowest and highest player posY for each stageId, 18 entries in each array. Both are applied
     * on every in-game frame, so a stageId of 18 or more would index past both arrays.
     */
    public static int[] minLimits = { 294, 294, 294, 300, 300, 300, 304, 304, 304, 292, 292, 292, 292, 292, 292, 279, 279, 279 };
    public static int[] maxLimits = { 479, 479, 479, 480, 480, 480, 475, 475, 475, 477, 477, 477, 478, 478, 478, 455, 455, 455};

    public GameView(GameActivity activity1) {
        super(activity1);

        uiLayer = new LayerGroup();

        spriteLayer = new LayerGroup();

        effectLayer = new LayerGroup();

        sprites = new ArrayList();
        pendingSprites = new ArrayList();

        effects = new ArrayList();
        dialogs = new ArrayList();

        activity = activity1;

        // The window brightness is a constant 1.0, which is full brightness. The check only keeps
        // it from going below 0.2.
        float f = 1.0F;
        if (f < 0.2D)
            f = 0.2F;
        android.view.WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.screenBrightness = f;
        activity.getWindow().setAttributes(layoutparams);

        // Must run before initGameObjects, because every HUD position is computed from the logical
        // screenWidth and screenHeight set here.
        updateScreenMetrics();
    }

    /**
     * Replaces any current track: it stops the old player if it is playing, releases it, then
     * creates a looping player for resId. The new track starts only when bgMusicOn is set, so
     * soundManager must already exist. pauseMusic and resumeMusic later act on this same bgMusic.
     */
    private void playBgm(int resId) {
        if (bgMusic != null) {
            if (bgMusic.isPlaying()) {
                bgMusic.stop();
            }
            bgMusic.release();
            bgMusic = null;
        }
        bgMusic = MediaPlayer.create(activity, resId);
        bgMusic.setLooping(true);
        if (soundManager.bgMusicOn) {
            bgMusic.start();
        }
    }

    /**
     * Drops everything a level or the map picker built: cached item sprites, uiLayer contents, the
     * effect and sprite lists, and both bitmap sets. It is called at the start of enterLevel, on
     * entering the map picker, and on leaving a level for any mode except the pass screen.
     */
    private void resetGameData() {
        ItemData.clearSprites();
        uiLayer.clear();
        effects.clear();
        sprites.clear();
        pendingSprites.clear();
        GameBitmaps.recycleAll();
        TileBitmaps.recycleAll();
    }

    /**
     * Builds the HUD and panels of a level. It has to come after SceneLoader.loadAllSprites,
     * because every sprite here takes its frames from ItemData.spriteCache by scene name.
     */
    private void initGameObjects() {
        jinglingSprite = new ChaserSprite("jingling",
                ItemData.spriteCache.get(ItemData.indexOfScene("jingling")),
                GameView.this);
        // On stages 6 to 8 the companion is added only after story scene 11 has been seen; on
        // every other stage it is always added. Writing sceneIndex here also leaves it at 11 until
        // the next writer.
        if (stageId == 6 || stageId == 7 || stageId == 8) {
            XiaolongDialog.sceneIndex = 11;
            if (XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                spriteLayer.addLayer(jinglingSprite);
            }
        } else {
            spriteLayer.addLayer(jinglingSprite);
        }

        fireButton = new jjx.game.sprite.ButtonSprite("button_fire",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_fire")),
                GameView.this);
        fireButton.setTag("button_fire");
        // Anchored at its centre and placed so that its right and bottom edges sit 15 units inside
        // the bottom-right corner. For example, with screenWidth 800 and a button 200 wide, the
        // centre x is 800 - 100 - 15 = 685.
        fireButton.setAnchor(118, 118);
        fireButton.moveTo(this.screenWidth - this.fireButton.getWidth() / 2 - 15.0F,
                this.screenHeight - this.fireButton.getHeight() / 2 - 15.0F);

        fireButton.setVisible(true);

        spriteLayer.addLayer(fireButton);

        rocker = new Rocker("rocker",
                ItemData.spriteCache.get(ItemData.indexOfScene("rocker")),
                GameView.this);
        rocker.setTag("rocker");
        rocker.setAnchor(178, 178);
        // The joystick centre is half its size in from the left edge and from the bottom edge.
        // resetCenter follows moveTo, so it works from the final position.
        rocker.moveTo(this.rocker.getWidth() / 2, this.screenHeight - this.rocker.getHeight() / 2.0F);
        rocker.resetCenter();
        rocker.setState(0);

        rocker.setVisible(true);

        spriteLayer.addLayer(rocker);

        // Loads the stored skill levels before the buttons are built, because the loop below
        // decides each button's visibility from ItemData.upgradeLevels.
        Settings.loadSkills();
        skillButtons = new jjx.game.sprite.ButtonSprite[4];
        skillButtons[0] = new jjx.game.sprite.ButtonSprite("button_skill_0",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_skill_0")),
                GameView.this);
        skillButtons[0].setTag("button_skill_0");
        skillButtons[0].setAnchor(65, 65);
        // The four skill buttons sit on one row, 10 units above the bottom edge, with x offsets
        // stepping by 100. For screenWidth 800 and a button width w, the first button is at x =
        // 400 - w and the last at x = 700 - w.
        skillButtons[0].moveTo(this.screenWidth - this.skillButtons[0].getWidth() - 400.0F,
                this.screenHeight - this.skillButtons[0].getHeight() / 2.0F -  10.0F);
        skillButtons[1] = new jjx.game.sprite.ButtonSprite("button_skill_1",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_skill_1")),
                GameView.this);
           skillButtons[1].setTag("button_skill_1");

        skillButtons[1].moveTo(this.screenWidth - this.skillButtons[1].getWidth() - 300.0F,
                this.screenHeight - this.skillButtons[1].getHeight() / 2.0F -  10.0F);
           skillButtons[1].setAnchor(65, 65);
        skillButtons[2] = new jjx.game.sprite.ButtonSprite("button_skill_2",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_skill_2")),
                GameView.this);
            skillButtons[2].setTag("button_skill_2");

        skillButtons[2].moveTo(this.screenWidth - this.skillButtons[2].getWidth() - 200.0F,
                this.screenHeight - this.skillButtons[2].getHeight() / 2.0F -  10.0F);
           skillButtons[2].setAnchor(65, 65);
        skillButtons[3] = new jjx.game.sprite.ButtonSprite("button_skill_3",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_skill_3")),
                GameView.this);
           skillButtons[3].setTag("button_skill_3");

        skillButtons[3].moveTo(this.screenWidth - this.skillButtons[3].getWidth() - 100.0F,
                this.screenHeight - this.skillButtons[3].getHeight() / 2.0F -  10.0F);
           skillButtons[3].setAnchor(65, 65);

            // A non-negative upgrade level marks the skill as owned, so its button is shown,
            // enabled and fully opaque; a negative level hides and disables it. The index walks
            // upgradeLevels, so that array must not be longer than the four buttons.
            for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
                if (ItemData.upgradeLevels[i] >= 0) {
                    skillButtons[i].setAlpha(255);
                    skillButtons[i].setVisible(true);
                    skillButtons[i].setEnabled(true);
                } else {
                    skillButtons[i].setVisible(false);
                    skillButtons[i].setEnabled(false);
                }
            }

        for (int i = 0; i < skillButtons.length; i++)
            spriteLayer.addLayer(skillButtons[i]);

        // The level display gets the tag "text" and goes on spriteLayer. The gold counter goes on
        // uiLayer, which run pauses, shakes and re-sorts.
        PlayerLevelCounter levelCounter = new PlayerLevelCounter(GameView.this);
        levelCounter.setTag("text");
        spriteLayer.addLayer(levelCounter);

        goldCounter = new GoldCounter(GameView.this);
        uiLayer.addLayer(goldCounter);

        comboPanel = new CounterSprite("lianjie",
                ItemData.spriteCache.get(ItemData.indexOfScene("lianjie")),
                GameView.this);

        gameMenuButton = new jjx.game.sprite.ButtonSprite("button_gamemenu",
                ItemData.spriteCache.get(ItemData.indexOfScene("button_gamemenu")),
                GameView.this);
        gameMenuButton.setTag("button_gamemenu");
        gameMenuButton.setAnchor(86, 86);
        // Sits near the top of the screen: centre x = half its width + 310, centre y = half its
        // height + 30.
        gameMenuButton.moveTo(gameMenuButton.getWidth() / 2 + 310, this.gameMenuButton.getHeight() / 2 +  30);
        spriteLayer.addLayer(gameMenuButton);

        // Menu panel (pause menu)
        menuPanel = new MenuPanel(GameView.this);
        spriteLayer.addLayer(menuPanel);

        goldShopPanel = new ShopPanel(GameView.this);

        spriteLayer.addLayer(goldShopPanel);

        shopScreen = new SkillShopScreen(GameView.this);

        shopScreen.setTag("shop");
        spriteLayer.addLayer(shopScreen);

        packetPanel = new InventoryScreen(GameView.this);


        packetPanel.setTag("packet");

        spriteLayer.addLayer(packetPanel);

        settingsScreen = new SettingsScreen(GameView.this);
        spriteLayer.addLayer(settingsScreen);

    }

    /**
     * Reorders uiLayer by each sprite's Y value, swapping entries into slot i. k is the slot of the
     * smallest Y found so far, which after a swap is slot i. This runs every frame after the update.
     */
    private void sortByDepth() {
        for (int i = 0; i < uiLayer.getLayerCount(); i++) {
            int j = uiLayer.getLayerCount() - 1;
            int k = i;

            while (j > i) {
                Sprite sprite = uiLayer.getLayer(j);

                Sprite sprite1 = uiLayer.getLayer(k);

                if (sprite.getY() < sprite1.getY()) {
                    uiLayer.swapLayers(i, j);

                    k = i;
                }
                j--;
            }
        }
    }

    /**
     * Mode ids held in mode and nextMode. run switches on them twice per change: once to tear down
     * the old mode and once to build the new one.
     */
    private static final int MODE_LOGO = -3;
	private static final int MODE_MAP_SELECT = 3;
    private static final int MODE_INGAME = 1;
    private static final int MODE_ABOUT = 4;
    private static final int MODE_GAMESET = 8;
    private static final int MODE_CGSHOW1 = 5;
    private static final int MODE_CGSHOW0 = 6;
    private static final int MODE_CGSHOW2 = 7;
	private static final int MODE_INHELP = -2;
    private static final int MODE_GAMEOVER = 9;
	private static final int MODE_MENU = -1;
	private static final int MODE_GAMEPASS = 2;

	

    @Override
    public final void onSurfaceCreated() {

        paused = false;

        // initialized is static, so the game thread and settings are created only once per
        // process. Later surface re-creations during a level only show the pause menu and pause
        // uiLayer, as resumeGame does: not over an active story dialog.
        if (!initialized) {
            initialized = true;

            // Both sound objects exist before the thread starts, because the MODE_MENU entry on
            // that thread calls playBgm, which reads soundManager.bgMusicOn.
            sounds = new SoundManager(GameView.this);

            soundManager = new Settings(GameView.this);
            soundManager.loadSettings();

            // Reads back the flag that the MODE_CGSHOW2 entry writes, so gameStarted survives
            // between runs of the app.
            SharedPreferences sharedpreferences = activity.getSharedPreferences("startgame", Context.MODE_PRIVATE);
            soundManager.gameStarted = sharedpreferences.getBoolean("startgame", false);

            paint = new Paint();
            nextMode = MODE_MENU;

            gameThread = new Thread(GameView.this);
            gameThread.start();
            return;
        }
        // On a surface that returns mid-level, the pause menu is shown and uiLayer frozen. This is
        // skipped while a story dialog is active, so the dialog is not covered.
        if (mode == MODE_INGAME && (dialogSprite == null || !dialogSprite.isActive())) {

            menuPanel.setVisible(true);
            uiLayer.setPaused(true);
        }
    }

    @Override
    public final void onTouchDown(float x, float y) {
        // Converts screen pixels to the logical space that sprites use. For example, a touch at x
        // 600 with scaleX 1.5 is passed on as 400.
        effectLayer.onPress(x / scaleX, y / scaleY);
    }

    /**
     * Only records the request. run acts on it at the start of its next unpaused pass, so after
     * several calls in one frame only the last one counts.
     */
    public final void setNextMode(int i) {
        nextMode = i;
    }

    /**
     * Starts a shake that run plays out in shrinking bursts. shakeTick is not reset here, so a
     * call made during a shake carries on the current tick count.
     */
    public final void setShake(int count, int amount, int direction) {

        shakeCount = count;
        shakeAmount = amount;
        shakeDirection = direction;
    }

    /**
     * Arms the level-end timer. run moves to MODE_GAMEPASS once more than l milliseconds have
     * passed since this call, and only while in MODE_INGAME.
     */
    public final void startTimer(long l) {
        timerActive = true;
        timerStart = System.currentTimeMillis();
        timerLength = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // The logo screen is drawn with the canvas scaled by scaleX and scaleY, so the bitmap can
        // be centred in logical units. The save and restore pair keeps that scale from leaking
        // into the next frame.
        if (mode == MODE_LOGO) {
            canvas.save();
            canvas.scale(GameView.scaleX, GameView.scaleY, 0, 0);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(this.logoBitmap, (this.screenWidth - this.logoBitmap.getWidth()) / 2.0F, (this.screenHeight - this.logoBitmap.getHeight()) / 2.0F, this.paint);
            canvas.restore();
        } else {
            // Every other mode clears the canvas and draws only effectLayer. The red 20-unit paint
            // is set each frame for the optional frame-rate text.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            effectLayer.render(canvas, paint);
            paint.setColor(Color.RED);
            paint.setTextSize(20F);
        }
        // The zero check avoids a division by zero. A 41 ms frame shows 1000 / 41 = 24.
        if (showFps && frameDuration != 0L)
            canvas.drawText((new StringBuilder()).append("帧率").append(1000L / frameDuration).toString(), 0.0F,
                    screenHeight - 20.0F, paint);
    }

    /**
     * Tests only the player against the bullet. On a hit, the player takes the bullet's damage and
     * the method returns true. Rect.intersect also shrinks the Rect that playerSprite.getBounds()
     * returned down to the overlap whenever it returns true.
     */
    public final boolean checkCollision(Bullet bullet1) {
        boolean flag = false;

                if (playerSprite.getBounds().intersect(bullet1.getBounds())) {

                    playerSprite.takeHit(bullet1, bullet1.damage);
                    flag = true;
                }

        return flag;
    }


    @Override
    public final void onSurfaceDestroyed() {
        // Stops the loop's work and the music without ending the thread; onSurfaceCreated clears
        // paused again.
        paused = true;
        pauseMusic();
    }

    @Override
    public final void onTouchMove(float x, float y) {

        effectLayer.onTouchMove(x / scaleX, y / scaleY);
    }

    @Override
    protected final void onTouchUp(float x, float y) {
        effectLayer.onRelease(x / scaleX, y / scaleY);
    }

    /**
     * Works with a fixed logical size: 800 by 480 in landscape and 480 by 800 in portrait, with
     * the scale being the physical size divided by the logical size. For example, a 1600 by 960
     * landscape screen gives scaleX = scaleY = 2.0. In any other orientation, screenWidth and
     * screenHeight stay in physical pixels and the static scales keep their earlier values.
     */
    public final void updateScreenMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaleX = screenWidth / 800.0F;
            scaleY = screenHeight / 480.0F;
            screenWidth = 800.0F;
            screenHeight = 480.0F;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scaleX = screenWidth / 480.0F;
            scaleY = screenHeight / 800.0F;
            screenWidth = 480.0F;
            screenHeight = 800.0F;
        }
    }

    /**
     * Called from run on entering MODE_INGAME. It chooses the scene from bossName or stageId,
     * loads that scene's sprites, starts the matching music, may schedule a story scene, resets
     * per-level counters, loads shared bitmaps, and only then builds the HUD, which needs both the
     * sprites and the bitmaps.
     */
    public final void enterLevel() {
        bossMode = false;
        bossDefeated = false;
        resetGameData();


        // A non-null bossName selects a boss scene and boss music; otherwise the scene name is
        // "map" followed by stageId, so stageId 3 loads "map3".
        if (bossName != null) {
            bossMode = true;
            SceneLoader.loadScene(GameView.this, bossName);
        } else {
            SceneLoader.loadScene(GameView.this, (new StringBuilder("map")).append(stageId).toString());
        }
        SceneLoader.loadAllSprites(GameView.this);
        if (bossName != null) {

            playBgm(R.raw.boss_back);

        } else {

            playBgm(R.raw.game_back);

        }

        // On stage 0, the tutorial scene 22 is prepared if it has not been seen, and
        // TutorialSceneTask runs it 1.5 seconds later on a Timer thread.
        if (stageId == 0) {
            XiaolongDialog.sceneIndex = 22;
            if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                dialogSprite = new XiaolongDialog(GameView.this);
                (new Timer()).schedule(new TutorialSceneTask(GameView.this), 1500L);
            }
        }

        // Each known boss scene name maps to one story scene index. The dialog is built now and
        // started 1.5 seconds later by a timer task, unless that scene has already been seen.
        // sceneIndex is set before each XiaolongDialog is constructed.
        if (bossName != null && bossName.contains("map_boss_")) {
           Settings.loadGuts();
            if (bossName.equals("map_boss_gut")) {
                XiaolongDialog.sceneIndex = 24;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }


            if (bossName.equals("map_boss_0")) {
                XiaolongDialog.sceneIndex = 2;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    // For the first boss, scene 2 plays on the first visit. On any later visit,
                    // scene 4 is started without its own seen check.
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                } else {
                    XiaolongDialog.sceneIndex = 4;
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }

            if (bossName.equals("map_boss_1")) {
                XiaolongDialog.sceneIndex = 7;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }

            if (bossName.equals("map_boss_2")) {
                XiaolongDialog.sceneIndex = 10;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StoryScene10Task(GameView.this), 1500L);
                }
            }

            if (bossName.equals("map_boss_3")) {
                XiaolongDialog.sceneIndex = 13;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }

            if (bossName.equals("map_boss_4")) {
                XiaolongDialog.sceneIndex = 17;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }

            if (bossName.equals("map_boss_5")) {
                XiaolongDialog.sceneIndex = 19;
                if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                    dialogSprite = new XiaolongDialog(GameView.this);
                    (new Timer()).schedule(new StorySceneTask(GameView.this), 1500L);
                }
            }
        }
        // Cleared so that the next enterLevel loads a normal map unless a boss name is set again.
        bossName = null;
        effects.clear();
        levelStartTime = System.currentTimeMillis();
        // uiLayer starts fully transparent with fadeIn set. Kill count, gold, timer and tick are
        // reset for the new level.
        uiLayer.setAlpha(0);
        uiLayer.fadeIn = true;
        ItemData.enabled = false;
        gameTick = 0;
        timerActive = false;
        killCount = 0;
        levelGold = 0;
        // Each block below decodes its group only when the group's guard field is null. Any asset
        // that fails to open ends the whole try, and the remaining bitmaps are not loaded.
        GameBitmaps.recycleAll();
        try {
            if (GameBitmaps.enemyHpBack == null) {
                GameBitmaps.enemyHpBack = BitmapFactory
                        .decodeStream(getContext().getAssets().open("enemy_ui_back.png"));
                GameBitmaps.enemyHpBar = BitmapFactory.decodeStream(getContext().getAssets().open("enemy_ui_hp.png"));
            }
            if (GameBitmaps.levelIcon0 == null) {
                GameBitmaps.levelIcon0 = BitmapFactory.decodeStream(getContext().getAssets().open("S.png"));
                GameBitmaps.levelIcon1 = BitmapFactory.decodeStream(getContext().getAssets().open("A.png"));
                GameBitmaps.levelIcon2 = BitmapFactory.decodeStream(getContext().getAssets().open("B.png"));
                GameBitmaps.levelIcon3 = BitmapFactory.decodeStream(getContext().getAssets().open("C.png"));
                GameBitmaps.levelIcon4 = BitmapFactory.decodeStream(getContext().getAssets().open("D.png"));
            }
            if (GameBitmaps.hpBar == null) {
                GameBitmaps.hpBar = BitmapFactory.decodeStream(getContext().getAssets().open("ui_xue.png"));
                GameBitmaps.mpBar = BitmapFactory.decodeStream(getContext().getAssets().open("ui_lang.png"));
                GameBitmaps.expBar = BitmapFactory.decodeStream(getContext().getAssets().open("ui_jy.png"));
            }
            // ironArmor guards the whole group of equipment, potion, digit and panel bitmaps, so
            // all of them are decoded together or not at all.
            if (GameBitmaps.ironArmor == null) {

                GameBitmaps.ironBracer = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujian.png"));
                GameBitmaps.ironHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("tie_toukui.png"));
                GameBitmaps.ironArmor = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujia.png"));
                GameBitmaps.ironSword = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fushou.png"));
                GameBitmaps.ironBoots = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujiao.png"));
                GameBitmaps.copperBracer = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujian.png"));
                GameBitmaps.copperArmor = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujia.png"));// 铜护甲
                GameBitmaps.copperSword = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fushou.png"));
                GameBitmaps.copperHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("tong_toukui.png"));
                GameBitmaps.copperBoots = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujiao.png"));
                GameBitmaps.silverBracer = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujian.png"));
                GameBitmaps.silverHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("yin_toukui.png"));
                GameBitmaps.silverSword = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fushou.png"));
                GameBitmaps.silverArmor = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujia.png"));// 银护甲
                GameBitmaps.silverBoots = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujiao.png"));
                GameBitmaps.goldBracer = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujian.png"));
                GameBitmaps.goldHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("jin_toukui.png"));
                GameBitmaps.goldSword = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fushou.png"));
                GameBitmaps.goldArmor = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujia.png"));// 金护甲
                GameBitmaps.goldBoots = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujiao.png"));
                GameBitmaps.healthPotionBasic = BitmapFactory.decodeStream(getContext().getAssets().open("hp0.png"));
                GameBitmaps.manaPotionBasic = BitmapFactory.decodeStream(getContext().getAssets().open("mp0.png"));
                GameBitmaps.healthPotionMid = BitmapFactory.decodeStream(getContext().getAssets().open("hp1.png"));
                GameBitmaps.manaPotionMid = BitmapFactory.decodeStream(getContext().getAssets().open("mp1.png"));
                GameBitmaps.healthPotionHigh = BitmapFactory.decodeStream(getContext().getAssets().open("hp2.png"));
                GameBitmaps.manaPotionHigh = BitmapFactory.decodeStream(getContext().getAssets().open("mp2.png"));
                GameBitmaps.enemyDamageDigits = BitmapFactory.decodeStream(getContext().getAssets().open("baojishuzi001.png"));
                GameBitmaps.playerDamageDigits = BitmapFactory.decodeStream(getContext().getAssets().open("baojishuzi005.png"));
                GameBitmaps.selectionFrame = BitmapFactory.decodeStream(getContext().getAssets().open("waikuangdf001.png"));
                GameBitmaps.bossHpBack = BitmapFactory.decodeStream(getContext().getAssets().open("BOSSxuetiao001.png"));
                GameBitmaps.bossHpBar = BitmapFactory.decodeStream(getContext().getAssets().open("BOSSxuetiao002.png"));
                GameBitmaps.sliderTrack = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui001.png"));
                GameBitmaps.sliderKnob = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui011.png"));
                GameBitmaps.sliderDigits = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui015.png"));
                GameBitmaps.goldDigits = BitmapFactory.decodeStream(getContext().getAssets().open("jinqujinbishuzi001.png"));

                GameBitmaps.dialogBackground = BitmapFactory.decodeStream(getContext().getAssets().open("xitongcaidandf001.png"));

                GameBitmaps.goldPanel = BitmapFactory.decodeStream(getContext().getAssets().open("jinbixianshi0013.png"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The HUD is built only after the scene sprites and bitmaps are in place. The saved
        // inventory, role and skill counts are then loaded over the fresh objects.
        initGameObjects();
        soundManager.loadPacket();
        soundManager.loadRole();
        soundManager.loadSkillUserNum();
        startTime = System.currentTimeMillis();

        // first level before the tutorial scene has been seen
        if (stageId == 0 && !XiaolongDialog.sceneDone[24]) {

            // In this first-level tutorial, every skill is set to level 5, the skill buttons are
            // refreshed so all of them show, the player gets 50 hp and 1000000 gold, and the role
            // and skills are saved at once.
            for (int i = 0; i < ItemData.upgradeLevels.length; i++)
                ItemData.upgradeLevels[i] = 5;



            for (int i = 0; i < ItemData.upgradeLevels.length; i++) {
                if (ItemData.upgradeLevels[i] >= 0) {
                    skillButtons[i].setAlpha(255);
                    skillButtons[i].setVisible(true);
                    skillButtons[i].setEnabled(true);
                } else {
                    skillButtons[i].setVisible(false);
                    skillButtons[i].setEnabled(false);
                }
            }

            playerSprite.hp = 50;
            packetPanel.gold = 1000000;
            soundManager.saveRole();
            Settings.saveSkills();

        }



    }







    public final void vibrate() {
        // Vibrates for 300 ms when vibration is on in the settings. "vibrator" is the name of the
        // system vibrator service.
        if (soundManager.vibrateOn)
            ((Vibrator)activity.getSystemService("vibrator")).vibrate(300L);
    }

   /**
    * Same as onSurfaceDestroyed: it stops the loop's work and pauses the music.
    */
   public final void pauseGame() {
        paused = true;
        pauseMusic();
    }

  /**
   * Restarts the loop. Inside a level it shows the pause menu unless a story dialog is active, and
   * puts the joystick thumb back at its centre so no held direction carries over.
   */
  public final void resumeGame() {
        paused = false;
        if (mode == MODE_INGAME) {
            if (dialogSprite == null || !dialogSprite.isActive()) {
                menuPanel.setVisible(true);
                uiLayer.setPaused(true);
            }
            rocker.thumbX = this.rocker.centerX;
            this.rocker.thumbY = this.rocker.centerY;
        }
        resumeMusic();
    }

    public final void pauseMusic() {
        if (bgMusic != null && bgMusic.isPlaying()) {
            bgMusic.pause();
        }
    }

    public final void resumeMusic() {
        // A null soundManager, which means before onSurfaceCreated has run, does not block the
        // music. A set soundManager allows it only when bgMusicOn is set.
        if ((soundManager == null || soundManager.bgMusicOn) && bgMusic != null && !bgMusic.isPlaying()) {
            bgMusic.start();
        }
    }

    /**
     * Asks for a purchase amount in an EditText that BuyAmountListener reads when the positive
     * button is pressed. Building and showing an AlertDialog needs a thread with a Looper,
     * normally the UI thread.
     */
    public final void showBuyDialog() {
        View view = LayoutInflater.from(GameView.activity).inflate(R.layout.editbox_layout, null);
        EditText edittext = (EditText) view.findViewById(R.id.editText1);
        edittext.setHint("请输入购买数量");
        (new android.app.AlertDialog.Builder(GameView.activity)).setTitle("购买药品").setView(view)
                .setPositiveButton("确定", new BuyAmountListener(GameView.this, edittext))
                .setNegativeButton("取消", null).create().show();
    }

    @Override
    public final void run() {
        // Loops forever. While paused the body does nothing and the check repeats at once.
        // Otherwise each pass runs a mode change if one is pending, then draws, updates and waits.
        do {
            if (!paused) {
                frameStart = System.currentTimeMillis();


                if (nextMode != mode) {
                    // Tear-down of the mode being left. Modes without a case keep their layers as
                    // they are.
                    switch (mode) {

                     case MODE_LOGO:
                        if (logoBitmap != null) {
                            logoBitmap.recycle();
                            logoBitmap = null;
                        }
                        break;


                    case MODE_MENU:
                        uiLayer.clear();
                        break;
                    case MODE_INGAME:
                        // Leaving a level for the pass screen keeps all of its sprites, so the
                        // reward panel is drawn over the finished level. Any other exit clears
                        // them.
                        if (nextMode != MODE_GAMEPASS)
                            resetGameData();
                        break;
                    case MODE_MAP_SELECT:
                        TileBitmaps.recycleAll();
                        effectLayer.clear();
                        spriteLayer.clear();
                        uiLayer.clear();
                        break;
                    // The three story-image modes share one ContinuePrompt, which is released and
                    // removed from effectLayer here.
                    case MODE_CGSHOW1:
					case MODE_CGSHOW0:
					case MODE_CGSHOW2:
                        cgSprite.release();
                        effectLayer.removeLayer(cgSprite);
                        break;
                    }
                }


                if (nextMode != mode) // new mode entry initialization
                {
                    // Set-up of the new mode. It runs in the same pass as the tear-down, before
                    // mode itself changes.
                    switch (nextMode) {
                    case MODE_LOGO:
                        EffectSprite logoSprite = new EffectSprite("logosprite",
                                SceneLoader.loadSpriteData(getContext(), "logosprite"), this);

                        logoSprite.moveTo(screenWidth * 0.5F - 28F,
                                screenHeight * 0.5F + 50F);

                        effectLayer.addLayer(logoSprite);
                        break;
                    case MODE_MENU:
                        SceneLoader.loadScene(this, "menu");
                        playBgm(R.raw.menu_back);
                        break;
					case MODE_INGAME:
                        enterLevel();
						break;

                    case MODE_CGSHOW1:
                        try {

                            // Each story image is decoded from assets into a ContinuePrompt added
                            // to effectLayer at alpha 0. The image for MODE_CGSHOW0 starts one
                            // full width to the left of the screen, and the other two start at the
                            // origin.
                            cgSprite = new ContinuePrompt(this, "cg3.jpg",
                                    BitmapFactory.decodeStream(getContext().getAssets().open("cg3.jpg")));
                            cgSprite.setPosition(0.0F, 0.0F, 0.0F);
                            cgSprite.setAlpha(0);
                            effectLayer.addLayer(cgSprite);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;


                    case MODE_CGSHOW0:
                        try {

                            cgSprite = new ContinuePrompt(this, "CG2.jpg",
                                    BitmapFactory.decodeStream(getContext().getAssets().open("CG2.jpg")));
                            cgSprite.setPosition(-cgSprite.getWidth(), 0.0F, 0.0F);
                            cgSprite.setAlpha(0);
                            effectLayer.addLayer(cgSprite);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;


                    case MODE_CGSHOW2:
                        try {

                            cgSprite = new ContinuePrompt(this, "CG1.jpg",
                                    BitmapFactory.decodeStream(getContext().getAssets().open("CG1.jpg")));
                            cgSprite.setPosition(0.0F, 0.0F, 0.0F);
                            cgSprite.setAlpha(0);
                            effectLayer.addLayer(cgSprite);
                            // Reaching CG1 records "startgame" in preferences. onSurfaceCreated
                            // reads it back into soundManager.gameStarted on the next start.
                            soundManager.gameStarted = true;
                            SharedPreferences.Editor edit = activity.getSharedPreferences("startgame", Context.MODE_PRIVATE).edit();
                            edit.putBoolean("startgame", soundManager.gameStarted);
                            edit.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;


                    case MODE_GAMEOVER:
                        // Clears all three layers and leaves only the game-over screen on uiLayer.
                        spriteLayer.clear();
                        effectLayer.clear();
                        uiLayer.clear();
                         uiLayer.addLayer(new GameOverScreen(this));

                        break;
					case MODE_ABOUT:
                        SceneLoader.loadScene(this, "about");
                        // The About screen is a scrolling text box inset from the screen edges,
                        // plus a return button at (40, screenHeight - 40) scaled to half size
                        // around that same point, so its centre stays put.
                        ScrollTextView scrollTxt = new ScrollTextView(50, 10, (int) screenWidth - 20,
                                (int) screenHeight - 50);
                        scrollTxt.setStyle(new FontHelper(30));
                        scrollTxt.setText("版本号：1.0||示例工作室");
                        uiLayer.addLayer(scrollTxt);
                        jjx.game.sprite.ButtonSprite aboutButtons = new jjx.game.sprite.ButtonSprite("button_return",
                                SceneLoader.loadSpriteData(getContext(), "button_return"), this);
                        aboutButtons.setAnchor(35, 35);
                        aboutButtons.moveTo(40.0F, screenHeight - 40.0F);
                        aboutButtons.setScaleX(0.5f);
                        aboutButtons.setScaleY(0.5f);
                        aboutButtons.setScalePivot(new PointF(40.0F, screenHeight - 40.0F));
                        uiLayer.addLayer(aboutButtons);
                        break;
					 case MODE_MAP_SELECT:
                        // Before the picker is shown, everything left from a level or an earlier
                        // picker is dropped. The picker's four tile bitmaps are then decoded only
                        // if the background is missing.
                        resetGameData();
                        spriteLayer.clear();
                        uiLayer.clear();
                        effectLayer.clear();
                        try {
                            if (TileBitmaps.background == null) {
                                TileBitmaps.background = BitmapFactory
                                        .decodeStream(getContext().getAssets().open("guankxuanze003.png"));
                                TileBitmaps.mobTitle = BitmapFactory
                                        .decodeStream(getContext().getAssets().open("guankxuanze004.png"));
                                TileBitmaps.kingTitle = BitmapFactory
                                        .decodeStream(getContext().getAssets().open("guankxuanze005.png"));
                                TileBitmaps.selectionFrame = BitmapFactory
                                        .decodeStream(getContext().getAssets().open("guankxuanze008.png"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        SceneLoader.loadScene(this, "map_select");

                        playBgm(R.raw.menu_back);
                        mapSelectPanel = new LevelSelectView(this);
                        spriteLayer.addLayer(mapSelectPanel);

                        Settings.loadGuts();

                        XiaolongDialog.sceneIndex = 0;

                        // Story scene 0 takes priority on the first visit. Only after it has been
                        // seen can the boss-related scenes below be chosen.
                        if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                            dialogSprite = new XiaolongDialog(this);

                            spriteLayer.addLayer(dialogSprite);
                            dialogSprite.startScene(0);

                        } else {

                            // After a boss fight, each story scene triggers from the per-stage
                            // progress counters and bossDefeated, and only if it has not been seen
                            // yet. Several checks can match in the same pass, in which case the
                            // last one to match sets dialogSprite.
                            if (bossMode) {
                                // Scene 25 needs scene 23 already seen, counters[0] at 0 and
                                // counters[1] negative.
                                if (ItemData.counters[0] == 0 && ItemData.counters[1] < 0) {
                                    if (XiaolongDialog.sceneDone[23]) {
                                        XiaolongDialog.sceneIndex = 25;
                                        if (!XiaolongDialog.sceneDone[25]) {
                                            dialogSprite = new XiaolongDialog(this);

                                            spriteLayer.addLayer(dialogSprite);
                                            dialogSprite.startScene(25);

                                        }
                                    }
                                }

                                if (ItemData.counters[3] < 0 && ItemData.counters[2] >= 0 && !bossDefeated) {

                                    XiaolongDialog.sceneIndex = 3;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(3);

                                    }
                                }

                                // Example: after a boss win with counters[3] equal to 0 and
                                // counters[2] at 1, scene 5 starts if it has not yet been seen.
                                if (ItemData.counters[3] == 0 && ItemData.counters[2] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 5;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(5);

                                    }
                                }
                                if (ItemData.counters[6] == 0 && ItemData.counters[5] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 8;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(8);

                                    }
                                }

                                if (ItemData.counters[9] == 0 && ItemData.counters[8] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 11;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(11);

                                    }
                                }
                                if (ItemData.counters[12] < 0 && ItemData.counters[11] >= 0 && !bossDefeated) {

                                    XiaolongDialog.sceneIndex = 14;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(14);

                                    }
                                }

                                if (ItemData.counters[12] == 0 && ItemData.counters[11] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 15;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(15);

                                    }
                                }

                                if (ItemData.counters[15] == 0 && ItemData.counters[14] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 18;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(18);

                                    }
                                }

                                // The last stage's counter chooses between scene 21, when
                                // counters[17] is 0 and there was no win, and scene 20, when
                                // counters[17] is positive and there was a win.
                                if (ItemData.counters[17] == 0 && !bossDefeated) {

                                    XiaolongDialog.sceneIndex = 21;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(21);

                                    }
                                }

                                if (ItemData.counters[17] > 0 && bossDefeated) {

                                    XiaolongDialog.sceneIndex = 20;
                                    if (!XiaolongDialog.sceneDone[XiaolongDialog.sceneIndex]) {
                                        dialogSprite = new XiaolongDialog(this);

                                        spriteLayer.addLayer(dialogSprite);
                                        dialogSprite.startScene(20);

                                    }
                                }


                            }
                        }

                        break;
                    case MODE_GAMESET:
                        // Clears all three layers, then loads the settings scene.
                        spriteLayer.clear();
                        uiLayer.clear();
                        effectLayer.clear();
                        SceneLoader.loadScene(this, "gameset");
                        break;
                    case MODE_INHELP:
                        // The help screen reuses the return-button layout of the About screen.
                        SceneLoader.loadScene(this, "help");
                        jjx.game.sprite.ButtonSprite helpButtons = new jjx.game.sprite.ButtonSprite("button_return",
                                SceneLoader.loadSpriteData(getContext(), "button_return"), this);
                        helpButtons.setAnchor(35, 35);
                        helpButtons.moveTo(40.0F, screenHeight - 40.0F);
                        helpButtons.setScaleX(0.5f);
                        helpButtons.setScaleY(0.5f);
                        helpButtons.setScalePivot(new PointF(40.0F, screenHeight - 40.0F));
                        uiLayer.addLayer(helpButtons);
                        break;
                    case MODE_GAMEPASS:
                        // Shows the reward panel centred on screen and pauses uiLayer, which stops
                        // camera movement and level updates while the panel is up. A failed decode
                        // leaves the mode changed but with no panel.
                        Bitmap image = null;

                        try {
                            image = BitmapFactory.decodeStream(getContext().getAssets().open("tongguanshengli001.png"));
                            RewardPanel rewardPanel = new RewardPanel(this, "tongguanshengli001.png", image);
                            rewardPanel.setTag("overpanel");
                            rewardPanel.setPosition((GameView.this.screenWidth - rewardPanel.getWidth()) / 2.0F, (GameView.this.screenHeight - rewardPanel.getHeight()) / 2.0F, 0.0F);
                            spriteLayer.addLayer(rewardPanel);
                            uiLayer.setPaused(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                    }
                    // Runs after both switches, so tear-down code sees the old mode and set-up
                    // code has already built what the new mode needs.
                    previousMode = mode;
                    mode = nextMode;
                }

                // --- Render ---
                Canvas canvas = null;
                try {
                    // Locks the full view rectangle. onDraw runs while holding the holder's
                    // monitor, and the canvas is posted in finally, so a drawing exception still
                    // releases it.
                    canvas = holder.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));

                    if (canvas != null) {
                        synchronized (holder) {
                            onDraw(canvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }


                //update

                if (mode == MODE_LOGO) {
                    try {
                        logoFrame++;
                        if (logoBitmap != null) {
                            logoBitmap.recycle();
                            logoBitmap = null;
                        }
                        logoBitmap = BitmapFactory
                                .decodeStream(getContext().getAssets().open("logo" + logoFrame / 60 + ".jpg"));

                    } catch (Exception e) {
                        // no further logo image: go on to the menu
                        if (logoBitmap != null) {
                            logoBitmap.recycle();
                            logoBitmap = null;
                        }
                        // Resetting logoFrame lets a later entry into MODE_LOGO start again from
                        // the first image.
                        logoFrame = 0;
                        nextMode = MODE_MENU;
                    }

                } else {

                // Camera and level updates happen only while uiLayer is not paused, so the pause
                // menu and the pass screen freeze the level.
                if (!uiLayer.isPaused() && mode == MODE_INGAME)
                {
                    lastCameraX = cameraX;
                    if (playerSprite != null) {
                        // Facing 1 keeps the player two thirds of the way across the view, and the
                        // other facing keeps the player one third of the way across. Each frame
                        // the camera moves a tenth of the gap to its target, capped at 25, and is
                        // never left on the far side of the target.
                        if (playerSprite.getFacing() == 1) {
                            // Example: with screenWidth 800, posX 1000 and cameraX 600, the target
                            // is 1000 - 533.3 = 466.7 and the step is 133.3 / 10 = 13.3, so
                            // cameraX becomes 586.7.
                            float f = Math.abs(cameraX - (playerSprite.posX - screenWidth * 2.0F / 3.0F)) / 10F;
                            if (f > 25F)
                                f = 25F;
                            cameraX -= f;
                            if (cameraX < playerSprite.posX - screenWidth * 2.0F / 3.0F)
                                cameraX = playerSprite.posX - screenWidth * 2.0F / 3.0F;
                        } else {
                            float f1 = Math.abs(cameraX - (playerSprite.posX - screenWidth / 3.0F)) / 10F;
                            if (f1 > 25F)
                                f1 = 25F;
                            cameraX = f1 + cameraX;
                            if (cameraX > playerSprite.posX - screenWidth / 3.0F)
                                cameraX = playerSprite.posX - screenWidth / 3.0F;
                        }
                        // keep the player inside the walkable band of the stage
						if(playerSprite.posY <minLimits[stageId])
						{
							// Clamps posY into the band for this stage.
							playerSprite.posY = minLimits[stageId];
						}
						if(playerSprite.posY >maxLimits[stageId])
						{
							playerSprite.posY = maxLimits[stageId];
						}


                        // The camera is clamped to the level: from 0 up to the layer size minus
                        // the view size, on both axes. cameraY is only clamped here and never
                        // eased.
                        if (cameraX < 0.0F)
                            cameraX = 0.0F;
                        if (cameraX > uiLayer.getWidth() - screenWidth)
                            cameraX = uiLayer.getWidth() - screenWidth;
                        if (cameraY < 0.0F)
                            cameraY = 0.0F;
                        if (cameraY > uiLayer.getHeight() - screenHeight)
                            cameraY = uiLayer.getHeight() - screenHeight;

                        // The level's own per-frame step runs after the camera has been placed.
                        uiLayer.onEnter();
						
						
                    }

                }

                // Runs in every mode except the logo, so menus and panels keep animating even
                // while uiLayer is paused.
                effectLayer.update();

                // Re-sorts uiLayer after the update, so positions changed during this frame decide
                // the drawing order.
                sortByDepth();

                // The shake alternates the sign of the offset each frame, in bursts that shrink by
                // 2 frames. Example: setShake(6, 4, 0) moves uiLayer up and down by 4 for 6
                // frames, then 4 frames, then 2, then stops. The offset is reset to zero at the
                // end of each burst.
                if (shakeCount > 0) {
                    shakeTick++;
                    if (shakeTick % 2 == 0) {
                        uiLayer.setTranslate(shakeDirection == 0 ? 0 : -shakeAmount,
                                shakeDirection == 0 ? -shakeAmount : 0);
                    } else {
                        uiLayer.setTranslate(shakeDirection == 0 ? 0 : shakeAmount,
                                shakeDirection == 0 ? shakeAmount : 0);
                    }
                    if (shakeTick >= shakeCount) {
                        shakeCount -= 2;
                        if (shakeCount < 0)
                            shakeCount = 0;
                        shakeTick = 0;

                        uiLayer.setTranslate(0, 0);
                    }
                }
                // After startTimer(l), the level ends as a pass once l ms have gone by since the
                // call, measured from timerStart. The check runs only while in game.
                if (timerActive && mode == MODE_INGAME && System.currentTimeMillis() - timerStart > timerLength)
                    nextMode = MODE_GAMEPASS;

                }

                // hold each frame to at least 41 ms
                frameDuration = System.currentTimeMillis() - frameStart;
                // Waits by yielding in a loop rather than sleeping. 1000 / 24 is integer division,
                // giving 41, and the final frameDuration includes this wait.
                while (frameDuration < 1000 / 24) {
                    Thread.yield();
                    frameDuration = System.currentTimeMillis() - frameStart;
                }
            }

        } while (true);
    }

}

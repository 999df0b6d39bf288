/*
 * Drives one enemy or boss sprite. The constructor matches the sprite tag against tags to get a
 * type index, then scales that type's table values by stage, hard mode and a story flag. Each tick
 * updateLogic runs an integer-state machine: bosses have their own, and every other type uses
 * updateBasic. Afterwards y is clamped to the stage limits. Outgoing hits go through hitPlayer,
 * which reads getTriggerRects; incoming hits go through takeDamage. Death removes the sprite,
 * grants score, and then drops coins, starts a stage timer, shows a door or spawns a copy.
 */
package jjx.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import app.game.main.act.xiaolong.DamageLabel;
import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.XiaolongDialog;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.BossHealthBar;
import game.common.GameUtil;
import game.common.SoundManager;
import jjx.game.bitmaps.GameBitmaps;
import jjx.game.loader.AnimatedSprite;

import java.util.ArrayList;

/**
 * The index of a tag in tags lines up with every per-type table (baseDamage, baseSpeed,
 * attackDistance, baseHealth, baseScore). A new enemy kind therefore needs one entry at the same
 * position in each of them.
 */
public final class Enemy extends AnimatedSprite
{
    /**
     * Shared game view that supplies the player sprite, camera offsets, layers, sprite lists,
     * sounds, stage number and mode flags read throughout.
     */
    private GameView stage;
    /**
     * Set to true the first time an idle non-boss enemy sees the player within 450 px
     * horizontally. From then on its idle state skips that distance check. Boss machines never
     * read it.
     */
    private boolean aggro;
    /**
     * Per-hit damage after stage and hard-mode scaling. hitPlayer, the boss dashes and both bullet
     * kinds use it. Some charge and lunge contact hits read the unscaled baseDamage entry instead.
     */
    private int damage;
    /**
     * Index of the tag in tags, found once in the constructor. It selects the row in every table
     * and decides which state machine updateLogic runs.
     */
    private int type;
    /**
     * Per-type base health and kill score, indexed by type. The constructor fills them before
     * scaling.
     */
    private int[] baseHealth, baseScore;
    /**
     * Tick counter several boss states use to space out hits and bullets. A state resets it when
     * it fires or exits. Other states may start counting from whatever value an earlier state left
     * behind.
     */
    public int timer;
    /**
     * Unscaled damage per type. For type 0 on stageId 2 the constructor gives 110 + 150 * 2 = 410
     * before any hard-mode factor.
     */
    private final int baseDamage[] = {110,110,
            310,350,620,650,
            2950,3000,
            4550,4650,5050,
            500,1500,2500,5000,10000,
            5200,20000};
    /**
     * Per-tick movement passed to setSpeed. Types 15 and 17 have 0: their machines move only
     * vertically, by a fixed 5 px step or by snapping to the player's row.
     */
    private static final int baseSpeed[] = {5,5,
            3,4,5,5,
            5,5,
            2,5,4,
            8,5,6,5,0,
            5,0};
    /**
     * Horizontal gap the chase states aim for beside the player. The same value ends the basic and
     * boss_she chases once the enemy is closer than it and nearly level with the player.
     */
    private int[] attackDistance = {50,80,
            100,100,120,100,
            100,80,
            300,80,
            60,60,
            300,200,200,0,
            80,0};
    /**
     * Sprite tags in type order. The constructor's linear search turns a tag into its type index,
     * so this order must match every table.
     */
    private String[] tags = {"enemy_xiezi", "enemy_xiyi",
                            "enemy_hua",    "enemy_shu",
                            "enemy_xiaoshe", "enemy_xiaoyu",
                            "enemy_jqg",     "enemy_jqr",
                            "enemy_wugui",   "enemy_huoniu",
                            "enemy_tiangou",
                            "enemy_boss_she", "enemy_boss_hua",
                            "enemy_boss_yu",  "enemy_boss_jq",
                            "enemy_boss_huomo","enemy_tianbian",
                             "enemy_boss_long"};

    
    /**
     * Direction for sidesteps (1 up, otherwise down) and for boss charges (0 toward positive x,
     * otherwise negative). It is static, so one value is shared by every Enemy, and the last enemy
     * to set it steers any other enemy reading it.
     */
    public static int dir;

    /**
     * Current health. takeDamage keeps it at 0 or above. Boss states compare it with maxHealth / 2
     * to unlock moves, and draw uses it for the bar fill.
     */
    public int health;
    public int maxHealth;
    /**
     * Experience granted on death, scaled by stage and hard mode like health.
     */
    private int score;
    /**
     * tag must equal an entry of tags. stage.stageId and stage.hardMode are read at once to scale
     * the values.
     */
    public Enemy(String tag, ArrayList frames, GameView stage)
    {
        super(tag, frames, stage);

        // Base health per type. Stage scaling adds 350 per stage counted from 1, so type 0 on
        // stageId 2 starts at 350 + 350 * 3 = 1400.
        baseHealth = new int[]{350,300,
                500, 650,800, 900,
                3200, 3300,
                4600, 4700,4900,
                50000, 100000, 150000, 200000, 300000,
                4700,1000000};
        // Base kill score per type. Stage scaling adds 500 per stage counted from 1, so type 0 on
        // stageId 2 is worth 350 + 500 * 3 = 1850.
        baseScore = new int[]{350,300,
            300,450,400,500,
            400,550,
            500,500,400,
            5000,8000,10000,15000,20000,
            500,25000};
        this.stage = stage;
        this.aggro = false;
        // Starts in idle state 0, facing 1 (unmirrored), with the animation delay reset. The
        // per-type values are set only after this.
        this.setState(0);
        this.setFacing(1);
        this.resetDelay();
        int en = -1;
        // The first entry equal to tag wins and ends the search.
        for (int j=0; j<tags.length; j++)
        {
            if (tags[j].equals(tag))
            {
                en = j;
                break;
            }
        }
        if (en < 0)
        {
            System.out.println("this enemy tag is not in ");
        }
        type = en;
        this.setSpeed(baseSpeed[type]);
        // Health and score grow with stageId + 1, but damage grows with stageId alone. On stageId
        // 0, damage therefore equals the table value.
        maxHealth = baseHealth[type] + 350 * (stage.stageId + 1);
        health = maxHealth;
        damage = baseDamage[type] + 150 * stage.stageId;
        score = baseScore[type] + 500 * (stage.stageId+1);
        // Boss types get a BossHealthBar layer bound to this enemy. draw skips its small bar for
        // exactly the same list of types, so the two lists must stay in step.
        switch (type)
        {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                BossHealthBar healthBar = new BossHealthBar(stage, this);
                stage.spriteLayer.addLayer(healthBar);
                break;
        }
        // The hard-mode factors multiply the already stage-scaled values. The type 0, stageId 2
        // example becomes 8400 health, 3280 damage and 12950 score.
        if (stage.hardMode) {
            maxHealth *= 6;
            health = maxHealth;
            damage *= 8;
            score *= 7;
        }

        // On stageId 0, until scene 25 is marked done, health is multiplied by 5. This stacks with
        // any hard-mode factor; damage and score are left unchanged.
        if (!XiaolongDialog.sceneDone[25] && stage.stageId == 0) {
            maxHealth *= 5;
            health = maxHealth;
        }
    }
    
    /**
     * State machine for every non-boss type (0 to 10 and 16). States: 0 idle, 1 chase, 7 wind-up,
     * 2 attack, 3 knocked back, 6 sidestep, 8 retreat, -2 dying. Idle decides between chase and
     * sidestep; chase leads to wind-up, then attack, then idle or retreat.
     */
    private void updateBasic()
    {
        switch (this.state)
        {
            // Dying: plays animation 4 once. After 20 ticks the enemy is taken off the UI layer
            // and the sprite list, the score is paid out, and state -3 makes updateLogic skip it
            // from then on.
            case -2:
                this.advance(4, false);
                if (this.hasElapsed(20))
                {
                    stage.uiLayer.removeLayer(this);
                    stage.playerSprite.addExp(stage.playerSprite.exp + score);
                    stage.sprites.remove(this);
                    this.setState(-3);
                    // Outside hard mode, killing the last listed enemy ends the wave. On stages 2,
                    // 5, 8, 11, 14 and 17 the exit door trap_men is made visible at alpha 0. On
                    // stageId 0 the same happens until scene 24 is done. Every other case starts a
                    // 3000 ms timer.
                    if (!stage.hardMode)
                    {
                        if (stage.sprites.size() == 0)
                        {
                            if (stage.stageId != 2 && stage.stageId != 5 && stage.stageId != 8 && stage.stageId != 11 && stage.stageId != 14 && stage.stageId != 17)
                            {
                                if (stage.stageId == 0)
                                {
                                    if (!XiaolongDialog.sceneDone[24])
                                    {
                                        // The door is looked up by its tag on the UI layer and
                                        // cast to TrapSprite, so that layer must hold a TrapSprite
                                        // tagged trap_men on these stages.
                                        TrapSprite door = (TrapSprite) stage.uiLayer.findLayer("trap_men");
                                        door.setVisible(true);
                                        door.setAlpha(0);
                                    }
                                    else
                                        stage.startTimer(3000L);
                                }
                                else
                                    stage.startTimer(3000L);
                            }
                            else
                            {
                                TrapSprite door = (TrapSprite) stage.uiLayer.findLayer("trap_men");
                                door.setVisible(true);
                                door.setAlpha(0);
                            }
                        }
                    }
                    else
                    {
                        // In hard mode each kill adds a new enemy with the same tag right after
                        // this one was removed, so the kill leaves the sprite count unchanged.
                        spawnClone();
                    }
                    // Sound and kill count run on every death, before the coin roll can break out
                    // of the case.
                    stage.sounds.play(SoundManager.deadSound);
                    stage.killCount++;
                    // Outside hard mode the kill drops a coin only some of the time
                    if (!stage.hardMode && GameUtil.randomInt(0, 5) == 1)
                        break;
                    // The coin appears at the dead enemy's position and is added to both the UI
                    // layer and pendingSprites.
                    TrapSprite jincoin = new TrapSprite("trap_jinbi", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("trap_jinbi")), stage);
                    jincoin.moveTo(this.posX, this.posY);
                    jincoin.setAnchor(71, 49);
                    stage.uiLayer.addLayer(jincoin);
                    stage.pendingSprites.add(jincoin);
                }
                break;
            case 0:
                // Facing 0 when the player is to the right, 1 when to the left.
                this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                // hasElapsed is given a fresh random 10 to 50 each tick, so the idle length varies
                // from tick to tick rather than being a fixed wait.
                this.advance(0, true);
                // Wait around for one player to enter the screen proximity, then enter roam and attack mode
                if (this.hasElapsed(GameUtil.randomInt(10, 50)) && (this.aggro || Math.abs(this.posX - stage.playerSprite.posX) < 450.0f))
                {
                    // Once set, later idles skip the 450 px proximity test, so an enemy that has
                    // noticed the player keeps acting from any distance.
                    if (!this.aggro)
                        this.aggro = true;
                    int playerState = stage.playerSprite.state;
                    // Player states 5 to 9, or isAttacking(), count as an attack in progress.
                    // Against an attacking player the enemy always sidesteps (state 6) with a
                    // random vertical direction. Otherwise it usually chases (state 1) and only
                    // sidesteps when randomInt(0,5) returns 1.
                    boolean playerAttacking = playerState == 5 || playerState == 6 || playerState == 7 || playerState == 8 || playerState == 9;
                    if (!playerAttacking && !stage.playerSprite.isAttacking())
                    {
                        if (GameUtil.randomInt(0, 5) == 1) {
                            this.setState(6);
                            dir = GameUtil.randomInt(0, 1);
                        }
                        else
                            this.setState(1);
                    }
                    else
                    {
                        this.setState(6);
                        dir = GameUtil.randomInt(0, 1);
                    }
                }
                break;
            case 1:
                {
                    this.advance(1, true);
                    this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                    // The target sits attackDistance beside the player on the enemy's side, at the
                    // player's y. For example, type 0 at x 300 with the player at x 600 aims for x
                    // 550. The pair from computeVelocity is subtracted from the position each
                    // tick.
                    double[] pos = GameUtil.computeVelocity(this.getSpeed(), this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                    this.posX -= pos[0];
                    this.posY -= pos[1];
                    // Chase ends in wind-up only when the enemy is within 10 px of the player's y
                    // and horizontally closer than attackDistance.
                    if (Math.abs(this.posY - stage.playerSprite.posY) < 10.0f && Math.abs(this.posX - stage.playerSprite.posX) < this.attackDistance[type])
                    {
                        this.setState(7);
                    }
                }
                break;
            case 2:
                this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                // Most types play attack animation 2 once. When advance reports the end, they go
                // back to idle unless randomInt(0,5) returns 1, which starts a retreat.
                switch (type)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 16:
                        if (this.advance(2, false)) {
                            if (GameUtil.randomInt(0, 5) != 1) {
                                this.setState(0);
                            } else
                                this.setState(8);
                        }
                        break;
                    // Type 8 lunges 30 px per tick toward the player. On each tick its body
                    // overlaps the player within 23 px in y, it hits for the unscaled baseDamage
                    // entry. The lunge stops at hasElapsed(15).
                    case 8:    // moves forward while attacking
                        this.advance(2, true);
                        this.posX += (posX < stage.playerSprite.posX ? 30 : -30);
                        if (Math.abs(stage.playerSprite.posY - this.posY) < 23.0f && this.getBounds().intersect(stage.playerSprite.getBounds())) {
                            stage.playerSprite.takeHit(this, this.baseDamage[type]);
                        }
                        if (this.hasElapsed(15))
                            this.setState(0);
                        break;
                }
                // Trigger-rectangle hits apply to every type here, on top of type 8's body
                // contact.
                this.hitPlayer();
                break;
            case 3:
                this.advance(3, false);
                this.posX += this.pushX;
                // The fall speed gains stateTicks each tick (0, then 1, then 2 and so on), so the
                // drop accelerates while pushX carries the enemy sideways.
                this.fallSpeed += this.stateTicks++;
                this.posY += this.fallSpeed;
                // Landing snaps to groundY, resets groundY to -1 and the tick count, clears
                // airborne, and returns to idle.
                if (this.posY >= this.groundY) {
                    this.stateTicks = 0;
                    this.posY = this.groundY;
                    this.groundY = -1.0f;
                    this.airborne = false;
                    this.setState(0);
                }
                break;
            case 6:
                this.advance(1, true);
                this.posX += (getFacing() == 1 ? -this.getSpeed() : this.getSpeed());
                // Horizontal step at full speed in the facing direction, vertical step at half
                // speed: up when dir is 1, down otherwise. With speed 5 that is 5 px across and
                // 2.5 px vertically per tick.
                this.posY += dir == 1 ? -this.getSpeed() / 2.0f : this.getSpeed() / 2.0f;

                // Facing was last set toward the player, so the sidestep carries the enemy past
                // them. It switches to chase once the enemy is on the far side by more than a
                // random 100 to 500 px, rerolled every tick.
                if (this.getFacing() == 1 && this.posX < stage.playerSprite.posX && Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(100, 500))
                    this.setState(1);
                if (this.getFacing() == 0 && this.posX > stage.playerSprite.posX && Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(100, 500))
                    this.setState(1);
                break;
            case 7:
                this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                // Type 8 holds attack animation 2 for a random 20 to 50 ticks before striking.
                // Every other type plays animation 1 and strikes after a random 0 to 10.
                switch (type) {
                    case 8:
                        this.advance(2, true);
                        if (this.hasElapsed(GameUtil.randomInt(20, 50))) {
                            this.setState(2);
                        }
                        break;
                    default:
                        this.advance(1, true);
                        if (this.hasElapsed(GameUtil.randomInt(0, 10)))
                            this.setState(2);
                }
                break;
            case 8:
                // Facing is the opposite of the other states (1 when the player is to the right),
                // so the facing-based step moves away from the player. Idle resumes once the gap
                // exceeds a random 300 to 500 px.
                this.setFacing(posX < stage.playerSprite.posX ? 1 : 0);
                this.advance(1, true);
                this.posX += (getFacing() == 1 ? -this.getSpeed() : this.getSpeed());
                if (Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(300, 500))
                    this.setState(0);
                break;
        }
    }
    
    /**
     * Lands at most one hit per call: the loop stops at the first trigger rectangle that overlaps
     * the player's bounds while the enemy's getY() is within range of the player's y. The range is
     * 30 px, widened to 80 for type 12 always and for type 11 in state 5. Because getTriggerRects
     * clears triggerFrame, the first call to see a trigger frame consumes it.
     */
    private void hitPlayer()
    {
        ArrayList attackRects = this.getTriggerRects();    
        for (int i=0; i<attackRects.size(); i++) {
            Rect b = (Rect)attackRects.get(i);
            int attackrange = 30;
            if (type == 12)
                attackrange = 80;
            if (type == 11 && this.state == 5)
                attackrange = 80;
            // Android Rect.intersect changes b to the overlap when they meet. b was created fresh
            // by getTriggerRects, so that change is not seen elsewhere.
            if (Math.abs(this.getY() - stage.playerSprite.posY) < attackrange && b.intersect(stage.playerSprite.getBounds()))
            {
                stage.playerSprite.takeHit(this, this.damage);
                break;
            }
        }
    }
    /**
     * Incoming hit. It is ignored while dying (-2), for type 11 in dash -11 and chase 1, and for
     * type 17 in -14 and 1. Otherwise it plays a sound, adds a hit effect, raises the player's
     * combo and shows the combo panel. It may triple the amount, subtracts it from health and
     * shows the number.
     */
    public final void takeDamage(int amount)
    {
        if ((type == 17 && (state ==-14 || state == 1)) ||
            (type == 11 && (state == -11 ||state == 1)) ||
            this.state == -2)
            return;
        stage.sounds.play(SoundManager.hitSound1);
        String[] anims = {"effect_hit"};
        // The effect name is chosen at random from anims. With its single entry the pick is always
        // effect_hit.
        String anim_name = anims[GameUtil.randomInt(0, anims.length-1)];
        EffectSprite  hit = new EffectSprite(anim_name, (ArrayList)ItemData.spriteCache.get(ItemData.indexOfScene(anim_name)), stage);
        // The hit effect is placed half an anchor height above posY, around mid-body.
        hit.moveTo(posX, posY - getAnchorY()/2);

        stage.comboPanel.setVisible(true);
        stage.comboPanel.setState(1);
        // The combo count lives on the player sprite. The panel is made visible, set to state 1,
        // and given the new count on every accepted hit.
        stage.playerSprite.combo++;
        stage.comboPanel.counterView.setColumn(stage.playerSprite.combo);
        stage.spriteLayer.addLayer(hit);

        // Critical hit when randomInt(0,30) returns 15: an amount of 100 becomes 300, and an extra
        // effect_baoji is shown a full anchor height above posY.
        if (GameUtil.randomInt(0, 30) == 15) {
            amount *= 3;
            EffectSprite  baoji = new EffectSprite("effect_baoji", (ArrayList)ItemData.spriteCache.get(ItemData.indexOfScene("effect_baoji")), stage);
            baoji.moveTo(posX, posY - getAnchorY());
            stage.spriteLayer.addLayer(baoji);
        }
        health -= amount;
        // The floating label shows the final amount, including any critical multiplier, at the
        // same height as the critical effect.
        DamageLabel num = new DamageLabel(stage, amount, 0);
        num.setPosition(posX, posY - getAnchorY());
        num.setTag("injurenum");
        stage.spriteLayer.addLayer(num);

        // Health stops at 0 and the dying state starts. The guard at the top then ignores further
        // hits.
        if (health <= 0) {
            health = 0;
            this.setState(-2);
        }
        else
        {
            // The listed states are not interrupted by hurt. For every type that passes this test
            // the enemy is put into state 3, because state is already known to differ from -13.
            if (state != -14 && state != -13 && state != 3 && state != 2 && state != -11 && state != 5 && state != 10 && state != 9)
            {
                if (type >= 11) {
                    if (state != -13)
                        this.setState(3);

                    if (type == 13 && state != 14) {
                        this.setState(3);
                    }
                } else
                    this.setState(3);
            }
            // Types 0 to 10 may also strike back: when randomInt(0,10) returns 5 the state becomes
            // attack 2. This can happen even from the states the previous check left alone.
            if (type <= 10 && GameUtil.randomInt(0, 10) == 5)
                this.setState(2);
        }
    }
    
    @Override
    public final void draw(Canvas g, Paint paint)
    {
        super.draw(g, paint);
        
        // Boss types return after the sprite is drawn, because their BossHealthBar layer shows
        // their health.
        switch (type)
        {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                return;
        }
        // health bar while hurt
        if (state == 3) {
            // The bar is drawn only in hurt state 3, centred on posX one sprite height above posY,
            // in screen space. The fill is health * barWidth / maxHealth with the multiply done
            // first. For example, 700 of 1400 health on a 60 px bar fills 30 px.
            g.drawBitmap(GameBitmaps.enemyHpBack, this.posX - stage.cameraX - GameBitmaps.enemyHpBack.getWidth()/2, this.posY - stage.cameraY - getHeight(), paint);
            GameUtil.drawClippedBitmap(g, GameBitmaps.enemyHpBar, this.posX + 2.0f - GameBitmaps.enemyHpBack.getWidth()/2 - stage.cameraX, 1.0f + (this.posY - stage.cameraY - getHeight()),  0, 0, health * GameBitmaps.enemyHpBar.getWidth() / maxHealth,  GameBitmaps.enemyHpBar.getHeight(), paint);

        }
    }
    @Override
    public final void setState(int newState)
    {
        super.setState(newState);
    }
    /**
     * Facing 1 draws unscaled and any other facing mirrors with scaleX -1. The movement code
     * treats facing 1 as heading toward negative x.
     */
    @Override
    public final void setFacing(int newFacing)
    {
        super.setFacing(newFacing);
        if (getFacing() == 1)
        {
            this.setScaleX(1.0f);
        }
        else
        {
            this.setScaleX(-1.0f);
        }
    }
    
    /**
     * Per-tick entry point. Types 11 to 15 and 17 each run their own machine here; all other types
     * go to updateBasic. Every path then clamps y and refreshes the pivots.
     */
    @Override
    public final void updateLogic()
    {
        // state -3: already removed from the stage
        if (this.state == -3)
        {
            return;
        }
        switch (type)
        {
            // Idle attacks when the player is within 300 px in x and 50 px in y; otherwise a
            // 1-in-6 roll each tick may start the dash -11. The dash leads to chase 1, which leads
            // to -14, then the slam -12, and then either a rest at -13 or another attack. Takes no
            // damage while dashing or chasing.
            case 11: // enemy_boss_she
                switch (this.state)
                {
                    // Holds animation 2 for 10 ticks before the slam.
                    case -14:
                        this.advance(2, true);
                        if (this.hasElapsed(10))
                            this.setState(-12);
                        break;
                    case -13:
                        this.advance(0, true);
                        if (this.hasElapsed(60))
                        {
                            if (health < maxHealth / 2)
                            {
                                if (GameUtil.randomInt(0, 5) == 1)
                                    this.setState(5);
                                else
                                    this.setState(0);
                            }
                            else
                                this.setState(0);
                        }
                        break;
                    case -12:
                        // When the slam animation ends: at or above half health the boss rests
                        // (-13); below half it goes to special 5 on a roll, otherwise to attack 2.
                        if (this.advance(4, false))
                        {
                            if (health < maxHealth / 2)
                            {
                                if (GameUtil.randomInt(0, 5) == 1)
                                    this.setState(5);
                                else
                                    this.setState(2);
                            }
                            else
                                this.setState(-13);
                        }
                        // The screen shakes on frame 2 of the slam, and hitPlayer runs every tick
                        // of it.
                        if (this.frameIndex == 2)
                        {
                            stage.setShake(6, 6, 0);
                        }
                        this.hitPlayer();
                        break;
                    case -11:
                        if (this.advance(1, false))
                        {
                            // The dash covers its 600 px in one jump when the animation ends,
                            // toward negative x when facing 1 and positive x when facing 0.
                            this.posX += (getFacing() == 1 ? -600 : 600);
                            this.setState(1);
                            stage.setShake(6, 6, 0);
                        }
                        this.hitPlayer();
                        break;
                    // Boss death. Like updateBasic but with no door: in hard mode a copy spawns,
                    // otherwise an emptied sprite list starts a 10000 ms timer. spawnCoins runs on
                    // every boss death.
                    case -2:
                        this.advance(4, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);
                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                        this.advance(0, true);
                        if (Math.abs(this.posX - stage.playerSprite.posX) < 300.0f && Math.abs(this.posY - stage.playerSprite.posY) < 50.0f)
                        {
                            this.setState(2);
                            // Below half health a roll can replace attack 2 with special 5.
                            if (health < maxHealth / 2 && GameUtil.randomInt(0, 5) == 1)
                                this.setState(5);
                            break;
                        }
                        if (GameUtil.randomInt(0, 5) == 1)
                            this.setState(-11);
                        break;
                    case 1:
                        {
                            this.advance(2, true);
                            this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                            double[] pos = GameUtil.computeVelocity(this.getSpeed(), this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            if (Math.abs(this.posY - stage.playerSprite.posY) < 10.0f && Math.abs(this.posX - stage.playerSprite.posX) < this.attackDistance[type])
                            {
                                this.setState(-14);
                            }
                        }
                        break;
                    case 2:
                        this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                        if (this.advance(3, false))
                            this.setState(-13);
                        this.hitPlayer();
                        break;
                    case 3:
                        // When the hurt animation ends, randomInt(1,3) returning 2 starts a dash;
                        // anything else returns to idle.
                        if (this.advance(0, false))
                        {
                            if (GameUtil.randomInt(1, 3) == 2)
                                this.setState(-11);
                            else
                                this.setState(0);
                        }
                        break;
                    case 5:
                        // Special attack lasts 30 ticks and shakes the screen on frame 5. timer
                        // limits hitPlayer to every 13th tick (timer > 12), and is cleared when
                        // the state ends.
                        this.advance(5, true);
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 8) == 2)
                                this.setState(-11);
                            else
                                this.setState(0);
                            timer = 0;
                        }
                        if (this.frameIndex == 5)
                        {
                            stage.setShake(6, 6, 0);
                        }
                        timer++;
                        if (timer > 12)
                        {
                            this.hitPlayer();
                            timer = 0;
                        }
                        break;
                    case 6:
                        // Sidestep, wind-up and retreat follow the updateBasic versions, except
                        // that wind-up uses animation 0 and a fixed 30 ticks.
                        this.advance(1, true);
                        this.posX += (getFacing() == 1 ? -this.getSpeed() : this.getSpeed());
                        this.posY += dir == 1 ? -this.getSpeed() / 2.0f : this.getSpeed() / 2.0f;

                        if (this.getFacing() == 1 && this.posX < stage.playerSprite.posX && Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(100, 500))
                            this.setState(1);
                        if (this.getFacing() == 0 && this.posX > stage.playerSprite.posX && Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(100, 500))
                            this.setState(1);
                        break;
                    case 7:
                        this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                            this.setState(2);
                        break;
                    case 8:
                        this.setFacing(posX < stage.playerSprite.posX ? 1 : 0);
                        this.advance(1, true);
                        this.posX += (getFacing() == 1 ? -this.getSpeed() : this.getSpeed());
                        if (Math.abs(this.posX -stage.playerSprite.posX)>GameUtil.randomInt(300, 500))
                            this.setState(0);
                        break;
                }
                break;
            // Idle waits 30 ticks, then picks chase 1, special 5 or attack 2, with half the chance
            // going to chase. Attack and special end in the slow approach -13. After 60 ticks that
            // goes to special 5 below half health, or back to idle.
            case 12: // enemy_boss_hua
                switch (this.state)
                {
                    case -14:
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                            {
                                if (GameUtil.randomInt(0, 1) == 1)
                                    this.setState(9);
                                else
                                    this.setState(2);
                            }
                            else
                            {
                                this.setState(5);
                            }
                        }
                        break;
                    case -13:
                        {
                            this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                            this.advance(0, true);
                            // The slow approach moves at a third of speed: with speed 5 that is
                            // about 1.67 px per tick toward the attack point.
                            float spd = this.getSpeed() / 3.0f;
                            double[] pos = GameUtil.computeVelocity(spd, this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            if (this.hasElapsed(60))
                            {
                                if (this.health < this.maxHealth / 2)
                                    this.setState(5);
                                else
                                    this.setState(0);
                            }
                        }
                        break;
                    case -2:
                        this.advance(0, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);

                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }

                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(1);
                            else if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(5);
                            else
                                this.setState(2);
                        }
                        break;
                    case 1:
                        {
                            this.advance(0, true);
                            this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                            double[] pos = GameUtil.computeVelocity(this.getSpeed(), this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            // When within 20 px of the player's y: 200 to 350 px away starts
                            // attack 2, and 300 to 500 starts special 5. The 300 to 350 overlap
                            // goes to 2 because it is tested first, so 320 picks 2 and 400 picks
                            // 5. Under 200 or over 500 keeps chasing.
                            if (Math.abs(this.posY - stage.playerSprite.posY) < 20.0f)
                            {
                                if (Math.abs(this.posX - stage.playerSprite.posX) > 200.0f && Math.abs(this.posX - stage.playerSprite.posX) < 350.0f)
                                    this.setState(2);
                                else if (Math.abs(this.posX - stage.playerSprite.posX) > 300.0f && Math.abs(this.posX - stage.playerSprite.posX) < 500.0f)
                                    this.setState(5);
                            }
                        }
                        break;
                    case 2:
                        this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                        if (this.advance(1, false))
                            this.setState(-13);
                        this.hitPlayer();
                        break;
                    case 3:
                        // If the hurt animation has ended and a coin flip succeeds, a charge 9
                        // starts toward the player. The direction is stored in the shared static
                        // dir.
                        if (this.advance(0, false) && GameUtil.randomInt(0, 1) == 1)
                        {
                            this.setState(9);
                            dir = this.posX < stage.playerSprite.posX ? 0 : 1;
                        }
                        break;
                    case 5:
                        if (this.advance(2, false))
                        {
                            timer = 0;
                            this.setState(-13);
                        }
                        timer++;
                        // timer > 1 makes hitPlayer run on every second tick while the special
                        // plays.
                        if (timer > 1)
                        {
                            timer = 0;
                            this.hitPlayer();
                        }
                        break;
                    // Charges 50 px per tick in the dir direction for 12 ticks. Every second tick
                    // it checks body overlap within 23 px in y, using the unscaled baseDamage
                    // entry, and also runs hitPlayer.
                    case 9:
                        this.advance(3, true);
                        this.posX += (dir == 0 ? 50 : -50);
                        if (this.hasElapsed(12))
                        {
                            timer = 0;
                            this.setState(0);
                        }
                        timer++;
                        if (timer > 1)
                        {
                            if (Math.abs(stage.playerSprite.posY - this.posY) < 23.0f && this.getBounds().intersect(stage.playerSprite.getBounds()))
                            {
                                stage.playerSprite.takeHit(this, this.baseDamage[type]);
                            }
                            timer = 0;
                            this.hitPlayer();
                        }
                        break;
                    // Dashes 100 px per tick in the facing direction for 3 ticks, then goes to the
                    // slow approach. Every second tick, body overlap hits for the scaled damage.
                    case 10:
                        this.advance(0, true);
                        this.posX += (this.getFacing() == 1 ? -100 : 100);
                        if (this.hasElapsed(3))
                        {
                            this.setState(-13);
                            timer = 0;
                        }
                        // Damage player on collision
                        timer ++;
                        if (timer > 1)
                        {
                            timer = 0;
                            if (this.getBounds().intersect(stage.playerSprite.getBounds()))
                            {
                                stage.playerSprite.takeHit(this, this.damage);
                            }
                        }
                        break;
                }
                break;
            // Hurt 3 ends in attack 2 or the decision state -14. After 30 ticks -14 picks charge
            // 9, special 5 or dash 10, with half the chance going to the dash. The slow approach
            // -13 leads to charge 9 below half health, otherwise to idle.
            case 13: // enemy_boss_yu
                switch (this.state)
                {
                    case -14:
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                            {
                                if (GameUtil.randomInt(0, 1) == 1)
                                    this.setState(9);
                                else
                                    this.setState(5);
                            }
                            else
                            {
                                this.setState(10);
                            }
                        }
                        break;
                    case -13:
                        {
                            this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                            this.advance(1, true);
                            float spd = this.getSpeed() / 3.0f;
                            double[] pos = GameUtil.computeVelocity(spd, this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            if (this.hasElapsed(60))
                            {
                                if (this.health < this.maxHealth / 2)
                                    this.setState(9);
                                else
                                    this.setState(0);
                            }
                        }
                        break;
                    case -2:
                        this.advance(0, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);
                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }
                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                            this.setState(1);
                        break;
                    case 1:
                        {
                            this.advance(1, true);
                            this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                            double[] pos = GameUtil.computeVelocity(this.getSpeed(), this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            // When level with the player (under 20 px in y): 200 to 400 px away
                            // starts special 5, and under 200 starts attack 2. When not level, 200
                            // to 400 px away below half health starts charge 9.
                            if (Math.abs(this.posY - stage.playerSprite.posY) < 20.0f)
                            {
                                if (Math.abs(this.posX - stage.playerSprite.posX) > 200.0f && Math.abs(this.posX - stage.playerSprite.posX) < 400.0f)
                                {
                                    this.setState(5);
                                }
                                else if (Math.abs(this.posX - stage.playerSprite.posX) < 200.0f)
                                {
                                    this.setState(2);
                                }
                            }
                            else if (Math.abs(this.posX - stage.playerSprite.posX) > 200.0f && Math.abs(this.posX - stage.playerSprite.posX) < 400.0f && this.health < this.maxHealth / 2)
                            {
                                this.setState(9);
                            }
                        }
                        break;
                    case 2:
                        this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                        if (this.advance(2, false))
                        {
                            // Each time the attack animation ends, timer rises and is compared
                            // with a fresh randomInt(2,5). Since timer must exceed at least 2, the
                            // attack plays at least three times before idle, and timer is reset on
                            // the way out.
                            timer++;
                            if (timer > GameUtil.randomInt(2, 5))
                            {
                                this.setState(0);
                                timer = 0;
                            }
                            else
                                this.setState(2);
                        }
                        this.hitPlayer();
                        break;
                    case 3:
                        if (this.advance(5, false))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(2);
                            else
                                this.setState(-14);
                        }
                        break;
                    case 5:
                        if (this.advance(3, false))
                        {
                            if (GameUtil.randomInt(0, 8) == 2)
                                this.setState(9);
                            else
                                this.setState(-13);
                        }
                        this.hitPlayer();
                        break;
                    case 9:
                        // This charge plays animation 4 once without moving horizontally, running
                        // hitPlayer every second tick until it ends.
                        if (this.advance(4, false))
                        {
                            this.setState(0);
                            timer = 0;
                        }
                        timer++;
                        if (timer > 1)
                        {
                            timer = 0;
                            this.hitPlayer();
                        }
                        break;
                    case 10:
                        this.advance(1, true);
                        this.posX += (this.getFacing() == 1 ? -100 : 100);
                        if (this.hasElapsed(3))
                        {
                            this.setState(-13);
                            timer = 0;
                        }
                        // Damage player on collision
                        timer ++;
                        if (timer > 1)
                        {
                            timer = 0;
                            if (this.getBounds().intersect(stage.playerSprite.getBounds()))
                            {
                                stage.playerSprite.takeHit(this, this.damage);
                            }
                        }
                        break;
                }
                break;
            // Same idle, chase, slow approach, hurt and charge flow as boss_hua. Here attack 2 and
            // special 5 fire bullets over a fixed number of ticks instead of ending with their
            // animation.
            case 14: // enemy_boss_jq
                switch (this.state)
                {
                    case -14:
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                            {
                                if (GameUtil.randomInt(0, 1) == 1)
                                    this.setState(9);
                                else
                                    this.setState(2);
                            }
                            else
                            {
                                this.setState(5);
                            }
                        }
                        break;
                    case -13:
                        {
                            this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                            this.advance(1, true);
                            float spd = this.getSpeed() / 3.0f;
                            double[] pos = GameUtil.computeVelocity(spd, this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            if (this.hasElapsed(60))
                            {
                                if (this.health < this.maxHealth / 2)
                                    this.setState(5);
                                else
                                    this.setState(0);
                            }
                        }
                        break;
                    case -2:
                        this.advance(0, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);
                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }
                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(1);
                            else if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(5);
                            else
                                this.setState(2);
                        }
                        break;
                    case 1:
                        {
                            this.advance(1, true);
                            this.setFacing(posX < stage.playerSprite.posX ? 0 : 1);
                            double[] pos = GameUtil.computeVelocity(this.getSpeed(), this.posX, this.posY, stage.playerSprite.posX + (this.posX < stage.playerSprite.posX ? -this.attackDistance[type] : this.attackDistance[type]), stage.playerSprite.posY);
                            this.posX -= pos[0];
                            this.posY -= pos[1];
                            if (Math.abs(this.posY - stage.playerSprite.posY) < 20.0f)
                            {
                                if (Math.abs(this.posX - stage.playerSprite.posX) > 200.0f && Math.abs(this.posX - stage.playerSprite.posX) < 350.0f)
                                    this.setState(2);
                                else if (Math.abs(this.posX - stage.playerSprite.posX) > 300.0f && Math.abs(this.posX - stage.playerSprite.posX) < 500.0f)
                                    this.setState(5);
                            }
                        }
                        break;
                    case 2:
                        this.setFacing(posX <= stage.playerSprite.posX ? 0 : 1);
                        this.advance(2, true);
                        // Fires bullet_jq1 on every 16th tick (timer > 15), 300 px toward the
                        // player at about mid-body height, carrying the scaled damage. This
                        // continues until 50 ticks pass. timer is not cleared on entry, so the
                        // first shot can come sooner.
                        timer++;
                        if (timer > 15)
                        {
                            timer = 0;
                            Bullet bullet = new Bullet("bullet_jq1", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("bullet_jq1")), stage);
                            bullet.setTag("bullet_jq1");
                            bullet.setFacing(this.getFacing());
                            bullet.damage = this.damage;
                            bullet.setAnchor(100, 100);
                            bullet.moveTo(this.posX > stage.playerSprite.posX ? this.posX - 300.0f : this.posX + 300.0f, this.posY - getAnchorY() / 2 - 10.0f);
                            stage.uiLayer.addLayer(bullet);
                        }
                        if (this.hasElapsed(50))
                            this.setState(-13);
                        this.hitPlayer();
                        break;
                    case 3:
                        if (this.advance(0, false) && GameUtil.randomInt(0, 1) == 1)
                        {
                            this.setState(9);
                            dir = this.posX < stage.playerSprite.posX ? 0 : 1;
                        }
                        break;
                    case 5:
                        this.advance(3, true);
                        // Fires bullet_jq2 on every 7th tick from 100 px toward the player and 200
                        // px above the anchor top, passing a random 30 to 330 to launch. This runs
                        // for 80 ticks with no melee hit of its own.
                        timer++;
                        if (timer > 6)
                        {
                            timer = 0;
                            Bullet bullet = new Bullet("bullet_jq2", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("bullet_jq2")), stage);
                            bullet.setTag("bullet_jq2");
                            bullet.setFacing(this.getFacing());
                            bullet.moveTo(this.posX > stage.playerSprite.posX ? this.posX - 100.0f : this.posX + 100.0f, this.posY - getAnchorY() - 200.0f);
                            bullet.launch(GameUtil.randomInt(30, 330));
                            bullet.damage = this.damage;
                            stage.uiLayer.addLayer(bullet);
                            bullet.setAnchor(100, 200);
                        }
                        if (this.hasElapsed(80))
                            this.setState(-13);
                        break;
                    case 9:
                        this.advance(2, true);
                        // Charges 50 px per tick in the dir direction. Every second tick, body
                        // overlap within 23 px in y hits for the unscaled baseDamage entry. Idle
                        // follows after 12 ticks.
                        this.posX += (dir == 0 ? 50 : -50);
                        timer++;
                        if (timer > 1)
                        {
                            timer = 0;
                            if (Math.abs(stage.playerSprite.posY - this.posY) < 23.0f && this.getBounds().intersect(stage.playerSprite.getBounds()))
                            {
                                stage.playerSprite.takeHit(this, this.baseDamage[type]);
                            }
                        }
                        if (this.hasElapsed(12))
                        {
                            timer = 0;
                            this.setState(0);
                        }
                        this.hitPlayer();
                        break;
                    case 10:
                        this.advance(1, true);
                        this.posX += (this.getFacing() == 1 ? -100 : 100);
                        if (this.hasElapsed(3))
                        {
                            this.setState(-13);
                            timer = 0;
                        }
                        // Damage player on collision
                        timer ++;
                        if (timer > 1)
                        {
                            timer = 0;
                            if (this.getBounds().intersect(stage.playerSprite.getBounds()))
                            {
                                stage.playerSprite.takeHit(this, this.damage);
                            }
                        }
                        break;
                }
                break;
            case 15: // enemy_boss_huomo
                // Always faces 1, and hitPlayer runs after whichever state ran, so trigger frames
                // can hit in any state.
                this.setFacing(1);
                switch (this.state)
                {
                    case -14:
                        this.advance(1, false);
                        // Moves 5 px per tick toward the player's row until within 30 px, then
                        // attacks with 2 or 5 on a coin flip.
                        this.posY += (this.posY < stage.playerSprite.posY ? 5 : -5);

                        if (Math.abs(this.posY - stage.playerSprite.posY) < 30.0f)
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(5);
                            else
                                this.setState(2);
                        }
                        break;
                    case -2:
                        this.advance(0, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);
                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }
                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.advance(0, true);
                        // Idle waits 50 ticks. Half the time it goes to the wait state -13;
                        // otherwise it attacks with 2 or 5.
                        if (this.hasElapsed(50))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                            {
                                if (GameUtil.randomInt(0, 1) == 1)
                                    this.setState(2);
                                else
                                    this.setState(5);
                            }
                            else
                            this.setState(-13);
                        }
                        break;
                    case 2:
                        if (this.advance(1, false))
                            this.setState(0);
                        break;
                    case 5:
                        if (this.advance(2, false))
                            this.setState(-13);
                        break;
                    case 3:
                        // Hurt has no break. After making its own choice, the same tick also runs
                        // the -13 code, whose hasElapsed(30) check can replace that choice with
                        // -14.
                        if (this.advance(3, false))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(0);
                            else if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(-14);
                            else
                                this.setState(2);
                        }
                        // falls through
                    case -13:
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                            this.setState(-14);
                        break;
                }
                this.hitPlayer();
                break;
            case 17: // enemy_boss_long
                // Like boss_huomo, but -14 copies the player's y every tick for 50 ticks instead
                // of walking, then attacks with 2 or 5. Takes no damage in -14 or chase 1.
                this.setFacing(1);
                switch (this.state)
                {
                    case -14:
                        this.advance(5, false);
                        this.posY = stage.playerSprite.posY;
                        if (this.hasElapsed(50))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(5);
                            else
                                this.setState(2);
                        }
                        break;
                    case -2:
                        this.advance(0, false);
                        if (this.hasElapsed(20))
                        {
                            stage.uiLayer.removeLayer(this);
                            stage.playerSprite.addExp(stage.playerSprite.exp + score);
                            stage.sprites.remove(this);
                            this.setState(-3);
                            if (stage.hardMode) {
                                spawnClone();
                            }
                            else if (stage.sprites.size() == 0)
                            {
                                stage.startTimer(10000L);
                            }
                            stage.sounds.play(SoundManager.deadSound);
                            stage.killCount++;
                            spawnCoins();
                        }
                        break;
                    case 0:
                        this.advance(0, true);
                        if (this.hasElapsed(50))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                            {
                                if (GameUtil.randomInt(0, 1) == 1)
                                    this.setState(2);
                                else
                                    this.setState(5);
                            }
                            else
                                this.setState(-13);
                        }
                        break;
                    case 2:
                        if (this.advance(1, false))
                            this.setState(0);
                        break;
                    case 5:
                        if (this.advance(2, false))
                            this.setState(-13);
                        break;
                    case 3:
                        if (this.advance(3, false))
                        {
                            if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(0);
                            else if (GameUtil.randomInt(0, 1) == 1)
                                this.setState(-14);
                            else
                                this.setState(2);
                        }
                        // falls through
                    case -13:
                        this.advance(0, true);
                        if (this.hasElapsed(30))
                            this.setState(-14);
                        break;
                }
                this.hitPlayer();
                break;
            default:
                updateBasic();
                break;
        }
        // keep the enemy inside the stage's vertical limits
        if (this.posY < GameView.minLimits[stage.stageId])
            this.posY = GameView.minLimits[stage.stageId];
        if (this.posY > GameView.maxLimits[stage.stageId])
            this.posY = GameView.maxLimits[stage.stageId];
        // The pivots are in screen coordinates, so they are recomputed every tick as the camera
        // moves.
        this.setRotationPivot(new PointF(this.posX - stage.cameraX, this.posY - stage.cameraY));
        this.setScalePivot(new PointF(this.posX - stage.cameraX, this.posY - stage.cameraY));
    }

    /**
     * Each triggers row holds animation index, frame, x offset, y offset, width and height. A row
     * matches only the current animIndex and the pending triggerFrame. x is camera-relative and
     * mirrored for facing 0; y is not camera-shifted. Example: posX 500, offset 20, width 60,
     * cameraX 100 gives x 420 to 480 for facing 1 and 320 to 380 for facing 0.
     */
    @Override
    public final ArrayList getTriggerRects()
    {
        ArrayList rects = new ArrayList();
        
        if (this.triggerFrame >= 0)
        {
            for (int i = 0; i < this.triggers.length; ++i)
            {
                if (this.triggers[i][0] == this.animIndex && this.triggers[i][1] == this.triggerFrame)
                {
                    // Clearing triggerFrame stops later rows from matching in this call. Later
                    // calls return an empty list until triggerFrame holds a frame again.
                    this.triggerFrame = -1;

                    Rect bounds = new Rect();

                    if (getFacing() == 0)
                    {
                        bounds.left = (int)(this.posX) - this.triggers[i][2] - this.triggers[i][4] - (int)stage.cameraX;
                        bounds.top = this.triggers[i][3] + (int)this.posY;
                        bounds.right = bounds.left + this.triggers[i][4];
                        bounds.bottom = bounds.top + this.triggers[i][5];
                    }
                    else
                    {
                        bounds.left = this.triggers[i][2] + (int)this.posX - (int)stage.cameraX;
                        bounds.top = this.triggers[i][3] + (int)this.posY;
                        bounds.right = bounds.left + this.triggers[i][4];
                        bounds.bottom = bounds.top + this.triggers[i][5];
                    }
                    
                    rects.add(bounds);
                }
            }
            return rects;
        }
        else
        {
            return rects;
        }
    }
    @Override
    public final Rect getBounds()
    {
        // The box is anchorX wide, centred on posX, and runs from anchorY above posY down to posY,
        // then goes through toScreenRect. An 80 by 120 anchor at (500, 400) gives left 460, top
        // 280, right 540, bottom 400 before conversion.
        return toScreenRect(new Rect((int)(posX - getAnchorX() / 2), (int)(posY- getAnchorY()),(int)(posX + getAnchorX() / 2),(int)posY));
    }
    private void spawnCoins() {
        // Drops 8 to 20 coins, four times as many in hard mode. Each lands within 300 px of posX
        // horizontally, at a random y between the stage's limits, and is added to uiLayer and
        // pendingSprites.
        int numc = GameUtil.randomInt(8,20);
        int num = stage.hardMode ? numc * 4 : numc;
        for (int i=0; i<num; i++)
        {
            TrapSprite jincoin = new TrapSprite("trap_jinbi",(ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("trap_jinbi")), stage);

            jincoin.moveTo(GameUtil.randomInt((int)posX-300,(int)posX+300),
                    GameUtil.randomInt(GameView.minLimits[stage.stageId], GameView.maxLimits[stage.stageId]));
            jincoin.setAnchor(71, 49);

            stage.uiLayer.addLayer(jincoin);
            stage.pendingSprites.add(jincoin);
        }
        // Only the boss death branches call this method, so in boss mode the flag is set when a
        // boss dies.
        if (stage.bossMode) {
            stage.bossDefeated = true;
        }
    }

    /**
     * Builds a new Enemy from this tag and its cached frames, so the constructor runs its scaling
     * again and, for boss types, adds another BossHealthBar. The copy keeps this anchor and
     * appears at a random x 50 px inside the UI layer's width, at a random y within the stage
     * limits.
     */
    private void spawnClone() {
        Enemy spawn = new Enemy(getTag(), (ArrayList)ItemData.spriteCache.get(ItemData.indexOfScene(getTag())), stage);
        spawn.setAnchor(getAnchorX(),getAnchorY());
        spawn.moveTo(GameUtil.randomInt(50, (int)stage.uiLayer.getWidth() - 50), GameUtil.randomInt(GameView.minLimits[stage.stageId], GameView.maxLimits[stage.stageId]));

        stage.uiLayer.addLayer(spawn);
        stage.sprites.add(spawn);
    }
}

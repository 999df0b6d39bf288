/*
 * Runs the player character each frame. updateLogic drinks potions from the bag when hp or mp
 * falls below the settings slider ratios, runs the blink that follows a level-up or revive,
 * re-enables skill buttons when their cooldowns expire, and then steps a state machine: 0 and 1
 * are idle and moving, 3 is knockback, 4 is dying, 5 to 9 are the normal-attack combo and 14 to 17
 * are skills. In attacking states, hitEnemies compares the current frame's trigger rects with each
 * living enemy and picks knockback and damage by animation index. Damage and defense come from
 * level plus equipped items, and skill damage and cooldown grow with ItemData.upgradeLevels. A
 * death ends in either a scripted dialog scene or the revive dialog chain built by the Revive*
 * classes on the UI thread.
 */
package jjx.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import app.game.main.act.xiaolong.DamageLabel;
import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.XiaolongDialog;
import game.common.GameUtil;
import game.common.SoundManager;
import jjx.game.equip.HealthPotion;
import jjx.game.equip.ManaPotion;
import jjx.game.equip.ShopItem;
import jjx.game.loader.AnimatedSprite;

/**
 * 玩家精灵
 */
public final class Player extends AnimatedSprite {
    /**
     * Bullets fired so far in skill A (state 14). It goes back to 0 after the third bullet.
     */
    public int shotCount;
    /**
     * Experience threshold that exp must strictly exceed to level up. Each level-up raises it by
     * the new level times 300.
     */
    public int expToLevel;
    public int maxHp;
    public int hp;
    public int maxMana;
    public int mp;
    public int exp;
    public int level;
    public int comboLimit;
    public final float accelUp;
    public float accelDown;
    public float accelBase;
    /**
     * Combo timer. It rises by 1 per tick up to a cap of 20. An attack animation that ends while
     * it is below 8 chains into the next combo step.
     */
    public int cooldown;
    public final int noTarget;
    public final int baseSpeed;
    /**
     * While true, updateLogic starts a combo from idle or moving and keeps feeding it by resetting
     * cooldown.
     */
    public boolean fireHeld;
    /**
     * Counts ticks spent in combo states while fire is held. Every third tick it zeroes cooldown
     * so the current step can chain.
     */
    public int hitCounter;
    public int gaugeMax;
    /**
     * Uses of each skill (0 to 3) toward its next upgrade, see addSkillXp.
     */
    public int[] skillXp;
    /**
     * Millisecond timestamps compared with System.currentTimeMillis in updateLogic to time each
     * skill's cooldown.
     */
    public long[] skillCooldownStart;
    /**
     * True while a skill's button is disabled and waiting for its cooldown to expire.
     */
    public boolean[] skillCooling;
    public int multiplier;
    /**
     * Blink state. While it is set, takeHit ignores all hits. flashAlpha starts at -50 and rises
     * by 2 each tick, and flashPhase cycles from 0 to 3.
     */
    public boolean flashing;
    public int flashAlpha;
    public int flashCount;
    public int flashPhase;
    public int bonusCount;
    public int combo;
    public GameView view;
    public int stage = 0;

    public Player(String tag, ArrayList sprites, GameView view) {
        super(tag, sprites, view);
        noTarget = -1;
        baseSpeed = 7;
        // 最大血量
        maxHp = 500;
        // 最大魔法
        maxMana = 300;
        // 下一等级经验
        expToLevel = 3000;
        // 普通攻击连击停顿
        cooldown = 20;
        comboLimit = 5;

        gaugeMax = 100;

        accelUp = 0.02f;
        accelDown = -0.02f;
        accelBase = 0.02f;

        skillXp = new int[4];
        skillCooldownStart = new long[4];
        skillCooling = new boolean[4];

        this.multiplier = 1;
        this.view = view;

        setState(0);
        // Hp and mp are filled only after the maxima above are set, so a new player starts at full
        // 500 hp and 300 mp.
        hp = maxHp;
        mp = maxMana;
        exp = 0;
        resetDelay();
    }

    /**
     * Sums getAttack over the items equipped in the "fujian", "toukui" and "fushou" slots. An
     * empty slot adds nothing.
     */
    private int getAttackBonus() {
        ShopItem shop = view.packetPanel.findEquipped("fujian");
        int attack = 0;
        if (shop != null) {
            attack += shop.getAttack();
        }
        shop = view.packetPanel.findEquipped("toukui");
        if (shop != null) {
            attack += shop.getAttack();
        }
        shop = view.packetPanel.findEquipped("fushou");
        if (shop != null) {
            attack += shop.getAttack();
        }
        return attack;
    }

    /**
     * Draws a normal-attack damage value from minDamage to maxDamage. At level 0 with nothing
     * equipped the bounds are 45 and 65.
     */
    private int randomDamage() {
        return GameUtil.randomInt(this.minDamage(), this.maxDamage());
    }

    /**
     * Every entry of view.sprites is cast to Enemy. Enemies in state -2 or -3 are skipped. An
     * enemy counts as hit when any trigger rect of the current frame overlaps its bounds and the
     * two posY values differ by less than 30.
     */
    private void hitEnemies() {
        ArrayList list = this.getTriggerRects();
        ArrayList sprites = view.sprites;
        for (int i = 0; i < sprites.size(); i++) {
            Enemy e = (Enemy) sprites.get(i);
            if (e.state != -2 && e.state != -3) {
                for (int j = 0; j < list.size(); j++) {
                    Rect rect = (Rect) list.get(j);
                    // Enemies must also be within 30 px vertically, so the hit works in depth as
                    // well as in 2D.
                    if (Math.abs(this.posY - e.posY) < 30.0f && Rect.intersects(rect, e.getBounds())) {
                        int dmg = 0;
                        // The current animation decides the push and the damage. Animations 2 to 6
                        // belong to combo states 5 to 9, and animation 9 belongs to skill state
                        // 16. Animations 0, 1, 10 and 11 push nothing and deal 0. In each push,
                        // the sign of the second argument sends the enemy away from the player.
                        switch (animIndex) {
                        case 0:
                        case 1:
                        case 10:
                        case 11:
                            break;

                        case 2:
                            e.knockback(e.posY, this.posX < e.posX ? 1.0f : -1.0f, -5);
                            dmg = randomDamage();
                            break;

                        case 3:
                            e.knockback(e.posY, this.posX < e.posX ? 1.0f : -1.0f, -5);
                            dmg = randomDamage();
                            break;

                        case 4:
                            e.knockback(e.posY, this.posX < e.posX ? 2.0f : -2.0f, -5);
                            dmg = randomDamage();
                            break;

                        case 5:
                            e.knockback(e.posY, this.posX < e.posX ? 2.0f : -2.0f, -5);
                            dmg = randomDamage();
                            break;

                        // The fifth combo step pushes harder and deals triple damage. For example,
                        // a roll range of 45 to 65 becomes 135 to 195.
                        case 6:
                            e.knockback(e.posY, this.posX < e.posX ? 5 : -5, -20);
                            dmg = 3 * randomDamage();
                            break;

                        case 7:
                            e.knockback(e.posY, this.posX < e.posX ? 3.0f : -3.0f, -3);
                            dmg = skillDamage(2);
                            break;

                        case 8:
                            e.knockback(e.posY, this.posX < e.posX ? 0.0f : -0.0f, -5);
                            dmg = skillDamage(1);
                            break;

                        case 9:
                            e.knockback(e.posY, this.posX < e.posX ? 2.0f : -2.0f, -2);
                            dmg = skillDamage(3);
                            break;
                        }

                        // takeDamage is still called when dmg is 0, in the animations that carry
                        // no damage.
                        e.takeDamage(dmg);
                        // Stops checking the remaining rects, so one call damages each enemy at
                        // most once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 复活提示对话框
     */
    private void showReviveDialog() {
        // Dialogs have to be created on the Android UI thread, so the dialog is posted there.
        // State -3 has no case in updateLogic, which keeps the death branch from reopening the
        // dialog on later ticks.
        GameView.activity.runOnUiThread(new ReviveDialogRunnable(this));
        setState(-3);
    }

    /**
     * Damage is the base value plus (upgrade level + 1) times the base. For skill 0, level 0 gives
     * 200 and level 2 gives 400. Any other skill id gives 0.
     */
    public static int skillDamage(int skillId) {
        switch (skillId) {
            case 0:
                return 100 + ((ItemData.upgradeLevels[skillId] + 1) * 100);

            case 1:
                return 40 + ((ItemData.upgradeLevels[skillId] + 1) * 40);

            case 2:
                return 150 + ((ItemData.upgradeLevels[skillId] + 1) * 150);

            case 3:
                return 250 + ((ItemData.upgradeLevels[skillId] + 1) * 250);
        }
        return 0;
    }

    /**
     * Cost grows with upgrade level in the same way. For skill 1 at level 0 it is 80 + 200 = 280.
     * An unknown id costs 0.
     */
    public static int skillCost(int skillId) {
        switch (skillId) {
            case 0:
                return 60 + ((ItemData.upgradeLevels[skillId] + 1) * 100);

            case 1:
                return 80 + ((ItemData.upgradeLevels[skillId] + 1) * 200);

            case 2:
                return 120 + ((ItemData.upgradeLevels[skillId] + 1) * 300);

            case 3:
                return 150 + ((ItemData.upgradeLevels[skillId] + 1) * 400);
        }
        return 0;
    }

    /**
     * States 14 to 17 are the four skills. takeHit ignores hits while one of them is running.
     */
    public final boolean isAttacking() {
        return state == 14 || state == 15 || state == 16 || state == 17;
    }

    public final void takeHit(AnimatedSprite sprite, int damage) {
        // Hits are ignored while blinking, during a skill, while already knocked back (3) or dying
        // (4), and while the revive dialog is pending (-3).
        if (!flashing && !isAttacking() && state != 3 && state != 4 && state != -3) {
            view.sounds.play(SoundManager.hitSound2);
            EffectSprite effect;
            effect = new EffectSprite("effect_hit", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("effect_hit")), view);
            effect.moveTo(posX, posY - 20);
            // Pushes the player 5 px per step away from the attacker's side.
            knockback(posY, sprite.posX < posX ? 5f : -5f, -8);
            view.spriteLayer.addLayer(effect);
            // Defense is subtracted first, and a negative result becomes 5. For example, 10 damage
            // against defense 12 gives -2, which becomes 5, while 30 damage against defense 12
            // deals 18.
            int dmg = damage - getDefenseTotal();
            if (dmg < 0) {
                dmg = 5;
            }
            hp -= dmg;
            DamageLabel damageLabel = new DamageLabel(view, dmg, 1);
            damageLabel.setPosition(posX, posY - 40);
            damageLabel.setTag("injurenum");
            view.spriteLayer.addLayer(damageLabel);
            // Only hp below zero starts the death state. Any other hit, including one that leaves
            // exactly 0, goes to knockback.
            if (hp < 0) {
                setState(4);
            } else {
                setState(3);
            }
            view.soundManager.saveRole();
        }
    }

    @Override
    public final void render(Canvas canvas, Paint paint) {
        super.render(canvas, paint);
    }

    @Override
    public final boolean onPress(float x, float y) {
        return false;
    }

    @Override
    @SuppressWarnings("fallthrough")
    public final void setState(int state) {
        if (this.state != state) {
            switch (state) {
            case 5:
                view.sounds.play(SoundManager.attackSound0);
                break;
            case 6:
                view.sounds.play(SoundManager.attackSound1);
                break;
            case 7:
                view.sounds.play(SoundManager.attackSound0);
                break;
            case 8:
                view.sounds.play(SoundManager.attackSound1);
                break;
            case 9:
                view.sounds.play(SoundManager.attackSound2);
                break;
            }
            super.setState(state);
        }
    }

    @Override
    public final boolean onRelease(float xp, float yp) {
        return false;
    }

    @Override
    public final void setFacing(int facing) {
        super.setFacing(facing);
        if (getFacing() == 1) {
            setScaleX(-1);
        }
        if (getFacing() == 0) {
            setScaleX(1);
        }
    }

    /**
    * 设置血量
    *
    * @param i 血量
    */
    public final void setHp(int i) {
        // Only the upper bound is clamped. A value below zero is stored as given before the role
        // is saved.
        hp = i;
        if (hp > maxHp) {
            hp = maxHp;
        }
        view.soundManager.saveRole();
    }

    /**
    * 设置蓝量
    * @param i 魔量
    */
    public final void setMp(int i) {
        // Clamped to maxMana only at the top, then the role is saved.
        mp = i;
        if (mp > maxMana) {
            mp = maxMana;
        }
        view.soundManager.saveRole();
    }

    /**
    * 设置经验，超过升级所需经验时升级
    * @param i 经验
    */
    public final void addExp(int i) {
        // At level 50 the call returns at once, so exp stays as it was.
        if (level == 50) {
            return;
        }
        exp = i;
        if (exp > expToLevel) {
            exp -= expToLevel;
            level++;
            if (level > 50) {
                level = 50;
            }
            // 10级自动激活第二个技能
            if (level == 10 && ItemData.upgradeLevels[1] < 0) {
                ItemData.upgradeLevels[1] = 0;
                view.skillButtons[1].setVisible(true);
                view.skillButtons[1].setEnabled(true);
                view.skillButtons[1].setAlpha(255);

                GameUtil.showToast("亢龙有悔技能激活！！");
            }

            // 18级自动激活第三个技能
            if (level == 18 && ItemData.upgradeLevels[2] < 0) {
                ItemData.upgradeLevels[2] = 0;
                view.skillButtons[2].setVisible(true);
                view.skillButtons[2].setEnabled(true);
                view.skillButtons[2].setAlpha(255);

                GameUtil.showToast("三味真火技能激活！！");
            }

            // 30级自动激活第四个技能
            if (level == 30 && ItemData.upgradeLevels[3] < 0) {
                ItemData.upgradeLevels[3] = 0;
                view.skillButtons[3].setVisible(true);
                view.skillButtons[3].setEnabled(true);
                view.skillButtons[3].setAlpha(255);

                GameUtil.showToast("龙翱九天技能激活！！");
            }
            // These saves run before the stat increases below. The saveRole at the end of the
            // method is the one that stores the new maxima.
            view.soundManager.saveSkills();
            view.soundManager.saveRole();
            GameUtil.showToast("恭喜升到" + level + "级！！！");
            // The growth uses the new level. Reaching level 2 adds 600 to the threshold, 60 hp and
            // 40 mana.
            expToLevel += level * 300;
            maxHp += level * 30;
            maxMana += level * 20;
            hp = maxHp;
            mp = maxMana;

            EffectSprite effect = new EffectSprite("effect_shengji", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("effect_shengji")), view);
            effect.setTag("effect_shengji");
            effect.moveTo(posX, posY - getHeight() / 2.0f);
            view.spriteLayer.addLayer(effect);
            // The blink also makes the player ignore hits for a while after leveling up.
            startFlash();
        }
        view.soundManager.saveRole();
    }

    @Override
    @SuppressWarnings("fallthrough")
    public final void updateLogic() {
        // 当前血量低于设定比例时自动补充血药
        if (hp > 0 && state != 4 && (hp < maxHp * view.settingsScreen.hpSlider.getRatio())) {
            for (int i = 0; i < view.packetPanel.bagItems.size(); i++) {
                ShopItem item = (ShopItem) view.packetPanel.bagItems.get(i);
                if (item.getTag().equals("hp")) {
                    // Items tagged "hp" are assumed to be HealthPotion instances, and the cast
                    // fails otherwise.
                    HealthPotion potion = (HealthPotion) item;
                    hp += potion.getHealthBonus();
                    // setHp clamps the raised hp to maxHp and saves it.
                    setHp(hp);
                    // The loop ends right after the item is removed by reference, so the index is
                    // never used on the shrunken list.
                    view.packetPanel.bagItems.remove(potion);
                    EffectSprite effect = new EffectSprite("effect_yaoshui", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("effect_yaoshui")), view);
                    effect.setTag("effect_yaoshui");
                    effect.setState(0);
                    effect.moveTo(posX, posY - getHeight() / 2.0f - 30);
                    view.spriteLayer.addLayer(effect);
                    view.sounds.play(SoundManager.eatSound);
                    view.soundManager.savePacket();
                    view.soundManager.saveRole();
                    GameUtil.showToast("自动喝生命药水!!!!");
                    break;
                }
            }
        }

        // 如果当前魔法不够 则自动补充 蓝药
        if (mp < maxMana * view.settingsScreen.mpSlider.getRatio()) {
            for (int i = 0; i < view.packetPanel.bagItems.size(); i++) {
                ShopItem item = (ShopItem) view.packetPanel.bagItems.get(i);
                if (item.getTag().equals("mp")) {
                    ManaPotion potion = (ManaPotion) item;
                    view.packetPanel.bagItems.remove(potion);
                    EffectSprite effect = new EffectSprite("effect_yaoshui", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("effect_yaoshui")), view);
                    effect.setTag("effect_yaoshui");
                    effect.setState(1);
                    effect.moveTo(posX, posY - getHeight() / 2.0f);
                    view.spriteLayer.addLayer(effect);
                    setMp(mp + potion.getManaBonus());
                    view.sounds.play(SoundManager.eatSound);
                    GameUtil.showToast("自动补喝魔法药水!!!!");
                    view.soundManager.savePacket();
                    view.soundManager.saveRole();
                    break;
                }
            }
        }

        if (flashing) {
            flashPhase++;
            flashPhase %= 4;
            flashAlpha += 2;
            // Phases 0 and 1 draw at full opacity and phases 2 and 3 draw at the rising
            // flashAlpha, which produces the blink. The blink ends once getAlpha() reads back 255
            // in a dim phase.
            if (flashPhase < 2) {
                setAlpha(255);
            } else {
                setAlpha(flashAlpha);
                if (getAlpha() == 255) {
                    flashing = false;
                }
            }
        }

        // 自动攻击
        if (fireHeld && !view.uiLayer.isPaused()) {
            // From idle, moving or state 2, holding fire starts combo step 5. During steps 5 to 9,
            // every third tick zeroes cooldown so each step can chain to the next.
            switch (view.playerSprite.state) {
            case 0:
            case 1:
            case 2:
                view.playerSprite.setState(5);
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                hitCounter++;
                if (hitCounter > 2) {
                    hitCounter = 0;
                    view.playerSprite.cooldown = 0;
                }
                break;
            }
        }

        // 技能定时
        for (int i = 0; i < skillCooling.length; i++) {
            if (skillCooling[i]) {
                long curStamp = System.currentTimeMillis();
                long duration = curStamp - skillCooldownStart[i];
                int cooldown = 0;
                // Cooldown in ms is the base plus 300 per upgrade level. For example, skill 1 at
                // level 2 waits 16600 ms. This local value hides the combo field of the same name.
                switch (i) {
                case 0:
                    cooldown = 10000 + (ItemData.upgradeLevels[i] * 300);
                    break;

                case 1:
                    cooldown = 16000 + (ItemData.upgradeLevels[i] * 300);
                    break;

                case 2:
                    cooldown = 18000 + (ItemData.upgradeLevels[i] * 300);
                    break;

                case 3:
                    cooldown = 20000 + (ItemData.upgradeLevels[i] * 300);
                    break;
                }

                // Once the time passes, the button becomes opaque and clickable again.
                if (duration > cooldown) {
                    skillCooling[i] = false;
                    view.skillButtons[i].setAlpha(255);
                    view.skillButtons[i].setEnabled(true);
                }
            }
        }

        // This runs after the fire-held reset, so on a reset tick the value reaches the switch as
        // 1. A step chains only if that reset happened fewer than 8 ticks before the step's
        // animation ends.
        cooldown++;
        if (cooldown > 20) {
            cooldown = 20;
        }

        // Each case advances one animation. The boolean from advance is used as the signal that a
        // non-looping animation has finished.
        switch (state) {
        // 站立
        case 0:
            advance(0, true);
            break;

        case 1:
            advance(1, true);
            // Moving applies the per-tick step from getMoveX and getMoveY.
            posX = (float) (posX + getMoveX());
            posY = (float) (posY + getMoveY());
            break;

        // 被击退
        case 3:
            // pushX moves the player sideways, fallSpeed grows each tick, and groundY is the y
            // where the knockback ends.
            advance(7, false);
            posX += pushX;
            // stateTicks is added before it increments, so the fall grows by 0, 1, 2, … per tick
            // until the player reaches groundY.
            fallSpeed += (stateTicks++);
            posY += fallSpeed;
            // Landing snaps to groundY, clears the knockback fields and returns to idle.
            if (posY >= groundY) {
                stateTicks = 0;
                posY = groundY;
                groundY = -1;
                airborne = false;
                setState(0);
            }
            break;

        // 死亡动画播放完成后
        case 4:
            // After the death animation ends, the sprite fades by 10 alpha per tick. The rest of
            // this case waits until it is fully transparent.
            if (advance(8, false)) {
                if (view.bossMode) {
                    view.bossDefeated = false;
                }
                setAlpha(getAlpha() - 10);
                if (getAlpha() > 0) {
                    break;
                }
                // On stage 0 in boss mode, scripted scene 23 plays instead of the revive dialog,
                // but only if it has not been shown yet.
                if (view.stageId == 0 && view.bossMode && !XiaolongDialog.sceneDone[23]) {
                    XiaolongDialog dialog = new XiaolongDialog(view);
                    view.spriteLayer.addLayer(dialog);
                    dialog.startScene(23);
                    break;
                }
                showReviveDialog();
            }
            break;

        // 普通攻击1
        case 5:
            // Each of steps 5 to 8 chains to the next while cooldown is below 8, and step 9 loops
            // back to 5. A step that does not chain ends in idle. hitEnemies runs on every tick of
            // a step.
            if (advance(2, false)) {
                if (cooldown < 8) {
                    setState(6);
                    cooldown = 20;
                } else {
                    setState(0);
                }
            }
            hitEnemies();
            break;

        // 普通攻击2
        case 6:
            if (advance(3, false)) {
                if (cooldown < 8) {
                    setState(7);
                    cooldown = 20;
                } else {
                    setState(0);
                }
            }
            hitEnemies();
            break;

        // 普通攻击3
        case 7:
            if (advance(4, false)) {
                if (cooldown < 8) {
                    setState(8);
                    cooldown = 20;
                } else {
                    setState(0);
                }
            }
            hitEnemies();
            break;

        // 普通攻击4
        case 8:
            if (advance(5, false)) {
                if (cooldown < 8) {
                    setState(9);
                    cooldown = 20;
                } else {
                    setState(0);
                }
            }
            hitEnemies();
            break;

        // 普通攻击5
        case 9:
            if (advance(6, false)) {
                if (cooldown < 8) {
                    setState(5);
                    cooldown = 20;
                } else {
                    setState(0);
                }
            }
            // Frame 11 of the finisher animation is the impact frame, so the screen shakes, the
            // device vibrates and the bomb sound plays.
            if (this.frameIndex == 11) {
                view.setShake(6, 6, 0);
                view.vibrate();
                view.sounds.play(SoundManager.bombSound);
            }
            hitEnemies();
            break;

        case 10:
        case 13:
            break;

        // 技能A
        case 14:
            advance(12, false);
            // The first bullet fires at once, and each later one waits for hasElapsed(10). After
            // the third bullet, shotCount resets and the player returns to idle.
            if (shotCount == 0 || hasElapsed(10)) {
                Bullet bullet = new Bullet("bullet_yuan", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("bullet_yuan")), view);
                bullet.moveTo(posX, posY - 40);
                bullet.setFacing(getFacing());
                view.uiLayer.addLayer(bullet);
                shotCount++;
                if (shotCount > 2) {
                    shotCount = 0;
                    setState(0);
                }
            }
            break;

        // 技能B
        case 15:
            // When the animation ends, one bullet is placed at the world position of the screen
            // center.
            if (advance(10, false)) {
                setState(0);
                Bullet bullet = new Bullet("bullet_lon", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("bullet_lon")), view);
                bullet.moveTo(view.cameraX + view.screenWidth / 2.0f, view.cameraY + view.screenHeight / 2.0f);
                bullet.setFacing(getFacing());
                view.uiLayer.addLayer(bullet);
            }
            break;

        // 技能C
        case 16:
            if (advance(9, false)) {
                setState(0);
            }

            // The skill sound plays once, on the tick when the counter reads 2. The hits come from
            // hitEnemies with animation 9.
            if (stateTicks++ == 2) {
                view.sounds.play(SoundManager.skillSound);
            }
            hitEnemies();
            break;

        // 技能D
        case 17:
            if (advance(11, false)) {
                // After animation 11 ends, a bullet spawns every 1 or 2 ticks at a random x across
                // the screen. The skill stops once repeatCount exceeds 10 + 2 × upgrade level.
                // Level 0 gives 11 bullets and level 2 gives 15.
                if (++stateTicks > GameUtil.randomInt(0, 1)) {
                    stateTicks = 0;
                    repeatCount++;
                    Bullet bullet = new Bullet("bullet_long", (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene("bullet_long")), view);
                    bullet.moveTo(view.cameraX + GameUtil.randomInt(0, (int) view.screenWidth), view.cameraY + view.screenHeight / 2.0f);
                    view.uiLayer.addLayer(bullet);
                    if (repeatCount > 10 + ItemData.upgradeLevels[3] * 2) {
                        repeatCount = 0;
                        setState(0);
                    }
                }
            }
            hitEnemies();
            break;
        }

        // Speed is recomputed on every tick, so equipping or removing the "fujiao" item takes
        // effect on the next tick.
        ShopItem item = view.packetPanel.findEquipped("fujiao");
        if (item != null) {
            // Base speed is 7.5, plus the speed bonus of the "fujiao" item when the player has it.
            setSpeed(7.5f + item.getSpeedBonus());
        } else {
            setSpeed(7.5f);
        }

        // Pivots are in screen coordinates because the camera is subtracted. Rotation turns around
        // mid-body and scaling around the feet. Both are renewed each tick as the player and
        // camera move.
        setRotationPivot(new PointF(posX - view.cameraX, posY - getHeight() / 2.0f - view.cameraY));
        setScalePivot(new PointF(posX - view.cameraX, posY - view.cameraY));

        // 左右边界
        if (posX < 0) {
            posX = 0;
        }

        if (posX > (view.uiLayer.getWidth())) {
            posX = (view.uiLayer.getWidth());
        }
    }

    /**
     * Records one use of a skill. Reaching (upgrade level + 1) × 20 uses raises the upgrade level
     * and clears the count. Level 0 needs 20 uses and level 1 needs 40. The use count is saved on
     * every call.
     */
    public final void addSkillXp(int skillIndex) {
        skillXp[skillIndex]++;
        if (skillXp[skillIndex] >= (ItemData.upgradeLevels[skillIndex] + 1) * 20) {
            skillXp[skillIndex] = 0;
            ItemData.upgradeLevels[skillIndex]++;
            GameUtil.showToast("技能等级提升！！");
            view.soundManager.saveSkills();
        }
        view.soundManager.saveSkillUserNum();
    }

    @Override
    public final int getAnchorX() {
        return 40;
    }

    @Override
    public final int getAnchorY() {
        return 40;
    }

    @Override
    public final Rect getBounds() {
        // A 40×40 box centered on posX with its bottom edge at posY, converted by toScreenRect.
        // hitEnemies compares trigger rects against these converted bounds.
        Rect rect = new Rect((int) (posX - 20), (int) (posY - 40), (int) (posX + 20), (int) posY);
        return toScreenRect(rect);
    }

    public final int minDamage() {
        // Level × 16 + 45 plus the attack bonus. maxDamage adds 20 more, so the roll range is
        // always 20 wide.
        return (level * 16) + 45 + getAttackBonus();
    }

    public final int maxDamage() {
        return (level * 16) + 65 + getAttackBonus();
    }

    /**
     * Level + 5 plus the defense of the "fujian", "toukui" and "fujia" slots. The third slot
     * differs from the attack bonus's "fushou". For example, level 3 with nothing equipped gives
     * 8.
     */
    public final int getDefenseTotal() {
        int shopDefense = 0;
        ShopItem shop = view.packetPanel.findEquipped("fujian");
        if (shop != null) {
            shopDefense += shop.getDefense();
        }

        shop = view.packetPanel.findEquipped("toukui");
        if (shop != null) {
            shopDefense += shop.getDefense();
        }

        shop = view.packetPanel.findEquipped("fujia");
        if (shop != null) {
            shopDefense += shop.getDefense();
        }

        int defense = level + 5;
        defense += shopDefense;

        return defense;
    }

    /**
     * Starts the blink from alpha -50. Callers here are level-up and a successful revive, which
     * get a stretch of ignored hits from it.
     */
    public final void startFlash() {
        flashing = true;
        flashCount = 0;
        flashAlpha = -50;
    }
}

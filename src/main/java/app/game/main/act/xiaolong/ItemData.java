/*
 * Static registry shared across the game. It holds scene names whose positions index spriteCache,
 * per-skill upgrade levels with their gold cost, and fixed name and description tables.
 * indexOfScene turns a name into the index callers use on spriteCache. clearSprites recycles every
 * cached bitmap and empties the cache.
 */
package app.game.main.act.xiaolong;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ItemData {
    public static boolean enabled = false;

    public static final String[] imageNames = new String[]{"lianjie", "bullet_jq1", "effect_hit", "bullet_jq2", "bullet_niba", "effect_bomb_0", "effect_shengji", "effect_yaoshui",
            "button_fire", "rocker", "button_skill_0", "button_skill_1", "button_skill_2", "button_skill_3", "button_gamemenu", "button_return", "button_continue", "button_jinbi",
            "button_goumai", "button_xiangshang", "button_xiangxia", "button_zhuangbei", "button_chushou", "button_xiezai", "button_zfanhui", "button_shengji", "bullet_yuan",
            "bullet_lon", "bullet_long", "choice_set", "effect_baoji", "trap_jinbi", "jingling", "shouzhi"};
    /**
     * Callers take a position here and use it on spriteCache, so the two lists must stay in the
     * same order.
     */
    public static ArrayList scenes = new ArrayList();
    public static final ArrayList<ArrayList> spriteCache = new ArrayList<ArrayList>();
    public static int[] counters = new int[20];
    /**
     * One level per skill, where -1 means locked; SettingsScreen shows a skill button only when
     * its level is 0 or more.
     */
    public static int[] upgradeLevels = new int[]{-1, -1, -1, -1};

    /**
     * Linear search that returns the first match; an unknown name is logged and yields -1, and
     * callers here pass that straight to spriteCache.get, which throws for -1.
     */
    public static final int indexOfScene(String name) {
        for (int i = 0; i < scenes.size(); i++) {
            if (((String) scenes.get(i)).equals(name)) {
                return i;
            }
        }
        System.out.println(new StringBuilder(String.valueOf(name)).append("不存在当前场景").toString());
        return -1;
    }

    public static final void clearSprites() {
        Bitmap[] bitmaps;
        System.out.println("------------------------ClearSprite----------------------");
        for (int i = 0; i < spriteCache.size(); i++) {
            ArrayList list = spriteCache.get(i);
            // Only the first entry of each list is treated as the bitmap array, and empty lists
            // are skipped.
            if (list.size() > 0) {
                bitmaps = (Bitmap[]) list.get(0);
                for (int j = 0; j < bitmaps.length; j++) {
                    // Each slot is recycled and set to null in place, so any other holder of the
                    // same array sees nulls afterwards.
                    bitmaps[j].recycle();
                    bitmaps[j] = null;
                    // the frame names sit second to last in lists of six or more entries, last otherwise
                    System.out.println(new StringBuilder("clear spirte bitmap ").append(list.size() >= 6 ? ((String[]) list.get(list.size() - 2))[j] : ((String[]) list.get(list.size() - 1))[j]).append("  ").append(i).toString());
                }
            }
        }
        // The lists are dropped after their bitmaps are freed, so indexOfScene positions no longer
        // reach sprite data until the cache is refilled.
        spriteCache.clear();
    }

    /**
     * The cost is base times (level + 2), with bases 5000, 10000, 20000 and 40000; for example,
     * skill 1 at level 0 costs 10000*1 + 10000 = 20000. A locked skill (-1) costs just its base,
     * and any id outside 0 to 3 returns 0 without touching the array.
     */
    public static int upgradeCost(int skillId) {
        int result = 0;
        if (skillId == 0) {
            result = 0 + ((upgradeLevels[skillId] + 1) * 5000) + 5000;
        }
        if (skillId == 1) {
            result += ((upgradeLevels[skillId] + 1) * 10000) + 10000;
        }
        if (skillId == 2) {
            result += ((upgradeLevels[skillId] + 1) * 20000) + 20000;
        }
        if (skillId == 3) {
            result += ((upgradeLevels[skillId] + 1) * 40000) + 40000;
        }
        return result;
    }

    public static String[] stageNames = new String[]{"jinrijie001", "mulijie001", "suimingj001", "huoliejie0021", "tucengjie001", "tianlongjie001", "chunmoigongw002", "mohuangzhengb001"};
    public static final String[] skillDescriptions = new String[]{"1级开启，龙族火系魔法用双手环绕出一个火圈推滚向敌人碰到敌人并且发生爆炸!",
            "22级开启，招呼魔法，召唤出守护巨龙撕敌人",
            "28级开启,龙族绝学把龙真气凝聚在口中爆射而出的三味真火激射敌人并且序乱的真气爆炸开来炸死敌人",
            "35级开启,龙族最高绝学，利用大地的力量，拟具数条黄金神龙冲杀敌人"};
    /**
     * The description and name tables each hold four entries, the same count as upgradeLevels.
     */
    public static final String[] dragonNames = new String[]{"龙颜大怒", "亢龙有悔", "三味龙火", "龙啸九天"};
}

/*
 * Loads a fixed set of sound effects into one static SoundPool and keeps each returned sound id in
 * a public static field, which callers pass to play. play sends the id to the pool unless the
 * soundMuted flag reached through the GameView is set, using the shared static volume and rate.
 */
package game.common;

import android.media.AudioManager;
import android.media.SoundPool;

import app.game.main.act.xiaolong.GameView;
import jjx.game.main.act.xiaolongmod.R;

/**
 * 游戏中的声音管理工具，声音文件都统一在这里面
 */
public final class SoundManager {
	private static SoundPool soundPool;
	private GameView view;
	public static int attackSound0;
	public static int attackSound1;
	public static int attackSound2;
	public static int hitSound1;
	public static int hitSound2;
	public static int deadSound;
	public static int skillSound;
	public static int buttonSound;
	public static int eatSound;
	public static int bombSound;
	public static int coinSound;
	public static float volume;
	public static float rate;

	/**
	 * Each construction releases the previous pool, builds a new one and overwrites the static
	 * sound ids; every SoundManager plays from the newest pool.
	 */
	public SoundManager(GameView gv) {
		if (soundPool != null) {
			soundPool.release();
		}
		this.view = gv;
		// volume and rate are static, so each construction resets them to 1 for every instance.
		volume = 1.0f;
		rate = 1.0f;

		// Allows up to 25 streams at once on the music stream.
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		// SoundPool.load returns an id at once and decodes in the background, so a play right
		// after construction may be silent until loading completes.
		attackSound0 = soundPool.load(this.view.getContext(), R.raw.atk_0, 1);
		attackSound1 = soundPool.load(this.view.getContext(), R.raw.atk_1, 1);
		attackSound2 = soundPool.load(this.view.getContext(), R.raw.atk_2, 1);
		hitSound1 = soundPool.load(this.view.getContext(), R.raw.hit_1, 1);
		hitSound2 = soundPool.load(this.view.getContext(), R.raw.hit_1, 1);
		deadSound = soundPool.load(this.view.getContext(), R.raw.dead, 1);
		skillSound = soundPool.load(this.view.getContext(), R.raw.skill_0, 1);
		buttonSound = soundPool.load(this.view.getContext(), R.raw.button, 1);
		eatSound = soundPool.load(this.view.getContext(), R.raw.eat, 1);
		bombSound = soundPool.load(this.view.getContext(), R.raw.bom, 1);
		coinSound = soundPool.load(this.view.getContext(), R.raw.jinbi, 1);
	}

	/**
	 * 播放声音
	 * 
	 * @param sound
	 */
	public final void play(int sound) {
		if (!this.view.soundManager.soundMuted) {
			// The arguments are left volume, right volume, priority, loop and playback rate. So
			// the static rate serves as the right-channel volume, priority is 0, loop 0 plays the
			// sound once, and speed stays at 1.
			this.soundPool.play(sound, volume, rate, 0, 0, 1);
		}
	}
}

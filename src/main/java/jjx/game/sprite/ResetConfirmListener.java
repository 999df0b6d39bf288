package jjx.game.sprite;

import android.content.DialogInterface;

import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;

/**
 * Confirming the reset clears every saved preference file, then starts a new game in mode 5.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener
{
	final ButtonSprite panel;
	ResetConfirmListener(ButtonSprite p)
	{
		panel=p;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// Wipe all saved progress before starting over
		GameView.activity.getSharedPreferences("startgame", 0).edit().clear().commit();
		// One preference file per level and per skill, named by index, for example "level0" and
		// "skill2".
		for (int i = 0; i < ItemData.counters.length; i++)
		{
			GameView.activity.getSharedPreferences("level" + i, 0).edit().clear().commit();
		}
		for (int i = 0; i < ItemData.upgradeLevels.length; i++)
		{
			GameView.activity.getSharedPreferences("skill" + i, 0).edit().clear().commit();
		}
		GameView.activity.getSharedPreferences("role", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("packet", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("skill_user_num", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("MSlider", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("HSlider", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("set", 0).edit().clear().commit();
		GameView.activity.getSharedPreferences("gut", 0).edit().clear().commit();
		panel.host.setNextMode(5);
	};
}

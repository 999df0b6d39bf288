/*
 * Handles confirmation of the restart prompt. It clears each listed SharedPreferences store and
 * then sends the host to mode 5, the mode a start without saved progress uses.
 */
package jjx.game.sprite;

import android.content.Context;
import android.content.DialogInterface;

import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;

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
		GameView.activity.getSharedPreferences("startgame", Context.MODE_PRIVATE).edit().clear().commit();
		// Clears one store per entry of ItemData.counters, named level0 upward. A length of 3
		// clears level0, level1 and level2.
		for (int i = 0; i < ItemData.counters.length; i++)
		{
			GameView.activity.getSharedPreferences("level" + i, Context.MODE_PRIVATE).edit().clear().commit();
		}
		// Clears one store per entry of ItemData.upgradeLevels, named skill0 upward.
		for (int i = 0; i < ItemData.upgradeLevels.length; i++)
		{
			GameView.activity.getSharedPreferences("skill" + i, Context.MODE_PRIVATE).edit().clear().commit();
		}
		GameView.activity.getSharedPreferences("role", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("packet", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("skill_user_num", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("MSlider", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("HSlider", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("set", Context.MODE_PRIVATE).edit().clear().commit();
		GameView.activity.getSharedPreferences("gut", Context.MODE_PRIVATE).edit().clear().commit();
		// commit writes each store synchronously, so all of them are already empty when the mode
		// switch happens.
		panel.host.setNextMode(5);
	};
}

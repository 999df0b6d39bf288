package jjx.game.sprite;

import java.util.ArrayList;

import game.common.SoundManager;
import game.tree.TreeNode;
import app.game.main.act.xiaolong.GameView;

/**
 * A two-position switch button. toggled flips each time the release animation finishes, and states
 * -1 and -2 are the resting on and off poses.
 */
public final class SwitchButton extends ButtonSprite
{
	// State
	public boolean toggled;

	// Constructors
	@SuppressWarnings("rawtypes")
	public SwitchButton(String tag_, ArrayList animations_, GameView host_)
	{
		super(tag_, animations_, host_);
		// Host
		host = host_;

		// Uses the base setState, which the final override here only delegates to.
		super.setState(0);

		// Listeners
		actionListener = this;

		// State
		this.setEnabled(true);
	}

	// Class Methods
	@Override
	public final void onEnter(TreeNode source_)
	{
		host.sounds.play(SoundManager.buttonSound);

		// Which setting changes is chosen by the parent node, and only while the settings screen is
		// open. The toggled value read here is the value from before the flip.
		if (source_.getParent() == host.settingsScreen.choiceOneButton && host.settingsScreen.isVisible()) 
		{
			// The flip to toggled happens later in updateLogic, so false here turns music off and
			// true turns it back on.
			if (!toggled) 
			{
				host.soundManager.bgMusicOn = false;
				//停止背景音乐播放
				host.pauseMusic();
			} else 
			{		
				host.soundManager.bgMusicOn = true;
				//恢复背景音乐播放
				host.resumeMusic();
			}

			// Each change is saved at once, not when the settings screen closes.
			host.soundManager.saveSettings();
		}
		if (source_.getParent() == host.settingsScreen.choiceTwoButton
				&& host.settingsScreen.isVisible()) 
		{
			if (!toggled) 
			{
				host.soundManager.soundMuted = true;
			} 
			else 
			{
				host.soundManager.soundMuted = false;
			}
			host.soundManager.saveSettings();
		}
		
		if(source_.getParent() == host.settingsScreen.choiceThreeButton && host.settingsScreen.isVisible()) 
		{
			 
			// Vibration flips its own stored flag and does not read toggled.
			if (!host.soundManager.vibrateOn) 
			{
				host.soundManager.vibrateOn= true;
			} 
			else 
			{
				host.soundManager.vibrateOn= false;
			}
			host.soundManager.saveSettings();
		}
	}

	@Override
	public final void setState(int state_)
	{
		super.setState(state_);
	}

	@Override
	public final void updateLogic()
	{
		if (this.isVisible())
		{
			switch (state)
			{
				case -1:
					advance(0, true);
					this.setAlpha(255);
					break;
				case -2:
					advance(3, true);
					this.setAlpha(255);

					break;
				// Pressed
				case 1:
					// The pressed animation plays toward the opposite position of the current one.
					advance(!toggled ? 1 : 2, true);
					this.setAlpha(100);
					break;
				// Released
				case 3:
					// The release animation finishes, then the resting state is chosen and toggled
					// flips.
					if (advance(toggled ? 1 : 2, true)) 
					{
						if (!toggled) 
						{
							// -2 is the resting pose once toggled becomes true, and -1 once it
							// becomes false.
							super.setState(-2);
							toggled = true;
						}
						else 
						{
							super.setState(-1);
							toggled = false;
						}
					}
					break;
			}
		}
	}
}

/*
 * Hosts the game in a full-screen activity. It builds the shared GameView, sets up the purchase
 * client with its listener and starts a purchase call, then shows a loading dialog. Lifecycle
 * calls pause the view, resume it and re-measure it. The back key is mapped per game mode to
 * closing an overlay, switching to mode -1 or asking for confirmation in a dialog. gameView is
 * static, so other classes reach the current view through it.
 */
package app.game.main.act.xiaolong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import app.billing.IapListener;
import app.billing.PurchaseMessageHandler;
import app.purchase.PurchaseClient;

public class GameActivity extends Activity {
	/** Content URI of the preferred APN. */
	public static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Created in onCreate and handed out by getLoadingDialog. onCreate shows it at the end;
	 * nothing here dismisses it.
	 */
	private ProgressDialog loadingDialog;

	private IapListener paymentHelper;

	private PurchaseClient paymentSdk;

	/**
	 * Static, so it outlives any one activity instance. Each onCreate replaces it with a new view.
	 */
	public static GameView gameView;

	/**
	 * Runs "ps" and reads output lines until one contains this package name, then steps through at
	 * most two tokens of that line. Nothing is stored or returned. If no line matches, it stops
	 * there.
	 */
	public static void checkProcess(Context context) {
		String packname = context.getPackageName();
		Process proc;
		try {
			proc = Runtime.getRuntime().exec("ps");

			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			String line;
			StringTokenizer tokenizer;

			while ((line = reader.readLine()) != null) {
				if (line.contains(packname)) {
					break;
				}
			}
			reader.close();

			// line is null here only when the output ran out without a matching line.
			if (line == null) {
				return;
			}
			tokenizer = new StringTokenizer(line);
			int i = 0;
			while (tokenizer.hasMoreTokens()) {
				i++;
				if (i == 2) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final ProgressDialog getLoadingDialog() {
		return loadingDialog;
	}

	public final PurchaseClient getPaymentSdk() {
		return paymentSdk;
	}

	public final IapListener getPaymentHelper() {
		return paymentHelper;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (gameView != null) {
			// Called for configuration changes the activity handles itself. The view re-reads its
			// screen metrics instead of being rebuilt.
			gameView.updateScreenMetrics();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Create instance of GameView.
		gameView = new GameView(this);
		setContentView(gameView);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setMessage("请稍候...");
		// The handler and listener are built before the client so that purchase can be given the
		// listener straight away.
		final PurchaseMessageHandler mHandler = new PurchaseMessageHandler(this);
		this.paymentHelper = new IapListener(this, mHandler);
		this.paymentSdk = new PurchaseClient(this, "YOUR_APP_ID", "YOUR_APP_KEY", false);
		this.paymentSdk.purchase(this.paymentHelper);
		// show loading dialog
		if (null == this.loadingDialog) {
			this.loadingDialog = new ProgressDialog(this);
			this.loadingDialog.setIndeterminate(true);
			this.loadingDialog.setMessage("请稍候.....");
		}
		// The isShowing check keeps an already visible dialog from being shown a second time.
		if (!this.loadingDialog.isShowing()) {
			this.loadingDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In modes 5, 6, 7, -2 and 4, back goes straight to mode -1 and returns false without
			// calling super.onKeyDown.
			if (gameView.mode == 5 || gameView.mode == 6 || gameView.mode == 7 || gameView.mode == -2 || gameView.mode == 4) {
				gameView.setNextMode(-1);
				handled = false;
			} else {
				String exitString = "是否退出?";
				// In mode 3, back first hides the map select panel if it is visible. A press with
				// the panel hidden switches to mode -1.
				if (gameView.mode == 3) {
					if (gameView.mapSelectPanel.isVisible()) {
						gameView.mapSelectPanel.show(false, 0);
						handled = false;
					} else {
						gameView.setNextMode(-1);
						handled = false;
					}
				} else {
					// In mode 1, presses close overlays in this order: popup, gold shop, then
					// open the menu if it is closed. Next come the skill, packet and settings
					// panels, then the menu itself. A confirm to return to the world map follows
					// only when the menu and a sub-panel are both open.
					if (gameView.mode == 1) {
						// An active dialog sprite takes the press, and nothing else changes.
						if (gameView.dialogSprite != null && gameView.dialogSprite.isActive()) {
							return false;
						}
						if (gameView.goldShopPanel.isVisible()) {
							gameView.goldShopPanel.setVisible(false);
							gameView.uiLayer.setPaused(false);
							return false;
						}
						if (!gameView.menuPanel.isVisible()) {
							if (gameView.dialogSprite == null || !gameView.dialogSprite.isActive()) {
								gameView.menuPanel.setVisible(true);
								gameView.uiLayer.setPaused(true);
							}
							return false;
						}

						if (!gameView.shopScreen.isOpen() && !gameView.packetPanel.isOpen() && !gameView.settingsScreen.isVisible()) {
							gameView.menuPanel.setVisible(false);
							gameView.uiLayer.setPaused(false);
							return false;
						}
						if (gameView.shopScreen.isOpen()) {
							gameView.shopScreen.setOpen(false);
							return false;
						}
						if (gameView.packetPanel.isOpen()) {
							gameView.packetPanel.setOpen(false);
							return false;
						}
						if (gameView.settingsScreen.isVisible()) {
							gameView.settingsScreen.setVisible(false);
							return false;
						}
						exitString = "是否返回世界地图?";
					} else if (gameView.mode == -1) {
						exitString = "是否退出游戏";
					}

					// The dialog is built on GameView.activity. Confirm and cancel go to
					// ExitDialogListener and CancelDialogListener, each given this activity, and
					// the press is reported as handled.
					new AlertDialog.Builder(GameView.activity).setTitle("提示").setMessage(exitString).setPositiveButton("确定", new ExitDialogListener(this)).setNegativeButton("取消", new CancelDialogListener(this)).create().show();

					handled = true;
				}
			}
		} else {
			// Keys other than back get the default Activity handling.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameView != null) {
			gameView.pauseGame(); // pause game when Activity pauses
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameView != null) {
			gameView.resumeGame();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

package jjx.game.sprite;

import static host.Host.message;
import static host.Host.prefs;
import static host.Host.savedStory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.game.main.act.xiaolong.XiaolongDialog;
import app.purchase.ResultCode;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The two purchases of the game: unlocking it after the tutorial (stage 0's offer) and the gold
 * packs of the gold panel. The order goes through the SDK to the billing-server stand-in, which
 * refuses; only a test's own paid answer grants, once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
	private Host host;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	/** Taps the button at (x, y), which must open a dialog with this text. */
	private AlertDialog offer(float x, float y, String text) {
		// The dialog before the tap, so the wait sees a new one and not an older one with the same
		// text.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		host.tap(x, y);
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text, message(dialog));
		return dialog;
	}

	/** "取消" orders nothing; the positive button orders, and the stand-in's refusal is shown. */
	private void cancelThenOrderRefused(float x, float y, String text) {
		int requests = Host.server.getRequests().size();
		offer(x, y, text).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(1000);
		// Cancelling sends no request: the count is unchanged a second later.
		assertEquals(requests, Host.server.getRequests().size());
		offer(x, y, text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Up to 60 s for the order to go through the SDK and the local server before the result
		// dialog shows.
		assertTrue(Host.until(() -> "商品购买".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 60000));
		String shown = message(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shown, shown.startsWith("购买失败"));
		assertTrue(Host.server.getRequests().contains("/taac applyCopyrightDeclaration"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void unlockAfterTutorialIsRefusedThenGrantedByAPaidAnswer() throws Exception {
		savedStory(0, 23);
		host = Host.toMap();
		String text = "需要4元即可开通游戏！！是否开通？";
		// On the map, (100, 90) opens the unlock offer.
		cancelThenOrderRefused(100, 90, text);
		// The refusal leaves scene 29 undone.
		assertFalse(XiaolongDialog.sceneDone[29]);
		offer(100, 90, text).cancel();
		// Cancelling the offer keeps the map as the next mode.
		assertEquals(3, host.view.nextMode);

		// A paid answer given straight to the payment helper marks scene 29 done and saves it.
		host.activity.getPaymentHelper().onSuccess(ResultCode.BILL_SUCCEED);
		assertTrue(XiaolongDialog.sceneDone[29]);
		assertTrue(prefs("gut").getBoolean("gut29", false));
		assertEquals(-1, host.view.unusedIndex);
		host.enterStage(0);
	}

	@Test
	public void goldPackIsRefusedThenGrantedOnceByAPaidAnswer() throws Exception {
		savedStory(0, 22, 24);
		host = Host.toMap();
		host.enterStage(0);
		Host.idle(2000);
		int gold = host.view.packetPanel.gold;
		// GoldCounter's button_jinbi opens the gold panel; its first pack is "1元10万金币".
		host.tap(422, 55);
		assertTrue(Host.until(() -> host.view.goldShopPanel.isVisible(), 5000));
		// 100 px below the top of a box that is the background's height less 50, centred on the
		// 480 px screen. A 330 px background gives 100 + (480 - 280) / 2 = 200. x is half the
		// background's width.
		float y = 100 + (480 - (jjx.game.bitmaps.GameBitmaps.dialogBackground.getHeight() - 50)) / 2f;
		float x = jjx.game.bitmaps.GameBitmaps.dialogBackground.getWidth() / 2f;
		cancelThenOrderRefused(x, y, "只需支付1元就可购买100000万金币,是否购买？");
		assertEquals(gold, host.view.packetPanel.gold);

		host.activity.getPaymentHelper().onSuccess(ResultCode.BILL_SUCCEED);
		// A repeated paid answer: the gold below shows 100000 added once only.
		host.activity.getPaymentHelper().onSuccess(ResultCode.BILL_SUCCEED);
		assertEquals(gold + 100000, host.view.packetPanel.gold);
		assertEquals(gold + 100000, prefs("packet").getInt("gold", 0));
	}
}

/*
 * Runs the billing step of an order on the test thread against a local billing server and checks
 * what the purchase callback receives. The order helper fills a BillingRequest, wraps a Recorder
 * in a CheckCodeState carried by a Message, runs BillingRunnable directly and checks that exactly
 * one subscribe request went out. A last test builds the order dialog on a small landscape screen
 * and checks its window width.
 */
package com.zentezo.vending.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentezo.vending.copyright.ContentSignature;
import com.zentezo.vending.copyright.CopyrightDeclaration;

import host.Host;
import host.Host.Recorder;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BillingServerStandIn;

/** The order's last step, as the order dialog's "支  付" posts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingNetworkTaskTest {
	private BillingServerStandIn server;

	@Before
	public void start() throws Exception {
		// Host.billingServer sets the billing.server system property to this server, so the
		// runnable's request goes here.
		server = Host.billingServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Runs a BillingRunnable filled as SubmitClickListener fills it; returns what the listener got. */
	private List<String> order() {
		BillingRequest request = new BillingRequest();
		request.setChannelCode("YOUR_APP_ID");
		request.setDynamicMark("");
		request.setCheckAnswer("");
		request.setCheckId("");
		request.setImei("");
		request.setImsi("");
		request.setEnableFlag(true);
		request.setPayPassword("");
		request.setRandomPassword("");
		request.setSessionId("");
		request.setPayCode("PAY");
		request.setChannelId("0000000000");
		Recorder recorder = new Recorder();
		CheckCodeState state = new CheckCodeState();
		state.setCallback(recorder);
		CopyrightDeclaration declaration = new CopyrightDeclaration();
		declaration.setContentSignature(new ContentSignature());
		state.setPurchaseInfo(declaration);
		// The message (what 2001) carries the state, and its handler is bound to the main looper.
		Message message = new Handler(Looper.getMainLooper()).obtainMessage(2001, state);
		// run() is called directly, not on a thread, so the request and the reply handling finish
		// before the asserts.
		new BillingRunnable(request, message, RuntimeEnvironment.getApplication()).run();
		assertEquals(asList("/trust Trusted2SubscribeReq"), server.getRequests());
		return recorder.calls;
	}

	@Test
	public void theRefusalReplyIsParsedAndReported() {
		// The server's default subscribe reply is parsed and reported through onSuccess with
		// BILL_INTERNAL_FAIL; the code, not the callback name, carries the outcome.
		assertEquals(asList("onSuccess BILL_INTERNAL_FAIL"), order());
	}

	@Test
	public void anEmptyReplyIsNotPaid() {
		// A 200 reply with an empty body gives nothing to parse and is reported as
		// BILL_NETWORK_FAIL.
		server.answer("Trusted2SubscribeReq", 200, "");
		assertEquals(asList("onSuccess BILL_NETWORK_FAIL"), order());
	}

	/** The order dialog, built as ClientHandler builds it, spans a narrow landscape screen of high density. */
	@Test
	@Config(qualifiers = "w180dp-h120dp-land-xxhdpi")
	public void theOrderDialogSpansANarrowLandscapeScreen() {
		CheckCodeState state = new CheckCodeState();
		// The dialog takes its check-code picture from the state, and a 10x10 bitmap is enough.
		state.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		PasswordKeypadDialog dialog = new PasswordKeypadDialog(RuntimeEnvironment.getApplication(), state);
		// -1 is WindowManager.LayoutParams.MATCH_PARENT: the window takes the full width even at
		// 180dp.
		assertEquals(-1, dialog.buildDialog().getWindow().getAttributes().width);
	}
}

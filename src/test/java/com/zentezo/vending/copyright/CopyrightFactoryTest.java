package com.zentezo.vending.copyright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.purchase.ResultCode;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BillingServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CopyrightFactoryTest {
	private BillingServerStandIn server;

	/**
	 * Stops the server each test starts for itself; a test that set none would fail here on null.
	 */
	@After
	public void stop() {
		server.stop();
	}

	/** A declaration for this app, complete but not signed, comes back from the server. */
	@Test
	public void anUnsignedDeclarationIsRejected() throws Exception {
		server = Host.billingServer();
		// Only the declaration endpoint is answered this way; the server's other replies are left
		// as they were.
		server.answer("applyCopyrightDeclaration", 200, "<MM_Application_Copyright_Declaration>"
				+ "<APPID>YOUR_APP_ID</APPID><contentSignature><APPUID>app</APPUID><programID>app</programID>"
				+ "<certificate>AAAA</certificate><signature>AAAA</signature><digest>AAAA</digest></contentSignature>"
				+ "<copyrightSignature><signature>AAAA</signature><digest>AAAA</digest></copyrightSignature>"
				+ "</MM_Application_Copyright_Declaration>");
		// As ApplyCertTask asks, for the game's app id.
		CopyrightRequest request = new CopyrightRequest("YOUR_APP_ID", "YOUR_APP_KEY");
		request.setImei("");
		request.setImsi("");
		// A declaration that fails validation comes back as null, not as an exception.
		assertNull(new CopyrightFactory(RuntimeEnvironment.getApplication()).checkCopyright(request));
		assertEquals(ResultCode.COPYRIGHT_VALIDATE_FAIL, CopyrightFactory.getLastResult());
		// Checks only that the declaration was requested, not that it was the only request.
		assertTrue(server.getRequests().contains("/taac applyCopyrightDeclaration"));
	}
}

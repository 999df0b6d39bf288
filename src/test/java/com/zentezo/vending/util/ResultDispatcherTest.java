/*
 * Checks that ResultDispatcher routes each result to the callback method that fits the kind of
 * request. The purchase, dynamic purchase, query and unsubscribe paths each send one result to a
 * shared Recorder, and the recorded order follows the call order. A second test shows that a
 * subclass of Recorder still receives the result.
 */
package com.zentezo.vending.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.purchase.PurchaseClient;
import app.purchase.PurchaseRequest;
import app.purchase.ResultCode;

import com.zentezo.vending.unsubscribe.UnsubscribeThreadInfo;

import host.Host;
import host.Host.Recorder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultDispatcherTest {
	@Test
	public void resultsAreRoutedByTheKindOfRequest() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Sets a carrier SIM operator on the shadow TelephonyManager before the client is built.
		Host.carrierSim();
		Recorder recorder = new Recorder();
		PurchaseClient client = new PurchaseClient(app, "YOUR_APP_ID", "YOUR_APP_KEY", false);
		// Each of these calls adds one entry to recorder.calls, and they appear in call order in
		// the final assert.
		client.purchase(recorder);
		client.purchaseDynamic(null, recorder);
		// Nothing in the game starts a query, and nothing sets a request ready: set it here.
		PurchaseRequest query = new PurchaseRequest("PAY", 1, recorder);
		// The private ready flag is set by reflection so that dispatch treats the query as ready.
		Field ready = PurchaseRequest.class.getDeclaredField("ready");
		ready.setAccessible(true);
		ready.set(query, true);
		ResultDispatcher.dispatch(ResultCode.QUERY_NOT_FOUND, query, recorder);
		UnsubscribeThreadInfo unsubscribe = new UnsubscribeThreadInfo();
		unsubscribe.setStep(recorder);
		// With no channel set, buildRequest gives null and sends CHANNEL_ERROR to the step's
		// onError.
		assertNull(unsubscribe.buildRequest());
		assertEquals(asList("onFailure CERT_SUCCEED", "onSuccess ENV_PARAM_ERROR", "onCancel QUERY_NOT_FOUND",
				"onError CHANNEL_ERROR"), recorder.calls);
	}

	@Test
	public void aListenerThatInheritsTheCallbackGetsTheResult() {
		Host.carrierSim();
		// The empty anonymous body makes the listener a subclass of Recorder rather than Recorder
		// itself.
		Recorder recorder = new Recorder() {
		};
		new PurchaseClient(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "YOUR_APP_KEY", false).purchaseDynamic(null, recorder);
		assertEquals(asList("onSuccess ENV_PARAM_ERROR"), recorder.calls);
	}
}

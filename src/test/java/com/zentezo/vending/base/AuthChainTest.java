/*
 * Drives AuthChain, an ordered list of AuthStep checks, against a local billing server that each
 * test starts before and stops after. The first test shows a failing step passing the request on
 * and the last step's answer becoming the chain's result. The second shows a passing step ending
 * the run, which the server's empty request log proves.
 */
package com.zentezo.vending.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.auth.AuthCache;
import com.zentezo.vending.query.QueryNetworkClient;
import com.zentezo.vending.query.QueryRequest;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BillingServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AuthChainTest {
	private BillingServerStandIn server;

	@Before
	public void start() throws Exception {
		// Host.billingServer points the billing.server system property at this new server, so the
		// network step talks to it.
		server = Host.billingServer();
	}

	@After
	public void stop() {
		// Stopped after each test so the next test gets a fresh server and an empty request log.
		server.stop();
	}

	/** The query's chain: the licence cache has nothing, so the server is asked; it refuses. */
	@Test
	public void aFailedStepFallsThroughToTheNextAndTheLastOneDecides() {
		Context app = RuntimeEnvironment.getApplication();
		// Filled as QueryThread fills it, with the program id it leaves out.
		QueryRequest request = new QueryRequest();
		request.setChannelCode("YOUR_APP_ID");
		request.setAppId("PAY");
		request.setPayCode("YOUR_APP_KEY");
		request.setImsi("");
		request.setImei("");
		request.setEnableFlag(true);
		request.setProgramId("app");
		AuthChain chain = new AuthChain();
		// Order matters: the cache runs first and, holding nothing, fails, so the network client
		// runs next.
		chain.addStep(new AuthCache(app));
		chain.addStep(new QueryNetworkClient(app));
		assertFalse(chain.runChain(request, null));
		// Exactly one request reaches the server, sent by the network step alone.
		assertEquals(asList("/trust Trusted2QueryReq"), server.getRequests());
		assertEquals(ResultCode.QUERY_NOT_FOUND, chain.getChainStatus());
		assertEquals("2", chain.getLastResult().getResultCode());
	}

	@Test
	public void theFirstStepThatPassesEndsTheChain() {
		AuthChain chain = new AuthChain();
		chain.addStep(new AuthStep() {
			public Boolean verify(RequestInfo param, String key) {
				return true;
			}

			public String buildValue(RequestInfo result) {
				return null;
			}

			public BaseResponse getResponse() {
				return null;
			}

			public ResultCode getResult() {
				return ResultCode.QUERY_SUCCEED;
			}
		});
		chain.addStep(new QueryNetworkClient(RuntimeEnvironment.getApplication()));
		// A blank request is enough, since the network step is never reached.
		assertTrue(chain.runChain(new QueryRequest(), null));
		assertEquals(ResultCode.QUERY_SUCCEED, chain.getChainStatus());
		assertTrue(server.getRequests().isEmpty());
	}
}

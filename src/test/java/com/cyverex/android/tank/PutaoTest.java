/*
 * Runs a channel keyed by cpid and agentid. It checks init, the float server around login and
 * logout, failed logins, purchase, tuType scaling, lifecycle forwarding, behaviour without a
 * network, role handling and force update.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyverex.gameapi.GameAPI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PutaoTest extends TankHarness {
	private static final Object[] KEYS = {"cpid", 301, "agentid", "agent-1"};

	@Test
	public void startInitsTheSdk() {
		start("Putao", KEYS);
		// Status 0 is the init answer pushed while start runs.
		assertTrue(logs("GameAPI").contains("response 19 {\"status\":0}"));
		// 301 and agent-1 come from KEYS; false and 7 are set by the service itself.
		assertTrue(logs("Putao").contains("initPTSDK 301 agent-1 false 7"));
		assertTrue(logs("TalkingData").contains("onEvent ucgamestart null"));
	}

	@Test
	public void loginGivesTheSessionAndStartsTheFloatServerAndLogoutStopsIt() throws Exception {
		start("Putao", KEYS);
		JSONObject data = login("登录").getJSONObject("data");
		assertEquals("PT_", data.getString("platform"));
		assertFalse(data.getString("token").isEmpty());
		GameAPI.apiCall(15, "", listener);
		// Entries 0 and 1 come from start, so the login begins at index 2.
		assertEquals(List.of("login dialog", "startFloatServer", "stopFloatServer"),
				logs("Putao").subList(2, 5));
	}

	@Test
	public void cancelledOrFailedLoginAnswersStatus1() throws Exception {
		start("Putao", KEYS);
		assertEquals("{\"status\":1}", login("取消").toString());
		assertFailedLoginAnswersStatus1();
	}

	@Test
	public void purchaseSucceedsOnlyWhenPaidNotOnAnUnfinished4005() {
		start("Putao", KEYS);
		assertPurchaseSucceedsOnlyWhenPaid();
	}

	@Test
	public void tuTypeScalesTheAmountBy10() {
		start("Putao", "cpid", 301, "agentid", "agent-1", "tuType", 1);
		GameAPI.apiCall(16, ITEM, listener);
		// With tuType, price 6 gives 60.0: this channel scales by 10, where the others scale by
		// 100.
		assertTrue(logs("Putao").get(2).startsWith("showPayWindow amount=60.0 "));
	}

	@Test
	public void resumeStopAndDestroyReachTheSdk() {
		start("Putao", KEYS);
		controller.pause().stop().destroy();
		// Entry 1 is the resume from start; the pause logs nothing here.
		assertEquals(List.of("sdkOnResume", "sdkOnStop", "sdkOnDestroy"), logs("Putao").subList(1, 4));
	}

	@Test
	public void withoutANetworkLifecycleAndLogoutSkipTheSdk() {
		// With the network down before start, Tank shows its settings dialog instead of running
		// init.
		networkDown();
		start("Putao", KEYS);
		GameAPI.apiCall(15, "", listener);
		controller.pause().stop().destroy();
		// The log is wholly empty, so even the init entries are skipped.
		assertTrue(logs("Putao").isEmpty());
	}

	@Test
	public void roleEntersServer() {
		start("Putao", KEYS);
		assertRoleEntersServer();
	}

	@Test
	public void forceUpdateOpensTheUrlOrElseTheMarket() throws Exception {
		start("Putao", KEYS);
		assertForceUpdate(true);
	}
}

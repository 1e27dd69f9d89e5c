/*
 * Runs a channel whose logout reuses the login's session token. It checks failed logins, signed
 * purchases, role handling and force update.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyverex.gameapi.GameAPI;

import org.json.JSONObject;
import org.junit.Test;

public class LenovoTest extends TankHarness {

	@Test
	public void loginGivesTheSessionTokenAndLogsTheEvent() throws Exception {
		start("Lenovo");
		JSONObject login = login("登录");
		assertEquals(0, login.getInt("status"));
		assertEquals("AL_", login.getJSONObject("data").getString("platform"));
		assertTrue(logs("TalkingData").contains("onEvent ucsdklogin null"));
		// This call passes no listener, yet the logout answer, code 13 with status 1, reaches the
		// listener that login used.
		GameAPI.apiCall(15, "", null);
		// Logout sends the token that login returned to the SDK.
		assertTrue(logs("Lenovo").contains("getStData " + login.getJSONObject("data").getString("token")));
		assertEquals("13 {\"status\":1}", responses.get(1));
	}

	@Test
	public void cancelledOrFailedLoginAnswersStatus1() throws Exception {
		start("Lenovo");
		assertEquals("{\"status\":1}", login("取消").toString());
		assertFailedLoginAnswersStatus1();
	}

	@Test
	public void purchaseSucceedsOnlyWhenPaidWithALegalSign() {
		start("Lenovo");
		assertPurchaseSucceedsOnlyWhenPaid();
		// Log entry 1 is the first purchase request; with price 6 it carries 600.
		assertTrue(logs("Lenovo").get(1).contains("\"price\":600"));
		// After appKey changes, the next payment's sign no longer checks out, so no second charge
		// success is recorded.
		metaData().putString("appKey", "another-key");
		GameAPI.apiCall(16, ITEM, listener);
		assertEquals(1, logs("TalkingData").stream().filter(log -> log.startsWith("onChargeSuccess")).count());
	}

	@Test
	public void roleEntersServer() {
		start("Lenovo");
		assertRoleEntersServer();
	}

	@Test
	public void forceUpdateOpensTheUrlOrElseTheMarket() throws Exception {
		start("Lenovo");
		assertForceUpdate(true);
	}
}

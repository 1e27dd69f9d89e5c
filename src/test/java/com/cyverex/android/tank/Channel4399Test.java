/*
 * Checks one channel service end to end through GameAPI. It covers the login answer, logout, the
 * charged amount with and without tuType, and the shared role and force-update checks from
 * TankHarness.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyverex.gameapi.GameAPI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class Channel4399Test extends TankHarness {

	@Test
	public void loginAnswersTheCallersListener() throws Exception {
		start("4399");
		JSONObject login = login("登录");
		assertEquals(0, login.getInt("status"));
		JSONObject data = login.getJSONObject("data");
		assertEquals("SSJJ_", data.getString("platform"));
		assertEquals("guest", data.getString("username"));
		assertFalse(data.getString("token").isEmpty() || data.getString("uid").isEmpty());
	}

	@Test
	public void cancelledOrFailedLoginAnswersStatus1() throws Exception {
		start("4399");
		// A cancelled sign-in answers with status alone and no data key, as formatCppData does for
		// null data.
		assertEquals("{\"status\":1}", login("取消").toString());
		assertFailedLoginAnswersStatus1();
	}

	@Test
	public void logoutDestroysTheLogin() {
		start("4399");
		GameAPI.apiCall(15, "", listener);
		assertTrue(logs("4399").contains("destoryLogin"));
	}

	@Test
	public void purchaseChargesTheOrderAndTuTypeScalesItBy100() {
		start("4399");
		GameAPI.apiCall(16, ITEM, listener);
		// The second start rebuilds Tank with tuType 1; the charge logs of both runs stay in the
		// same log.
		start("4399", "tuType", 1);
		GameAPI.apiCall(16, ITEM, listener);
		// Price 6 is charged as 6 without tuType and as 600 with it; server is ITEM's zoneid 3.
		assertEquals(List.of("charge amount=6 server=3 mark=12ray5",
				"charge amount=600 server=3 mark=12ray5"),
				logs("4399").stream().filter(log -> log.startsWith("charge")).toList());
	}

	@Test
	public void roleEntersServer() {
		start("4399");
		assertRoleEntersServer();
	}

	@Test
	public void forceUpdateOpensTheUrlOrElseTheMarket() throws Exception {
		start("4399");
		// true: this channel also falls back to the market page when updateUrl is empty.
		assertForceUpdate(true);
	}
}

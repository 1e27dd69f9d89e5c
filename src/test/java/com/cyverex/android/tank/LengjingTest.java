/*
 * Runs a channel whose login data also carries channel and product codes. It checks login, the
 * logout push, the cents amount and order info of a purchase, role events, user info updates,
 * back-key exit and force update.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class LengjingTest extends TankHarness {

	@Test
	public void loginAnswersWithTheChannelUser() throws Exception {
		start("lengjing");
		JSONObject data = login("登录").getJSONObject("data");
		assertEquals("LJ_", data.getString("platform"));
		assertEquals("guest", data.getString("username"));
		assertEquals("stand-in", data.getString("channelid"));
		assertEquals("tank", data.getString("productcode"));
		assertFalse(data.getString("uid").isEmpty() || data.getString("token").isEmpty());
	}

	@Test
	public void failedLoginAnswersStatus1() throws Exception {
		start("lengjing");
		assertEquals("{\"status\":1}", login("取消").toString());
	}

	@Test
	public void logoutIsPushedAs9013() {
		start("lengjing");
		GameAPI.apiCall(15, "", listener);
		// Logout is reported as push code 9013 on the game's listener, not as an answer to the
		// caller.
		assertTrue(logs("GameAPI").contains("response 9013 null"));
	}

	@Test
	public void purchasePaysThePriceInCentsWithTheOrderInfo() throws Exception {
		start("lengjing");
		login("登录");
		// Price 2.5 is sent as 250, in hundredths.
		GameAPI.apiCall(16, ITEM.replace("\"price\":6", "\"price\":2.5"), listener);
		String pay = logs("GameProxy").get(logs("GameProxy").size() - 1);
		assertTrue(pay, pay.startsWith("pay 250 Gems 1 {") && pay.endsWith("} http://localhost/pay"));
		JSONObject info = new JSONObject(pay.substring(pay.indexOf('{'), pay.lastIndexOf('}') + 1));
		// ITEM's pid is p_9, but the expected order id holds p9, so this channel drops the
		// underscore before formatting.
		assertTrue(info.getString("apporderid").matches("12_3_p9_5_\\d+"));
		assertEquals("lengjing", info.getString("platformname"));
		assertFalse(info.getString("platformrealuid").isEmpty());
		// With tuType set, price 6 is sent as 600.
		start("lengjing", "tuType", 1);
		GameAPI.apiCall(16, ITEM, listener);
		assertTrue(logs("GameProxy").get(logs("GameProxy").size() - 1).startsWith("pay 600 Gems 1 "));
	}

	@Test
	public void roleEntersServerAndLevelsUp() throws Exception {
		start("lengjing");
		// The first call has isnew 1 and the second isnew 0; the expected ids show that a new role
		// logs createRole and then enterServer as well.
		GameAPI.apiCall(17, ROLE, listener);
		GameAPI.apiCall(17, ROLE.replace("\"isnew\":\"1\"", "\"isnew\":\"0\""), listener);
		GameAPI.apiCall(18, "{\"userlv\":\"8\"}", listener);
		List<String> ext = logs("GameProxy").stream().filter(log -> log.startsWith("setExtData ")).toList();
		assertEquals(4, ext.size());
		String[] ids = {"createRole", "enterServer", "enterServer", "levelUp"};
		for (int i = 0; i < ids.length; i++) {
			JSONObject role = new JSONObject(ext.get(i).substring("setExtData ".length()));
			assertEquals(ids[i], role.getString("_id"));
			assertEquals("hero", role.getString("roleName"));
			// The level-up call raises roleLevel to 8, while roleName stays as set by the earlier
			// role calls.
			assertEquals(i < 3 ? "7" : "8", role.getString("roleLevel"));
		}
	}

	@Test
	public void updateUserInfoIsLogged() {
		start("lengjing");
		// updateUserInfo prints to System.out, so a buffer is swapped in and the old stream is
		// restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GameAPI.apiCall(21, "{\"uin\":\"u1\",\"payserver\":\"s1\"}", listener);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("updateInfo: uidu1"));
		assertTrue(printed.toString().contains("updateInfo: pay_server:s1"));
	}

	@Test
	public void backKeyExitsThroughTheSdk() {
		start("lengjing");
		tank.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(logs("GameProxy").contains("exit"));
		// One back-key release gives both the SDK exit and the 9998 push.
		assertTrue(logs("GameAPI").contains("response 9998 null"));
	}

	@Test
	public void forceUpdateOpensTheUrl() throws Exception {
		start("lengjing");
		assertForceUpdate(false);
	}
}

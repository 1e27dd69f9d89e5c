/*
 * Runs a channel that needs numeric and string keys in the meta-data. It checks init, login, error
 * reporting through errorHandler, logout, lifecycle forwarding, purchase, role handling and force
 * update.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyverex.gameapi.GameAPI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DownjoyTest extends TankHarness {
	/**
	 * Name, value pairs for start: Integer values go in as meta-data ints, and the others as
	 * strings.
	 */
	private static final Object[] KEYS = {"merchantId", 101, "appId", 202, "serverSeqNum", 1, "appKey", "dj-key"};

	@Test
	public void startInitsTheSdk() {
		start("Downjoy", KEYS);
		// Code 19 with status 0 is the init answer, pushed to the game's listener while start
		// runs.
		assertTrue(logs("GameAPI").contains("response 19 {\"status\":0}"));
		// The ints 101, 202 and 1 from KEYS reach the SDK in that order; the trailing resume comes
		// from the activity's first resume.
		assertEquals(List.of("getInstance 101 202 1", "showDownjoyIconAfterLogined true", "setInitLocation 4",
				"resume"), logs("Downjoy"));
		assertTrue(logs("TalkingData").contains("onEvent ucgamestart null"));
	}

	@Test
	public void loginShowsTheDialogLaterAndAnswersTheCallersListener() throws Exception {
		start("Downjoy", KEYS);
		JSONObject data = login("登录").getJSONObject("data");
		assertEquals("ADJ_", data.getString("platform"));
		assertEquals("guest", data.getString("username"));
		assertFalse(data.getString("uid").isEmpty() || data.getString("token").isEmpty());
		assertTrue(logs("TalkingData").contains("onEvent ucsdklogin null"));
	}

	@Test
	public void cancelledLoginAnswersStatus1() throws Exception {
		start("Downjoy", KEYS);
		assertEquals("{\"status\":1}", login("取消").toString());
	}

	@Test
	public void sdkErrorsGoToTheErrorHandler() throws Exception {
		// start only adds entries, so an appKey that is already present must be removed by hand.
		metaData().remove("appKey");
		start("Downjoy", "merchantId", 101, "appId", 202, "serverSeqNum", 1);
		GameAPI.apiCall(13, "", listener);
		// The login error comes asynchronously, so the test waits for it instead of idling once.
		waitUntil(() -> logs("GameAPI").contains("error 7 no app key"));
		// Price 0 gives amount 0.0 and error 6 instead of a charge.
		GameAPI.apiCall(16, "{\"price\":0}", listener);
		// Both errors go through errorHandler to the game's listener, which is why the test
		// listener's responses stay empty.
		assertEquals(List.of("error 7 no app key", "error 6 amount 0.0"),
				logs("GameAPI").subList(logs("GameAPI").size() - 2, logs("GameAPI").size()));
		assertTrue(responses.isEmpty());
	}

	@Test
	public void logoutReachesTheSdk() {
		start("Downjoy", KEYS);
		GameAPI.apiCall(15, "", listener);
		assertTrue(logs("Downjoy").contains("logout"));
	}

	@Test
	public void purchaseSucceedsOnlyWhenPaid() {
		start("Downjoy", KEYS);
		assertPurchaseSucceedsOnlyWhenPaid();
	}

	@Test
	public void resumeAndPauseReachTheSdkAndDestroyRunsOnce() {
		start("Downjoy", KEYS);
		// destroy runs through the activity and then again directly; the expected list holds a
		// single destroy, so the second call must not reach the SDK.
		controller.pause().resume().pause().stop().destroy();
		GameAPI.platformAPI.destroy();
		List<String> downjoy = logs("Downjoy");
		// subList from 3 skips the three init entries that start logged.
		assertEquals(List.of("resume", "pause", "resume", "pause", "hideFloatingButton", "destroy"),
				downjoy.subList(3, downjoy.size()));
	}

	@Test
	public void roleEntersServer() {
		start("Downjoy", KEYS);
		assertRoleEntersServer();
	}

	@Test
	public void forceUpdateOpensTheUrl() throws Exception {
		start("Downjoy", KEYS);
		// false: only a given updateUrl is checked for this channel.
		assertForceUpdate(false);
	}
}

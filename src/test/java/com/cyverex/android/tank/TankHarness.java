/*
 * Serves as the base of the Robolectric tests. start writes the channel and its keys into the
 * application's meta-data and builds Tank, then tests drive GameAPI.apiCall. Results are read back
 * from log tags and from the responses list that the test listener fills. The assert helpers hold
 * the checks that several channels share, and each expects the fixed ITEM or ROLE data. Indexes
 * and subLists count every entry logged since the test began, start's own entries included.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** Starts Tank under Robolectric on one channel and reads what the run did. */
@RunWith(RobolectricTestRunner.class)
public abstract class TankHarness {
	/**
	 * gameid 12, zoneid 3, pid p_9 and index 5 give the order id prefix 12_3_p_9_5_ checked below;
	 * price 6 and goldnum 60 appear in the charge record.
	 */
	protected static final String ITEM = "{\"id\":\"gem\",\"name\":\"Gems\",\"description\":\"60 gems\","
			+ "\"price\":6,\"goldnum\":\"60\",\"index\":\"5\",\"payurl\":\"http://localhost/pay\","
			+ "\"zoneid\":\"3\",\"gameid\":\"12\",\"pid\":\"p_9\",\"username\":\"hero\",\"userlv\":\"7\"}";
	/**
	 * isnew 1 marks a newly created role.
	 */
	protected static final String ROLE = "{\"gameid\":\"12\",\"username\":\"hero\",\"userlv\":\"7\","
			+ "\"zoneid\":\"3\",\"isnew\":\"1\"}";
	/** What the test's own listener was handed, as "type data". */
	protected final List<String> responses = new ArrayList<>();
	/**
	 * Passed to apiCall as the caller's listener; pushes that GameAPI sends to the game's listener
	 * do not land here.
	 */
	protected final ActionListener listener = (type, data) -> responses.add(type + " " + data);
	protected ActivityController<Tank> controller;
	protected Tank tank;

	@After
	public void unpay() {
		// Clears the payment flag that assertPurchaseSucceedsOnlyWhenPaid sets, so the next test
		// starts unpaid.
		StandIn.paid = false;
	}

	protected static Bundle metaData() {
		// This is the live meta-data Bundle of the installed package, so puts and removes here are
		// what RayMetaUtil reads.
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData;
	}

	/** Starts Tank with meta-data platform and the given name, value pairs (Integer as int). */
	protected Tank start(String platform, Object... meta) {
		Bundle metaData = metaData();
		metaData.putString("platform", platform);
		// meta holds name, value pairs, so its length must be even; a value that is neither
		// Integer nor String throws ClassCastException.
		for (int i = 0; i < meta.length; i += 2) {
			if (meta[i + 1] instanceof Integer) {
				metaData.putInt((String) meta[i], (Integer) meta[i + 1]);
			} else {
				metaData.putString((String) meta[i], (String) meta[i + 1]);
			}
		}
		// setup drives create, start and resume, so everything Tank does at start is already
		// logged on return.
		controller = Robolectric.buildActivity(Tank.class).setup();
		tank = controller.get();
		return tank;
	}

	protected static void networkDown() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	protected static List<String> logs(String tag) {
		// Gives only the messages, in the order they were logged under that tag.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button labelled label in the dialog shown last. */
	protected static void click(String label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks only the positive and negative buttons; a label on neither clicks nothing.
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			if (dialog.getButton(which).getText().toString().equals(label)) {
				dialog.getButton(which).performClick();
			}
		}
		idle();
	}

	/** Idles the main looper until done, for at most three seconds. */
	protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// 60 rounds of 50 ms make the three seconds; a timeout returns quietly, so callers assert
		// afterwards.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** apiCall 13, then the sign-in dialog's button; gives the login response to the listener. */
	protected JSONObject login(String button) throws Exception {
		GameAPI.apiCall(13, "", listener);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(button);
		// Takes the login answer to be the first response this listener received.
		assertTrue(responses.get(0).startsWith("13 "));
		// substring(3) drops the "13 " prefix.
		return new JSONObject(responses.get(0).substring(3));
	}

	/** apiCall 13 once the network is down: the sign-in fails, and the listener gets status 1. */
	protected void assertFailedLoginAnswersStatus1() {
		int before = responses.size();
		// No dialog is clicked here; one idle delivers the failed answer.
		networkDown();
		GameAPI.apiCall(13, "", listener);
		idle();
		assertEquals(List.of("13 {\"status\":1}"), responses.subList(before, responses.size()));
	}

	/** Role enters server (apiCall 17): Tank sets the TalkingData account. */
	protected void assertRoleEntersServer() {
		GameAPI.apiCall(17, ROLE, listener);
		List<String> td = logs("TalkingData");
		// The last four entries hold gameid 12, userlv 7 and zoneid 3 from ROLE, then the login
		// event.
		assertEquals(List.of("setAccountName 12", "setLevel 7", "setGameServer 3", "onEvent ucgamelogin null"),
				td.subList(td.size() - 4, td.size()));
	}

	/** The TalkingData charge records: the last request, then whether a success came with it. */
	protected static String charge() {
		List<String> td = logs("TalkingData");
		// reduce keeps the last request, and get throws if there was none.
		String request = td.stream().filter(log -> log.startsWith("onChargeRequest ")).reduce((a, b) -> b).get();
		// The word after the prefix is the order id, which is then matched against a success
		// entry.
		String orderId = request.split(" ")[1];
		return request + (td.contains("onChargeSuccess " + orderId) ? " paid" : " unpaid");
	}

	/** Purchase (apiCall 16): a TalkingData charge request, and its success only once paid. */
	protected void assertPurchaseSucceedsOnlyWhenPaid() {
		GameAPI.apiCall(16, ITEM, listener);
		// The first purchase stays unpaid: 6.0 CNY from price 6, and 60.0 from goldnum.
		assertTrue(charge().matches("onChargeRequest 12_3_p_9_5_\\d+ gem 6.0 CNY 60.0 ucsdk unpaid"));
		// Setting the flag makes the second purchase paid; unpay clears it again.
		StandIn.paid = true;
		GameAPI.apiCall(16, ITEM, listener);
		assertTrue(charge().endsWith(" paid"));
	}

	/** Force update (apiCall 20) views updateUrl, or where marketFallback, the market page for none. */
	protected void assertForceUpdate(boolean marketFallback) throws Exception {
		assertEquals("http://localhost/tank.apk", forceUpdate("http://localhost/tank.apk"));
		if (marketFallback) {
			// An empty updateUrl leads to the market page instead.
			assertEquals("market://details?id=com.galnenix.android.worldwar.uc", forceUpdate(""));
		}
	}

	private String forceUpdate(String updateUrl) throws Exception {
		GameAPI.apiCall(20, new JSONObject().put("updateUrl", updateUrl).toString(), listener);
		// This takes the next started activity, so each call must start one or getAction throws
		// NullPointerException.
		Intent intent = shadowOf(tank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}

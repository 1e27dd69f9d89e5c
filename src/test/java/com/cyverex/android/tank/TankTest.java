/*
 * Tests Tank's own behaviour around the channel: start order, the network check, lifecycle
 * forwarding, the back key, and how activity results and saved state are routed. It also covers
 * surface resize pushes, GameAPI error paths and StoreItem arithmetic.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.RActivityDelegate;
import com.cyverex.gameapi.util.StoreItem;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Tank's own jobs, run on the manifest's channel (Lenovo) unless a test names another. */
public class TankTest extends TankHarness {

	@Test
	public void startInitsTheChannelThenTalkingData() {
		start("Lenovo");
		// This channel's init answer has null data, unlike the channels that answer status 0.
		assertTrue(logs("GameAPI").contains("response 19 null"));
		assertEquals("[doInit 1000001]", logs("Lenovo").toString());
		// TalkingData starts after the channel: it sets the device id as the account, then logs
		// the start event and resume.
		assertEquals(List.of("init TD-TANK ucsdk", "setAccount " + TalkingDataGA.getDeviceId(tank),
				"onEvent ucgamestart null", "onResume"), logs("TalkingData"));
	}

	@Test
	public void noNetworkShowsTheSettingsDialogInsteadOfInit() {
		networkDown();
		start("Lenovo");
		assertEquals("网络未连接，请设置网络",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The init answer never comes while the dialog is up.
		assertFalse(logs("GameAPI").contains("response 19 null"));
		click("设置");
		IntentForResult settings = shadowOf(tank).getNextStartedActivityForResult();
		assertEquals("android.settings.SETTINGS", settings.intent.getAction());
		// The settings screen opens for a result with request code 0.
		assertEquals(0, settings.requestCode);
	}

	@Test
	public void lifecycleReachesTheChannelAndResumePushes9003Once() {
		start("lengjing");
		controller.pause().resume();
		// Idling three seconds after this resume lets a delayed 9003 push run; the later resumes
		// add none.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		idle();
		assertEquals(1, logs("GameAPI").stream().filter("response 9003 null"::equals).count());
		// applicationInit and applicationDestroy bracket the activity events, and stop reaches the
		// channel but not TalkingData.
		assertEquals(List.of("applicationInit", "onCreate", "onResume", "onPause", "onResume", "onPause",
				"onStop", "onResume", "onPause", "onStop", "onDestroy", "applicationDestroy"),
				logs("GameProxy"));
		assertEquals(List.of("onResume", "onPause", "onResume", "onPause", "onResume", "onPause"),
				logs("TalkingData"));
	}

	@Test
	public void backKeyTellsTheGameToExit() {
		start("Lenovo");
		assertTrue(tank.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(logs("GameAPI").contains("response 9998 null"));
	}

	@Test
	public void activityResultAndSavedStateGoToTheDelegateThenTheChannel() {
		List<String> seen = new ArrayList<>();
		start("lengjing", "tuType", 1);
		// tuType 1 from the meta-data is read at creation.
		assertTrue(GameAPI.tuType);
		tank.rActivityDelegate = new RActivityDelegate() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				seen.add("result " + requestCode);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				seen.add("save");
			}
		};
		// The delegate sees the result, and the channel then logs it with RESULT_OK as -1.
		tank.onActivityResult(7, Activity.RESULT_OK, null);
		assertTrue(logs("GameProxy").contains("onActivityResult 7 -1"));
		// The meta-data now says 0, but recreate restores tuType from saved state, so it stays
		// true.
		metaData().putInt("tuType", 0);
		controller.recreate();
		assertEquals(List.of("result 7", "save"), seen);
		assertTrue(GameAPI.tuType);
	}

	@Test
	public void surfaceSizeChangePushes9996() {
		start("Lenovo");
		View surface = ((ViewGroup) tank.findViewById(android.R.id.content)).getChildAt(0);
		int before = logs("GameAPI").size();
		// Giving the surface a new size triggers exactly one 9996 push.
		surface.layout(0, 0, 100, 50);
		assertEquals(List.of("response 9996 null"), logs("GameAPI").subList(before, logs("GameAPI").size()));
	}

	@Test
	public void unknownPlatformIsAnError() {
		start("Lenovo");
		// No service class exists for this name, so setup throws Error.
		metaData().putString("platform", "Nokia");
		assertThrows(Error.class, () -> GameAPI.setup(tank, listener));
	}

	@Test
	public void callDataThatIsNotJsonGoesToTheErrorHandler() {
		start("Lenovo");
		// "{price" is not JSON, so apiCall returns "" and reports error 16 instead of making a
		// purchase.
		assertEquals("", GameAPI.apiCall(16, "{price", listener));
		assertTrue(logs("GameAPI").get(logs("GameAPI").size() - 1).startsWith("error 16 "));
		// errorHandler uses the game's listener, so this listener stays empty.
		assertTrue(responses.isEmpty());
	}

	@Test
	public void storeItemRules() throws Exception {
		start("Lenovo");
		StoreItem item = new StoreItem(new JSONObject(
				"{\"price\":6,\"count\":3,\"gameid\":\"12\",\"zoneid\":\"3\",\"pid\":\"p9\",\"index\":\"5\"}"));
		// Price 6 times count 3 gives 18; without a count the default 1 gives 6.
		assertEquals(18, item.getTotalPrice(), 0);
		assertEquals(6, new StoreItem(new JSONObject("{\"price\":6}")).getTotalPrice(), 0);
		// Here pid p9 has no underscore, so the id is 12_3_p9_5_ followed by the time.
		assertTrue(GameAPI.platformAPI.formatDataCustomInfo(item).matches("12_3_p9_5_\\d+"));
	}
}

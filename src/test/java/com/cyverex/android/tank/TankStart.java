/*
 * Starts Tank once under Robolectric on whatever channel the manifest meta-data names, asserting
 * nothing, only to produce its log.
 */
package com.cyverex.android.tank;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test (mvn test leaves it out): launches Tank on the manifest's channel, lets it
 * run for three seconds, then closes it. README gives the command that shows its log.
 */
@RunWith(RobolectricTestRunner.class)
public class TankStart {

	@Test
	public void run() {
		ActivityController<Tank> controller = Robolectric.buildActivity(Tank.class).setup();
		// Runs tasks posted within the next three seconds, so delayed work shows in the log before
		// shutdown.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		controller.pause().stop().destroy();
	}
}

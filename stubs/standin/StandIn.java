/*
 * Stand-in helper shared by the channel SDK stand-ins under stubs/, not any SDK's code: the dialog
 * that takes the place of each SDK's sign-in window, and the switch of the billing stand-ins.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.cyverex.androiduc.APNUtil;

import java.util.UUID;

public final class StandIn {
	/** Billing answers unpaid; only a test sets this, to make Lenovo, Downjoy and Putao answer paid. */
	public static boolean paid;

	/**
	 * Shows the sign-in dialog on the activity's UI thread: "登录" runs signIn (a new guest
	 * account), "取消" runs cancel. With no connected network the sign-in fails at once: fail runs.
	 */
	public static void signIn(final Activity activity, final String sdk, final Runnable signIn,
			final Runnable cancel, final Runnable fail) {
		if (!APNUtil.isNetworkAvailable(activity)) {
			Log.d(sdk, "login failed: no network");
			fail.run();
			return;
		}
		Log.d(sdk, "login dialog");
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(sdk)
				.setPositiveButton("登录", (dialog, which) -> signIn.run())
				.setNegativeButton("取消", (dialog, which) -> cancel.run()).show());
	}

	/** A new id or token for a guest account or an order. */
	public static String newId() {
		return UUID.randomUUID().toString();
	}
}

/*
 * Forms the base of a channel service: GameAPI makes one subclass instance in setup and forwards
 * the game's calls to it. Subclasses must supply the abstract members and may override the default
 * hooks, which do nothing. The protected activity and listener fields are slots for subclasses to
 * fill, since this class only reads parent. The format helpers build the JSON sent back to the
 * game, all through toJson, which pairs a space-separated key list with values by position.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel SDK behind GameAPI. GameAPI creates the subclass named by the platform meta-data and
 * forwards the game's calls to it; the base methods do nothing and return "".
 */
public abstract class PlatformService {

	/**
	 * Returned by getCurrentActivity; nothing in this class assigns it, so a subclass's setup has
	 * to.
	 */
	protected Activity parent;
	protected Activity currentAct;
	protected ActionListener initListener;
	protected ActionListener loginListener;
	protected ActionListener purchaseListener;

	public abstract String getPlatformPrefix();

	public abstract void setup(Activity parent, ActionListener listener);

	public abstract String purchase(StoreItem item, ActionListener listener);

	public abstract void destroy();

	public abstract String gameLoginCallback(JSONObject data);

	public abstract String forceUpdateApp(JSONObject data, ActionListener listener);

	/** The activity that setup was given. */
	public Activity getCurrentActivity() {
		return parent;
	}

	public String login(JSONObject data, ActionListener listener) {
		return "";
	}

	public String logout(JSONObject data, ActionListener listener) {
		return "";
	}

	/** The channel has no exit dialog of its own, so the game is told to exit (9998). */
	public String onExit(JSONObject data, ActionListener listener) {
		// The listener, or the game's listener when listener is null, gets 9998 with null data.
		GameAPI.outputResponse(9998, null, listener);
		return "";
	}

	public String onGameStart() {
		return "";
	}

	public String onGameRestart() {
		return "";
	}

	public String onGameResume() {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public String getRayUserLvUp(JSONObject data) {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void updateUserInfo(JSONObject data) {
	}

	public double getTotalPrice(StoreItem item) {
		// Subclasses can override this to change the amount charged; the base value is unit price
		// times count.
		return item.getTotalPrice();
	}

	/** {"status": status, "data": data}, without "data" when data is null. */
	public JSONObject formatCppData(int status, JSONObject data) {
		// Example: status 0 with null data gives {"status":0}, because putOpt skips the null.
		return toJson("status data", status, data);
	}

	public JSONObject formatDataLoginData(String token, String uid, String userName, String time,
			String channelId, String osType, int loginType, String platformPrefix, String nickName,
			String sessionId, String productCode) {
		// Keys are lowercase and follow the parameter order; any null argument leaves its key out.
		return toJson("token uid username time channelid ostype logintype platform nickname sessionid productcode",
				token, uid, userName, time, channelId, osType, loginType, platformPrefix, nickName,
				sessionId, productCode);
	}

	/** gameID_zoneID_platformUID_itemIndex_time: the order info that comes back with a payment. */
	public String formatDataCustomInfo(StoreItem item) {
		// Example: gameid 12, zoneid 3, pid p9 and index 5 give "12_3_p9_5_" followed by the
		// current milliseconds.
		return item.getGameID() + "_" + item.getZoneID() + "_" + item.getPlatformUID() + "_"
				+ item.itemIndex() + "_" + System.currentTimeMillis();
	}

	public JSONObject getMarketActionType(String action, String status, String accountId,
			String accountName, String accountType, String level, String gender, String age,
			String gameServer, String price, String productId, String currency, String goldNum,
			String extra) throws JSONException {
		// Declares JSONException, but toJson turns such failures into IllegalArgumentException, so
		// callers see that instead.
		return toJson("action status accountid accountname accounttype level gender age server price productid currency goldnum extra",
				action, status, accountId, accountName, accountType, level, gender, age, gameServer,
				price, productId, currency, goldNum, extra);
	}

	/** Puts each value under the name at the same place in names; null values are left out. */
	private static JSONObject toJson(String names, Object... values) {
		JSONObject json = new JSONObject();
		// names must hold at least as many words as there are values; more words than values throw
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		String[] keys = names.split(" ");
		try {
			for (int i = 0; i < keys.length; i++) {
				// putOpt skips a null value and throws JSONException for a non-finite double.
				json.putOpt(keys[i], values[i]);
			}
		} catch (JSONException e) {
			// Wraps the checked exception in an unchecked one, so the helpers need not declare it.
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}

/*
 * Connects the game to the GameProxy SDK through the PlatformService hooks. setup initialises the
 * proxy and registers userListener. That listener sends login success or failure to loginListener
 * under response code 13 and sends logout as code 9013. Most SDK calls are posted with
 * runOnUiThread on currentAct, which is captured in setup, so setup must run first. Role data from
 * gameLoginCallback is kept in fields and reused when the level changes, to send setExtData
 * events. purchase wraps the order id, platform name and the channel user id from login into a
 * JSON string, and pay converts the price to cents before calling the SDK.
 */
package com.cyverex.androidlengjing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.xinmei365.game.proxy.GameProxy;
import com.xinmei365.game.proxy.PayCallBack;
import com.xinmei365.game.proxy.XMExitCallback;
import com.xinmei365.game.proxy.XMUser;
import com.xinmei365.game.proxy.XMUserListener;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidlengjingService extends PlatformService {

	/**
	 * Shared between purchase and the pay call it posts to the UI thread.
	 */
	private String callbackInfo;

	private String pid;

	private String userName;

	private String userLv;

	private String zoneID;

	private String gameID;

	private String isNew;

	private String inguide;

	/**
	 * These fixed values, including VIP "0" and balance "10", are sent unchanged in every
	 * setExtData call.
	 */
	private static final String VALUE_CREATEROLE = "createRole";
	private static final String VALUE_ENTERSERVER = "enterServer";
	private static final String VALUE_ZONENAME = "ZONENAME";
	private static final String VALUE_PARTYNAME = "PARTYNAME";
	private static final String VALUE_LEVELUP = "levelUp";
	private static final String VALUE_VIP = "0";
	private static final String VALUE_BALANCE = "10";
	/**
	 * Set on login success and read by purchase; org.json putOpt skips null values, so before any
	 * login the platformrealuid key is left out.
	 */
	private String channeluserid;

	@Override
	public double getTotalPrice(StoreItem item) {
		// With tuType the price is already scaled here, e.g. 6 returns 600.
		if(GameAPI.tuType==true){
			return item.getTotalPrice()*100;
		}else
		return item.getTotalPrice();
	}
	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		// Captured once; every later SDK call and UI post uses this activity, not a fresh
		// getCurrentActivity.
		currentAct = getCurrentActivity();
		// The proxy is told about the application, then the activity, and only then is the user
		// listener registered.
		GameProxy.getInstance().applicationInit(parent);
		GameProxy.getInstance().onCreate(parent);
		GameProxy.getInstance().setUserListener(currentAct, userListener);
	}

	private XMUserListener userListener = new XMUserListener() {

		public void onLogout(Object custom) {
			System.out.println("skd-------logout");
			currentAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Logout is reported as code 9013 with no data and no listener.
					GameAPI.outputResponse(9013, null);				
				}
			});
		
			
		}

		public void onLoginSuccess(XMUser user, Object custom) {
			System.out.println("--------login success--------");
			
			// Kept so later purchases can send it as platformrealuid.
			channeluserid = user.getChannelUserId();
			System.out.println("--------channeluserid:" +channeluserid);
			// Besides token, user id and name, the channel id and product code from the SDK user
			// go into the login data.
			JSONObject outputData = formatDataLoginData(user
					.getToken(), user.getUserID(), user
					.getUsername(), System.currentTimeMillis()
					+ "", user.getChannelID(), "4", 1, getPlatformPrefix(), "",
					"", user.getProdcutCode());
			
			System.out.println("outputData:" + outputData.toString());
			JSONObject resultlogin = formatCppData(0,
					outputData);
			// Success is answered on the SDK's callback thread, while failure below is posted to
			// the UI thread first.
			GameAPI.outputResponse(
					13,
					resultlogin, loginListener);
		}

		public void onLoginFailed(String jsonString, Object custom) {
			System.out.println("login failed");
			
			currentAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// A failed or cancelled login gives status 1 with no data under the same code
					// 13.
					JSONObject cancelLogin = formatCppData(
							1, null);
					GameAPI.outputResponse(13,
							cancelLogin, loginListener);
					
				}
			});
			
		}
	};
	
	@Override
	public String login(JSONObject data, ActionListener listener) {
		loginListener = listener;
		
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameProxy.getInstance().login(currentAct, "");
				
			}
		});
		return super.login(data, listener);
	}

	@Override
	public String gameLoginCallback(JSONObject data) {

		System.out.println("-------登录回调DATA:" + data);
		
		// Stored in fields so getRayUserLvUp can resend the same role with only its level changed.
		userName = data.optString("username");
		userLv = data.optString("userlv");
		zoneID = data.optString("zoneid");
		gameID = data.optString("gameid");
		pid = data.optString("pid");
		isNew = data.optString("isnew");
		inguide = data.optString("inguide");

		// A new role ("1") sends createRole and then enterServer; any other value sends only
		// enterServer.
		if ("1".equals(isNew)) {
			System.out.println("~~~~~~~~~~~新用戶~~~~~~~~~~~");
			// gameID is sent as the roleId of the SDK role data.
			setExtData(VALUE_CREATEROLE, gameID, userName, userLv, zoneID,
					VALUE_ZONENAME, VALUE_BALANCE, VALUE_VIP, VALUE_PARTYNAME);
		}

		setExtData(VALUE_ENTERSERVER, gameID, userName, userLv, zoneID,
				VALUE_ZONENAME, VALUE_BALANCE, VALUE_VIP, VALUE_PARTYNAME);
		
		return "";
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {

		System.out.println("logout------------");
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameProxy.getInstance().logout(currentAct, "");					
			}
		});
			
		return super.logout(data, listener);
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		// Underscores are stripped and written back into the item before formatDataCustomInfo, so
		// the custom info uses the stripped id, e.g. "a_b_1" becomes "ab1".
		item.setPlatformUID(item.getPlatformUID().replace("_", ""));
		callbackInfo = formatDataCustomInfo(item);
		
		// The order id, platform name and channel user id from login are packed into one JSON
		// string for the SDK.
		JSONObject callbackInfoJson = new JSONObject();
		try {
			callbackInfoJson.putOpt("apporderid", callbackInfo);
			callbackInfoJson.putOpt("platformname", GameAPI.getPlatformName());
			callbackInfoJson.putOpt("platformrealuid", channeluserid);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The field first holds the raw order info and is then replaced by the JSON that wraps it.
		// The posted task sets it back to this order's info before pay() reads it.
		callbackInfo = callbackInfoJson.toString();
		System.out.println("callbackInfo:" + callbackInfo);
		final String orderInfo = callbackInfo;
		currentAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				callbackInfo = orderInfo;
				pay(item, true);
			}
		});
		return "";

	}

	protected void pay(StoreItem item, boolean isFixPayment) {
		// The item's pay URL is handed to the SDK as the payment callback address.
		String payCallBack = item.getPayUrl();
		DecimalFormat df0 = new DecimalFormat("0");
		// The amount is sent in cents, rounded to a whole cent: price 2.5 sends 250. With tuType
		// getTotalPrice is already scaled by 100, so price 6 sends 600 either way.
		int totalprice = Integer.parseInt(df0.format(getTotalPrice(item) * (GameAPI.tuType ? 1 : 100)));

		// purchase always passes true; with false, nothing is sent.
		if (isFixPayment) {
			System.out.println("totalprice:"+totalprice);
			// The payment callbacks only log, so no result reaches purchaseListener from here.
			GameProxy.getInstance().pay(currentAct, totalprice,
					item.getName(), item.getCount(), callbackInfo, payCallBack,
					new PayCallBack() {
						
						public void onSuccess(String params) {
							System.out.println("Pay_success_info:"+params);
							
						}
						
						public void onFail(String params) {
							System.out.println("pay_faild_info:"+params);
							
						}
					});
		}
	}

	@Override
	public String getRayUserLvUp(JSONObject data) {
		
		System.out.println("用户升级回调数据:"+data);
		// Only the level is refreshed; the other role fields keep the values from the last
		// gameLoginCallback, or null if none has run.
		userLv = data.optString("userlv");
		setExtData(VALUE_LEVELUP, gameID, userName, userLv, zoneID,
				VALUE_ZONENAME, VALUE_BALANCE, VALUE_VIP, VALUE_PARTYNAME);
		return "";

	}

	@Override
	public String onGameResume() {
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameProxy.getInstance().onResume(currentAct); 					
			}
		});
		return super.onGameResume();
	}

	@Override
	public String onGamePause() {
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameProxy.getInstance().onPause(currentAct);
			}
		});
		return super.onGamePause();
	}

	@Override
	public String onGameStart() {

		return super.onGameStart();
	}

	@Override
	public void destroy() {
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Activity teardown runs before application teardown, both inside the same
				// UI-thread task.
				GameProxy.getInstance().onDestroy(currentAct);
				GameProxy.getInstance().applicationDestroy(currentAct);
			}
		});
	}

	@Override
	public String onGameStop() {
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameProxy.getInstance().onStop(currentAct);
			}
		});
	
		return super.onGameStop();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// The result goes to the superclass first and then to the SDK, so the SDK's own screens
		// get their activity results.
		GameProxy.getInstance().onActivityResult(currentAct, requestCode,
				responseCode, data);
	}

	@Override
	public String getPlatformPrefix() {
		return "LJ_";
	}

	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		GameProxy.getInstance().exit(currentAct, new XMExitCallback() {

			public void onNo3rdExiterProvide() {
				System.out.println("onNo3rdExiterProvide");
				// Only when the SDK has no exit screen of its own is code 9998 sent, with no data
				// and no listener.
				GameAPI.outputResponse(9998, null,null);
			}

			public void onExit() {
				System.out.println("on3rdExiterProvide");
			}
		});
		// Returns null rather than an empty string, unlike the other hooks.
		return null;
	}

	protected void setExtData(String _id, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName, String balance,
			String vip, String partyName) {
		
		JSONObject jsonStr = new JSONObject();
		
		try {
			jsonStr.put("_id", _id);
			jsonStr.put("roleId", roleId);
			jsonStr.put("roleName", roleName);
			jsonStr.put("roleLevel", roleLevel);
			jsonStr.put("zoneId", zoneId);
			jsonStr.put("zoneName", zoneName);
			jsonStr.put("balance", balance);
			jsonStr.put("vip", vip);
			jsonStr.put("partyName", partyName);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The role data reaches the SDK as a JSON string keyed by _id, roleId, roleName and the
		// rest.
		GameProxy.getInstance().setExtData(currentAct,
				jsonStr.toString());
	
	}
	
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String updateUrl = data.optString("updateUrl");
		// With no updateUrl given, the store page of this app's own package is opened.
		if (updateUrl.equals("")) {
			String packageName = parent.getPackageName();
			updateUrl = "market://details?id=" + packageName;
		}
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}
	
	@Override
	public void updateUserInfo(JSONObject data) {
		// Only logs the received data; nothing is stored.
		if(data != null)
		{		
			System.out.println("updateInfo data:"+data.toString());
			System.out.println("updateInfo: uid"+data.optString("uin"));
			System.out.println("updateInfo: pay_server:"+data.optString("payserver"));
		}
	}
}

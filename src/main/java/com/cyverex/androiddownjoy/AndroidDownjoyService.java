/*
 * Connects the game to the Downjoy SDK through the PlatformService hooks. setup stores the
 * activity and the init listener and checks the network. Only when a network is present does it
 * build the Downjoy instance from manifest meta-data and report init through
 * GameAPI.outputResponse. login, purchase and logout hand off to SDK dialogs, whose callbacks turn
 * results into formatCppData JSON for the stored listeners. When the current activity is an
 * RCocos2dxActivity, it is also told about init, login, payment and account data. login, purchase
 * and logout use the downjoy field directly, so initDownjoySDK must have run before them.
 */
package com.cyverex.androiddownjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androiduc.APNUtil;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidDownjoyService extends PlatformService {
	
	/**
	 * Null until initDownjoySDK runs and null again after destroy; only resume, pause and destroy
	 * check it before use.
	 */
	private Downjoy downjoy;

	@Override
	public String getPlatformPrefix() {
		// Passed as the platform prefix into formatDataLoginData when a Downjoy login succeeds.
		return "ADJ_";
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		// When offline, checkNetwork shows its dialog and setup returns here, so no SDK instance
		// is built, no init response is sent and the Cocos activity is not notified.
		if(checkNetwork() == false) return;
		initDownjoySDK();
		if (parent instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) parent).onMarketSDKInit(null);
		}
	}
	
	@Override
	public String login(JSONObject data , ActionListener listener){
		loginListener = listener;
		
		getCurrentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The Timer runs loginDownjoySDK on its own background thread 800 ms later, not on
				// the UI thread, and then ends that thread. runOnUiThread only schedules the timer.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						loginDownjoySDK();
						timer.cancel();
					}
				}, 800);// 时延800毫秒
			}
		});
		// Returns at once with the superclass value; the real login result arrives later through
		// loginListener under response code 13.
		return super.login(data, listener);
	}
	
	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		payDownjoySDK(item);
		return "";
	}
	
	@Override
	public String logout(JSONObject data, ActionListener listener) {
		logoutDownjoySDK();
		return super.logout(data, listener);
	}

	@Override
	public String onGameResume() {
		if(downjoy != null)
			downjoy.resume(getCurrentActivity());
		return super.onGameResume();
	}

	@Override
	public String onGamePause() {
		if(downjoy != null)
			downjoy.pause();
		return super.onGamePause();
	}

	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		return super.onExit(data, listener);
	}
	
	@Override
	public void destroy() {
		if(downjoy != null)
		{
			downjoy.hideFloatingButton();		
			downjoy.destroy();
			downjoy = null;
		}
	}
	
	public void initDownjoySDK()
	{
		ApplicationInfo appInfo = null;
		try {
			// GET_META_DATA is needed, otherwise the metaData bundle read below is not filled in.
			appInfo = parent.getPackageManager().getApplicationInfo(
					parent.getPackageName(),PackageManager.GET_META_DATA);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		

		// merchantId, appId and serverSeqNum are read as integer meta-data and turned into
		// strings, while appKey is read as a string; Bundle.getInt gives 0 for a missing key, so a
		// missing merchantId becomes "0".
		String merchantId = String.valueOf(appInfo.metaData.getInt("merchantId"));
		String appId = String.valueOf(appInfo.metaData.getInt("appId"));
		String serverSeqNum=String.valueOf(appInfo.metaData.getInt("serverSeqNum"));
		String appKey = appInfo.metaData.getString("appKey");
		downjoy = Downjoy.getInstance(parent, merchantId, appId,
				serverSeqNum,appKey);
		downjoy.showDownjoyIconAfterLogined(true);
		downjoy.setInitLocation(4);
		
		// Init reports status 0 with no data under response code 19.
		JSONObject initResult = formatCppData(0, null);
		GameAPI.outputResponse(19, initResult, initListener);
	}

	
	public void loginDownjoySDK()
	{
		
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) getCurrentActivity()).onMarketForLogin(null);
		}
		
		downjoy.openLoginDialog(getCurrentActivity(), new CallbackListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onLoginSuccess(Bundle bundle) {

				super.onLoginSuccess(bundle);
				// The user id, name and token come from these Downjoy bundle keys; the current
				// time in milliseconds goes in as a string next to them.
				String uid = bundle.getString("dj_mid"); // 用户ID
				String username = bundle.getString("dj_username"); // 用户名
				String token = bundle.getString("dj_token"); // 口令
				final JSONObject outputData = formatDataLoginData(token, uid, username,
						System.currentTimeMillis() + "", "", 
						"4", 1, getPlatformPrefix(), "", "", "");
				JSONObject resultlogin = formatCppData(0, outputData);
				GameAPI.outputResponse(13, resultlogin, loginListener);
			}

			@Override
			public void onLoginError(DownjoyError error) {
				super.onLoginError(error);
				// Any login error, including a cancel, gives status 1 with no data on the same
				// code 13, so the listener gets success and failure on one channel.
				JSONObject loginCancel = formatCppData(1, null);
				GameAPI.outputResponse(13, loginCancel, loginListener);
			}

			@Override
			public void onError(Error error) {
				super.onError(error);
				String errMsg = error.getMessage();
				// SDK-level errors go to GameAPI.errorHandler with code 7 instead of the login
				// listener; payment errors use code 6.
				GameAPI.errorHandler(7, errMsg);

			}
		});
	}
	
	public void payDownjoySDK(final StoreItem item)
	{
		// Built once so the same order id goes to the Cocos notification, the payment dialog and
		// the success notification.
		final String appOrderId = formatDataCustomInfo(item);
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			
			try {
				// Any exception while building or sending this notice is swallowed, so the payment
				// dialog still opens.
				JSONObject json = getMarketActionType("pay", "0", "", "", 
						"", "", "", "", "",String.valueOf(item.getTotalPrice()), item.getID(), "", 
						item.getGoldNum(), appOrderId);
				((RCocos2dxActivity) getCurrentActivity()).onMarketForPayment(json);
			} catch (Exception e) {
			}
			
		}
		
		// The price comes from the inherited getTotalPrice and is narrowed to float for the SDK.
		downjoy.openPaymentDialog(getCurrentActivity(), (float) getTotalPrice(item),
				item.getName(), appOrderId, new CallbackListener() {
					private static final long serialVersionUID = 1L;

					public void onPaymentSuccess(String orderNo) {


						if (getCurrentActivity() instanceof RCocos2dxActivity) {
							
							try {
								JSONObject json = new JSONObject();
								// Success is reported with the game's own appOrderId, not the
								// SDK's orderNo.
								json.putOpt("orderid", appOrderId);
								((RCocos2dxActivity) getCurrentActivity()).onMarketForPaymentSuccess(json);
							} catch (Exception e2) {
							}
						}
					}

					@Override
					public void onPaymentError(DownjoyError error, String orderNo) {
						super.onPaymentError(error, orderNo);

					}

					@Override
					public void onError(Error error) {
						super.onError(error);
						String errMsg = error.getMessage();
						GameAPI.errorHandler(6, errMsg);

					}
				});
	}
	
	public void logoutDownjoySDK()
	{
		downjoy.logout(getCurrentActivity(), new CallbackListener() {
			
			private static final long serialVersionUID = 1L;
			@Override
			public void onLogoutSuccess() {

				super.onLogoutSuccess();
			}

			@Override
			public void onLogoutError(DownjoyError error) {
				super.onLogoutError(error);
			}

			@Override
			public void onError(Error error) {
				super.onError(error);
			}
		});
	}
	
	
	@Override
	public String gameLoginCallback(JSONObject data) {
		
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) getCurrentActivity()).onMarketSetAccount(data);
		}
		
		return "";
	}
	
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String updateUrl = data.optString("updateUrl");
		if (updateUrl.equals("")) {
			String packageName = parent.getPackageName();
			updateUrl = "market://details?id=" + packageName;
		}
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}
	
	public boolean checkNetwork()
	{
		boolean result = true;
		// Returns true without showing anything when a network is available.
		if (APNUtil.isNetworkAvailable(getCurrentActivity()) == false) {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(
					getCurrentActivity());
			aBuilder.setMessage("网络未连接，请设置网络");
			aBuilder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							getCurrentActivity().startActivityForResult(intent, 0);
						}
					});
			aBuilder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ends the whole process at once.
							System.exit(0);
						}
					});
			aBuilder.show();
			result = false;
		}
		return result;
	}
	
}

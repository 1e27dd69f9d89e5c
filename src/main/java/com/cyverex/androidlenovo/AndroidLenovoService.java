/*
 * Adapts the LenovoGameApi SDK to the PlatformService contract. setup reads the app id and key
 * from metadata, starts the SDK and reports through initListener. login and purchase save their
 * listener and move to the UI thread before calling the SDK, and the SDK callbacks answer through
 * GameAPI.outputResponse. appId and appKey are set only by setup, so a purchase depends on setup
 * having run with a network. Each step is also passed to the host when the current activity is an
 * RCocos2dxActivity.
 */
package com.cyverex.androidlenovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lenovo.mpay.tools.PayRequest;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androiduc.APNUtil;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class AndroidLenovoService extends PlatformService {
	/**
	 * Holds the metadata value with its first character dropped; it is passed to doInit and sent
	 * as the appid pay parameter.
	 */
	private String appId;
	/**
	 * Signs pay requests in doPay and checks the returned signature in the pay callback.
	 */
	private String appKey;

	@Override
	public String getPlatformPrefix() {
		return "AL_";
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;

		// Without a network only the dialog appears: appId and appKey stay null and nothing
		// reaches initListener.
		if (checkNetwork()) {
			appId = RayMetaUtil.getMetaValue(parent, "appId", "string")
					.substring(1);
			appKey = RayMetaUtil.getMetaValue(parent, "appKey", "string");
			LenovoGameApi.doInit(parent, appId);
			// Code 19 with no payload is sent as soon as doInit returns, without waiting for any
			// SDK result.
			GameAPI.outputResponse(19, null, initListener);
			if (parent instanceof RCocos2dxActivity) {
				((RCocos2dxActivity) parent).onMarketSDKInit(null);
			}
		}
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		loginListener = listener;
		// The SDK login UI runs on the UI thread, so login returns the empty string at once and
		// the result arrives later through loginListener.
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginLenovoSDK();
			}
		});
		return "";
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payLenovoSDK(item);
			}
		});
		return "";
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
			getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Whatever ret and st hold, the callback sends code 1 with no data through
				// loginListener, the same payload loginLenovoSDK sends on a failed login.
				LenovoGameApi.getStData(getCurrentActivity(),
						new LenovoGameApi.IAuthResult() {
							@Override
							public void onFinished(boolean ret, String st) {
								JSONObject cancelLogin = formatCppData(
										1, null);
								GameAPI.outputResponse(
										13, cancelLogin,
										loginListener);
							}
						});
			}
		});
		return "";
	}

	public void loginLenovoSDK() {
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) getCurrentActivity()).onMarketForLogin(null);
		}
		LenovoGameApi.doAutoLogin(getCurrentActivity(),
				new LenovoGameApi.IAuthResult() {
					@Override
					public void onFinished(boolean ret, String st) {
						// On success the st token becomes the first login field, with the current
						// time in milliseconds and the AL_ prefix.
						if (ret) {
							JSONObject outputData = formatDataLoginData(st, "",
									"", System.currentTimeMillis() + "", "",
									"4", 1,
									getPlatformPrefix(), "", "", "");
							JSONObject resultlogin = formatCppData(
									0, outputData);
							GameAPI.outputResponse(13,
									resultlogin, loginListener);
						} else {
							JSONObject cancelLogin = formatCppData(
									1, null);
							GameAPI.outputResponse(13,
									cancelLogin, loginListener);
						}
					}
				});
	}

	public void payLenovoSDK(StoreItem item) {
		final LenovoGameApi.GamePayRequest payRequest = new LenovoGameApi.GamePayRequest();

		// The external order number is the current time in milliseconds, as a decimal string.
		String orderId = System.currentTimeMillis() + "";
		payRequest.addParam("notifyurl", item.getPayUrl());
		payRequest.addParam("appid", appId);
		payRequest.addParam("waresid", item.itemIndex());
		payRequest.addParam("exorderno", orderId);
		// The total is scaled by 100 and rounded to an int, so 6.5 becomes 650.
		payRequest.addParam("price", (int) Math.round(getTotalPrice(item) * 100));
		// The custom info goes to the SDK as cpprivateinfo and is reported to the host as the
		// order id on success.
		final String customInfo = formatDataCustomInfo(item);
		payRequest.addParam("cpprivateinfo",customInfo);
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			// Any exception while building or sending the host's payment event is swallowed, so
			// doPay still runs.
			try {
				JSONObject json = getMarketActionType("pay", "0", "",
						"", "", "", "", "", "", item.getTotalPrice()+"",
						item.getID(), "", item.getGoldNum(), customInfo);
				((RCocos2dxActivity) getCurrentActivity())
				.onMarketForPayment(json);
			} catch (Exception e) {
			}
		}
		LenovoGameApi.doPay(getCurrentActivity(), appKey, payRequest,
				new LenovoGameApi.IPayResult() {
					@Override
					public void onPayResult(int resultCode, String signValue,
							String resultInfo) {
						switch (resultCode) {
						// 支付成功，需要再验证一遍签名
						case 1001:
							boolean flag = PayRequest.isLegalSign(signValue,
									appKey);
							// Only code 1001 with a signature that passes isLegalSign against
							// appKey notifies the host. Every other result, and a failed
							// signature, is dropped, and purchaseListener is never called here.
							if (flag && getCurrentActivity() instanceof RCocos2dxActivity) {
								try {
									JSONObject json = new JSONObject();
									json.putOpt("orderid", customInfo);
									((RCocos2dxActivity) getCurrentActivity()).onMarketForPaymentSuccess(json);
								} catch (Exception e) {
								}
							}
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void destroy() {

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

	public boolean checkNetwork() {
		// Returns false after showing a dialog. Its positive button opens system settings with
		// request code 0, and its negative button ends the process with System.exit(0).
		if (!APNUtil.isNetworkAvailable(getCurrentActivity())) {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(getCurrentActivity());
			aBuilder.setMessage("网络未连接，请设置网络");
			aBuilder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 进入系统设置界面
							Intent intent = new Intent("android.settings.SETTINGS");
							getCurrentActivity().startActivityForResult(intent,0);
						}
					});
			aBuilder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
			aBuilder.show();
			return false;
		} else {
			return true;// 有网
		}
	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		// Only hands the game's account data to an RCocos2dxActivity host; the return value is
		// always empty.
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) getCurrentActivity()).onMarketSetAccount(data);
		}
		return "";
	}
}

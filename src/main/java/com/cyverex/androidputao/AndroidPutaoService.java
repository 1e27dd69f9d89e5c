/*
 * Adapts PTGameSDK to the PlatformService contract and passes each step to an RCocos2dxActivity
 * host when one is current. setup checks the network and then starts the SDK, keeping the instance
 * in ptsdk. Login, purchase and the lifecycle hooks all use that instance, and the lifecycle hooks
 * skip it while it is null. A successful login starts the SDK float service, and logout stops it.
 * purchase stores its order id in tdorderid so the later pay callback can report it.
 */
package com.cyverex.androidputao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.bean.PaymentInfo;
import com.pt.gamesdk.callback.InitCallBackListener;
import com.pt.gamesdk.callback.LoginCallBackListener;
import com.pt.gamesdk.callback.PayCallBackListener;
import com.pt.gamesdk.callback.UserManagerCallBackListener;
import com.pt.gamesdk.exception.InitCallBackNullException;
import com.pt.gamesdk.exception.InputParamErrorException;
import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androiduc.APNUtil;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class AndroidPutaoService extends PlatformService {
	private PTGameSDK ptsdk;
	/**
	 * Order id of the latest purchase, read by the pay callback; a second purchase before the
	 * first callback replaces it.
	 */
	private String tdorderid;

	@Override
	public String getPlatformPrefix() {
		return "PT_";
	}

	@Override
	public double getTotalPrice(StoreItem item) {
		// When GameAPI.tuType is set the item total is multiplied by 10, so 6 becomes 60;
		// otherwise it is passed through unchanged.
		return GameAPI.tuType ? (item.getTotalPrice()*10):item.getTotalPrice();
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;

		// If the network check fails, ptsdk stays null and neither the SDK init nor the init
		// response happens.
		if (checkNetwork()) {
			initPutaoSDK();
			if (parent instanceof RCocos2dxActivity) {
				((RCocos2dxActivity) parent).onMarketSDKInit(null);
			}
		}
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		loginListener = listener;
		loginPutaoSDK();
		return "";
	}

	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		paymentPutaoSDK(item);
		return "";
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		// ptsdk stays null when setup found no network.
		if (ptsdk != null)
			ptsdk.stopFloatServer();
		return super.logout(data, listener);
	}

	@Override
	public String onGameResume() {
		if (ptsdk != null)
			ptsdk.sdkOnResume();
		return super.onGameResume();
	}

	@Override
	public String onGameStop() {
		if (ptsdk != null)
			ptsdk.sdkOnStop();
		return super.onGameStop();
	}

	@Override
	public void destroy() {
		if (ptsdk != null)
			ptsdk.sdkOnDestroy();
	}

	public void initPutaoSDK() {
		// cpid is read with the int type and agentid with the string type, and both reach
		// initPTSDK as strings.
		String PT_CPID = RayMetaUtil.getMetaValue(parent, "cpid", "int");
		String PT_AGENTID = RayMetaUtil.getMetaValue(parent, "agentid",
				"string");
		boolean debugMode = false;
		int orientation = 7;

		ptsdk = PTGameSDK.getInstance(parent);
		// The init callback body is empty, so the SDK's code and message are not used.
		try {
			ptsdk.initPTSDK(parent, PT_CPID, PT_AGENTID, debugMode, orientation,
					new InitCallBackListener() {
						@Override
						public void callback(int code, String msg) {

						}
					});
		} catch (InitCallBackNullException e) {
			e.printStackTrace();
		} catch (InputParamErrorException e) {
			e.printStackTrace();
		}
		// Code 0 goes to initListener on every path, including when initPTSDK threw one of the
		// caught exceptions, because those handlers only print the trace.
		JSONObject initResult = formatCppData(0, null);
		GameAPI.outputResponse(19, initResult, initListener);
	}

	private void loginPutaoSDK() {
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			((RCocos2dxActivity) getCurrentActivity()).onMarketForLogin(null);
		}
		ptsdk.showLoginWindow(getCurrentActivity(), new LoginCallBackListener() {
			@Override
			public void callback(int code, String sid) {
				// 3000 is the only success code; code 3 and every other code fall through to the
				// same cancel response with code 1.
				switch (code) {
				case 3000:
					// The SDK's sid becomes the first login field, with the current time in
					// milliseconds and the PT_ prefix.
					JSONObject outputData = formatDataLoginData(sid, "",
							"", System.currentTimeMillis() + "", "",
							"4", 1,
							getPlatformPrefix(), "", "", "");
					// The float service starts before the success response is sent and stays up
					// until logout stops it.
					openPutaoSDKFloat();
					JSONObject resultlogin = formatCppData(0,
							outputData);
					GameAPI.outputResponse(13, resultlogin,
							loginListener);
					break;
				case 3:
				default:
					JSONObject cancelLogin = formatCppData(1, null);
					GameAPI.outputResponse(13, cancelLogin,
							loginListener);
					break;
				}
			}
		});
	}

	private void paymentPutaoSDK(StoreItem item) {
		PaymentInfo info = new PaymentInfo();
		// The same custom info string serves as the SDK order id and as tdorderid.
		final String apporderid = formatDataCustomInfo(item);
		info.setGameRole(item.getUserName());
		// Integer.valueOf throws NumberFormatException when the user level or zone id is not a
		// decimal integer, and that exception leaves purchase before any window opens.
		info.setRoleLevel(Integer.valueOf(item.getUserLv()));

		// The amount uses the overridden getTotalPrice, so it includes the tuType scaling, while
		// the host payment event below sends the item's unscaled total.
		info.setAmount(getTotalPrice(item) + "");
		// Extra info is only the current time in milliseconds.
		info.setExtraInfo(System.currentTimeMillis() + "");

		info.setOrderId(apporderid);

		info.setPaySubjectInfo(item.getName());
		info.setServerId(Integer.valueOf(item.getZoneID()));
		info.setPayBodyInfo(item.getDescription());
		
		tdorderid = apporderid;
		if (getCurrentActivity() instanceof RCocos2dxActivity) {
			try {
				JSONObject json = getMarketActionType("pay", "0", "", "",
						"", "", "", "", "", item.getTotalPrice()+"",
						item.getID(), "", item.getGoldNum(), tdorderid);
				((RCocos2dxActivity) getCurrentActivity())
				.onMarketForPayment(json);
			} catch (Exception e) {
			}
		}
		try {
			ptsdk.showPayWindow(getCurrentActivity(), info,
					new PayCallBackListener() {
						@Override
						public void callback(int code, String msg) {
							// Code 4000 always reports success to the host, and code 4005 does so
							// only when msg equals the exact completion text. Other codes are
							// dropped, and purchaseListener is never called here.
							switch (code) {
							case 4000:// 充值流程成功
								if (getCurrentActivity() instanceof RCocos2dxActivity) {
									try {
										JSONObject json = new JSONObject();
										json.putOpt("orderid",tdorderid);
										((RCocos2dxActivity) getCurrentActivity()).onMarketForPaymentSuccess(json);
									} catch (Exception e) {
									}
								}
								break;
							case 4005:
								if (msg.equals("支付操作完成")&&(getCurrentActivity() instanceof RCocos2dxActivity)) {
									try {
										JSONObject json = new JSONObject();
										json.putOpt("orderid", tdorderid);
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
		} catch (InputParamErrorException e) {
			// If showPayWindow rejects the payment info, the exception is only printed.
			e.printStackTrace();
		}
	}

	private void openPutaoSDKFloat() {
		// The user-manager callback ignores every code and message it receives.
		ptsdk.startFloatServer(getCurrentActivity(),
				new UserManagerCallBackListener() {
					@Override
					public void callback(int code, String msg) {
					}
				});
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

	public boolean checkNetwork() {
		// Returns false after showing a dialog whose settings button opens system settings with
		// request code 0 and whose exit button calls System.exit(0).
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
}

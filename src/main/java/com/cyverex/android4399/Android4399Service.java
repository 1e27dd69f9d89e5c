/*
 * PlatformService for the YjPaymentApi SDK. setup initialises the SDK only when a network is
 * available and then signals onMarketSDKInit on the parent activity. login, logout and purchase
 * post SDK calls to currentAct's UI thread and return at once. Login results reach the game later
 * through GameAPI.outputResponse with code 13 and the stored loginListener, while payment results
 * are only printed. setup has to run first because the other calls dereference currentAct.
 */
package com.cyverex.android4399;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.androiduc.APNUtil;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.sj4399.pay.YjPaymentApi;
import com.sj4399.pay.model.Order;
import com.sj4399.pay.model.User;
import com.sj4399.pay.wigdet.OnYjLoginDestroyListener;
import com.sj4399.pay.wigdet.OnYjLoginListener;
import com.sj4399.pay.wigdet.OnYjPayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Android4399Service extends PlatformService {

	@Override
	public String getPlatformPrefix() {
		// Passed into every login result as the platform prefix.
		return "SSJJ_";
	}
	
	@Override
	public double getTotalPrice(StoreItem item) {
		// With tuType set, the price is scaled by 100, e.g. 6.0 becomes 600.0. Otherwise it is
		// returned unchanged.
		if(GameAPI.tuType){
			return item.getTotalPrice() * 100;
		}
		return item.getTotalPrice();
	}

	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		// The SDK is initialised against the current activity, which need not be parent.
		currentAct = getCurrentActivity();
		// When offline, checkNetwork shows a dialog, and neither SDK init nor onMarketSDKInit
		// happens in this call.
		if(checkNetwork()){
			YjPaymentApi.getInstance().init(currentAct);
			if (parent instanceof RCocos2dxActivity) {
				((RCocos2dxActivity) parent).onMarketSDKInit(null);
			}
		}
	}

	@Override
	public String login(JSONObject data, final ActionListener listener) {
		// Kept so the asynchronous callbacks in doLogin can answer this caller.
		loginListener = listener;
		currentAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doLogin();
			}
		});

		return "";
	}

	@Override
	public void destroy() {
		YjPaymentApi.getInstance().destory();
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		currentAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YjPaymentApi.getInstance().destoryLogin(new OnYjLoginDestroyListener() {
					public void onLoginDestory() {
							
					}
				});
			}
		});		

		return "";
	}

	@Override
	public String purchase(final StoreItem item, ActionListener listener) {

		purchaseListener = listener;

		// 调用方法在主线程中进行
		currentAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doPay(item);
			}
		});

		return null;
	}
	
	private void doLogin(){
		YjPaymentApi.getInstance().openLogin(new OnYjLoginListener() {
			public void onComplete(User user) {
				System.out.println("结果:"+(user==null?"未登录":user));
				// A null user is answered as a cancel.
				if (user == null) {
					onCancel();
					return;
				}
				JSONObject outputData =  formatDataLoginData(user.getAccessToken(), user.getUid(), 
						user.getUserName(), System.currentTimeMillis() +"", "", "4", 1, getPlatformPrefix(), "", "", "");

				// Status 0 with the login data marks success, and status 1 with null marks cancel.
				// Both are sent under response code 13.
				JSONObject resultlogin = formatCppData(0, outputData);
				GameAPI.outputResponse(13, resultlogin, loginListener); // 交给CPP处理
			}
			public void onCancel() {
				System.out.println("oncacel ===");
				JSONObject cancelLogin = formatCppData(1, null);
				GameAPI.outputResponse(13, cancelLogin, loginListener);
			}

		});
	}
	
	private void doPay(StoreItem item) {
		Order order = new Order();
		// The cast truncates, e.g. 6.5 becomes 6, or 650 when tuType scales it.
		order.setAmount((int) getTotalPrice(item)); // 总价
		order.setServer(Integer.valueOf(item.getZoneID())); // 区服
		// The mark joins game id and item index with "ray", e.g. game id 1001 and index 3 give
		// "1001ray3".
		order.setMark(item.getGameID() + "ray" +  item.itemIndex());
		
		YjPaymentApi.getInstance().charge(order, new OnYjPayResultListener() {
			public void onComplete(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					System.out.println("----result json----"
							+ jsonObject.toString());

					// A missing code or result key throws JSONException, which is printed below.
					// Codes not listed in the switch produce no output.
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("result");
					switch (code) {
					case 10000:
						System.out.println("结果：" + msg);
						break;
					case 10001:
						System.out.println("结果：" + msg);
						break;
					case 20001:
						System.out.println("结果：" + msg);
						// 继续执行下一分支
					case 20002:
						System.out.println("结果：" + msg);
						break;
					case 30001:
						System.out.println("结果：" + msg);
						break;
					case 30002:
						System.out.println("结果：" + msg);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 用户没有完成支付，取消了此次交易（点击取消按钮或按返回键）
			public void onCancel() {
			}
		});
	}
	
	public boolean checkNetwork() {
		if (!APNUtil.isNetworkAvailable(getCurrentActivity())) {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(
					getCurrentActivity());
			aBuilder.setMessage("网络未连接，请设置网络");
			aBuilder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("android.settings.SETTINGS");
							// Opens system settings, and the outcome returns to the activity as
							// request code 0.
							getCurrentActivity().startActivityForResult(intent, 0);
						}
					});
			aBuilder.setNegativeButton("退出", new AlertDialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			aBuilder.show();
			// Returns at once while the dialog is still showing. It does not wait for the user's
			// choice.
			return false;
		} else
			return true;
	}
	@Override
	public String gameLoginCallback(JSONObject data){
		// Forwards the game's login data to onMarketSetAccount, where Tank reads gameid, userlv
		// and zoneid.
		if(getCurrentActivity() instanceof RCocos2dxActivity){
		  ((RCocos2dxActivity)getCurrentActivity()).onMarketSetAccount(data);
		}
		return "";
	}
	
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		String updateUrl = data.optString("updateUrl");	
		// optString gives "" for a missing key, so both a missing and an empty updateUrl fall back
		// to the market details URI for this app's package.
		if(updateUrl.equals("")){
			String packageName = parent.getPackageName();
			updateUrl = "market://details?id=" + packageName;
		}
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);

		return "";
	}
}

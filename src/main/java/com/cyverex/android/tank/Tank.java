/*
 * Game activity that loads the native cocos2dlua library, sets up GameAPI in onCreate, and reports
 * sessions, logins and payments to TalkingData through RCocos2dxActivity's market hooks.
 * onMarketSDKInit must run before onMarketSetAccount, because it initialises TalkingData and
 * creates tdAccount, which onMarketSetAccount fills in.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity{
	static {
		// The static block runs when the class loads, so the native library is linked before
		// onCreate starts the Cocos2d-x runtime.
		System.loadLibrary("cocos2dlua");
	}
	
	
	/**
	 * Null until onMarketSDKInit creates it, keyed by the TalkingData device id.
	 */
	private TDGAAccount tdAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only Errors are caught, such as linkage errors from setup. They are logged and the
		// activity keeps running.
		try {
			GameAPI.setup(this, new ActionListener() {
				@Override
				public void callback(int actionType, JSONObject data) {
				}
			});

			GameAPI.initCustomFunctions(savedInstanceState, this);

		} catch (Error e) {
			Log.d("111", e.getMessage());
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The TalkingData session follows the activity's resume and pause, each after the
		// superclass hook.
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameAPI.platformAPI.destroy();
		
	}
	@Override
	public void onMarketSDKInit(JSONObject data){
		
		super.onMarketSDKInit(data);
		// The app id is read from the manifest meta-data entry talkingdata_id.
		String appid = RayMetaUtil.getMetaValue(this, "talkingdata_id", "string");
		
		TalkingDataGA.init(this, appid, "ucsdk");	
		tdAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		TalkingDataGA.onEvent("ucgamestart", null);
	}
	@Override
	public void onMarketSetAccount(JSONObject json){
		super.onMarketSetAccount(json);
		System.out.println(json.toString());
		tdAccount.setAccountName(json.optString("gameid"));
		// userlv arrives as a string and is parsed, e.g. "12" becomes level 12.
		tdAccount.setLevel(Integer.valueOf(json.optString("userlv")));
		tdAccount.setGameServer(json.optString("zoneid"));
		TalkingDataGA.onEvent("ucgamelogin", null);
	}
	//1用户在选择支付界面，订单生成调用方法
	@Override
	public void onMarketForPayment(JSONObject data) {
		super.onMarketForPayment(data);
		//2数据解析
		double price = Double.valueOf(data.optString("price"));
		double gold = Double.valueOf(data.optString("goldnum"));
		//3数据回调
		TDGAVirtualCurrency.onChargeRequest(data.optString("extra"), data.optString("productid"),
		price, "CNY",gold, "ucsdk");
		
	}
	//2用户支付成功回调
	@Override
	public void onMarketForPaymentSuccess(JSONObject data){
		super.onMarketForPaymentSuccess(data);
		 TDGAVirtualCurrency.onChargeSuccess(data.optString("orderid"));
	}
	
	@Override
	public void onMarketForLogin(JSONObject data){
		super.onMarketForLogin(data);
		TalkingDataGA.onEvent("ucsdklogin", null);
	}
	
}

/*
 * Cocos2d-x activity base that forwards each Android lifecycle event to a static GameAPI hook,
 * always after the superclass method runs. Activity results and saved state go first to the
 * optional rActivityDelegate and then to GameAPI. The back key becomes a GameAPI.apiCall instead
 * of the default handling. The onMarket* methods are empty hooks that subclasses override, and
 * platform services call them on the current activity.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.RActivityDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class RCocos2dxActivity extends Cocos2dxActivity {

    public Handler handler;

    /**
     * Optional delegate. When it is null, activity results and saved state reach only GameAPI.
     */
    public RActivityDelegate rActivityDelegate;
    /**
     * Keeps at most one delayed 9003 response pending. It is set before posting and cleared when
     * the runnable runs.
     */
    private boolean isEffect = false;

    /**
     * 开始生命历程
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 离开游戏界面时，回调方法
        GameAPI.onGamePause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 游戏重新启动时，回调方法
        GameAPI.onGameRestart();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 启动游戏，回调方法
        GameAPI.onGameStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 停止游戏, 回调方法
        GameAPI.onGameStop();
    }

    /**
     * 当回到游戏界面后，回调本函数
     */
    @Override
    protected void onResume() {
        super.onResume();
        GameAPI.onGameResume();
        // Created on the thread running onResume, the main thread, so the runnable posts back to
        // that thread's looper.
        Handler mHandler = new Handler();

        // Example: a resume at t=0 schedules the response for t=3000 ms. A second resume at t=1000
        // sees isEffect true and schedules nothing. A resume after t=3000 schedules a new one.
        if (!isEffect) {
            isEffect = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameAPI.outputResponse(9003, null, null);
                    isEffect = false;
                }
            }, 3000);
        }
    }

    /**
     * 其他Activity返回结果时回调本函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate sees the result before GameAPI does.
        if (rActivityDelegate != null) {
            rActivityDelegate.onActivityResult(requestCode, resultCode, data);
        }
        GameAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存数据时回调
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (rActivityDelegate != null) {
            rActivityDelegate.onSaveInstanceState(outState);
        }
        GameAPI.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts true so that the back-key branch reports the event as consumed and the superclass
        // back handling is skipped.
        boolean exit = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back press is handed to GameAPI as action 14 with an empty payload.
                GameAPI.apiCall(14, "", null);
                break;
            default:
                exit = super.onKeyUp(keyCode, event);
                break;
        }

        return exit;
    }

    @Override
    protected void onSizeChanged_R() {
        super.onSizeChanged_R();

        // Runs after the superclass size-change hook and sends response 9996 with no data or
        // listener.
        GameAPI.outputResponse(9996, null, null);
    }

    /*
     * 当SDK初始化时回调本函数
     */
    public void onMarketSDKInit(JSONObject data) {
    }

    /**
     * These hooks do nothing here. Tank overrides several of them, and Android4399Service calls
     * onMarketSDKInit with null and onMarketSetAccount with the game's login data.
     */
    public void onMarketForLaunch(JSONObject data) {
    }

    public void onMarketForLogin(JSONObject data) {
    }

    public void onMarketForBind(JSONObject data) {
    }

    public void onMarketForRegist(JSONObject data) {
    }

    public void onMarketForPayment(JSONObject data) {
    }

    public void onMarketForPaymentSuccess(JSONObject data) {
    }

    public void onMarketForCreateRole(JSONObject json) {
    }
    
    public void onMarketSetAccount(JSONObject json){
    	
    }
}

/* Stand-in for the GameProxy SDK's pay callback (com.xinmei365.game.proxy). */
package com.xinmei365.game.proxy;

public interface PayCallBack {
	void onSuccess(String params);

	void onFail(String params);
}

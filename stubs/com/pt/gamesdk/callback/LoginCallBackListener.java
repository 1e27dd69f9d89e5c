/* Stand-in for the Putao game SDK's callback (com.pt.gamesdk.callback). */
package com.pt.gamesdk.callback;

public interface LoginCallBackListener {
	void callback(int code, String msg);
}

/* Stand-in for the GameProxy SDK's exit callback (com.xinmei365.game.proxy). */
package com.xinmei365.game.proxy;

public interface XMExitCallback {
	void onNo3rdExiterProvide();

	void onExit();
}

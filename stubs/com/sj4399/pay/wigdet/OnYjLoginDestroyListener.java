/* Stand-in for the 4399 payment SDK's logout callback (com.sj4399.pay.wigdet). */
package com.sj4399.pay.wigdet;

public interface OnYjLoginDestroyListener {
	void onLoginDestory();
}

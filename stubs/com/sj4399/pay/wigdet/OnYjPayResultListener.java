/* Stand-in for the 4399 payment SDK's charge callback (com.sj4399.pay.wigdet). */
package com.sj4399.pay.wigdet;

public interface OnYjPayResultListener {
	void onComplete(String result);

	void onCancel();
}

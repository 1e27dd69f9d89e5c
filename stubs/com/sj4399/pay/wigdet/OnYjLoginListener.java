/* Stand-in for the 4399 payment SDK's login callback (com.sj4399.pay.wigdet). */
package com.sj4399.pay.wigdet;

import com.sj4399.pay.model.User;

public interface OnYjLoginListener {
	void onComplete(User user);

	void onCancel();
}

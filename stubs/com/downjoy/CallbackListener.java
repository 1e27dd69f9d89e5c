/* Stand-in for the Downjoy SDK's callbacks (com.downjoy): each does nothing until overridden. */
package com.downjoy;

import android.os.Bundle;

import java.io.Serializable;

public class CallbackListener implements Serializable {
	private static final long serialVersionUID = 1L;

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public void onError(Error error) {
	}
}

/*
 * Gives the embedding activity a hook to observe activity results and state saving; both methods
 * return void, so they only observe.
 */
package com.cyverex.gameapi.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Set by the embedding game's activity on RCocos2dxActivity.rActivityDelegate to see activity
 * results and saved state before GameAPI does.
 */
public interface RActivityDelegate {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);
}

/*
 * Stand-in for the Cocos2d-x engine's activity: no renderer, no game. A plain view stands in for
 * the GL surface and reports its size changes through onSizeChanged_R.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				onSizeChanged_R();
			}
		});
	}

	protected void onSizeChanged_R() {
		Log.d("Cocos2dxActivity", "surface size changed");
	}
}

/*
 * Handler that turns message 0 into SplashActivity.goToMain and ignores any other message code.
 */
package cn.ixrelin;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final SplashActivity splashActivity;

	SplashHandler(SplashActivity activity) {
		splashActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			splashActivity.goToMain();
			break;
		default:
			break;
		}
	}
}

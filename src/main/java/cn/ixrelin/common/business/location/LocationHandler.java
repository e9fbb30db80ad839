/*
 * A Handler on the looper passed in by LocationHelper: a message with what 0 calls initClient on
 * the owner, and any other code is ignored.
 */
package cn.ixrelin.common.business.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationHandler extends Handler {

	final LocationHelper owner;

	LocationHandler(LocationHelper owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			owner.initClient();
			break;
		default:
			break;
		}
	}

}

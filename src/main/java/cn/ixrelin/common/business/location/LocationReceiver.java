/*
 * Baidu listener that turns each fix into a call on its LocationHelper's callback. GPS, cache and
 * network fixes are saved to PersonalPreference and then passed on. A null location, or any other
 * type, yields onLocation(null) and resets owner.state to 0. Exceptions, including ones thrown by
 * the callback, are caught and printed.
 */
package cn.ixrelin.common.business.location;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {

	final LocationHelper owner;

	LocationReceiver(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			// Set to 1 on every delivery and put back to 0 only on the failure branches, so after
			// an accepted fix it stays 1.
			owner.state = 1;
			DebugLog.log("devtag", "onReceiveLocation");
			if (location == null) {
				owner.state = 0;
				if(owner.callback != null){
					owner.callback.onLocation(null);
				}
				DebugLog.log("devtag", "");
			} else if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeCacheLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// The fix is persisted before the callback runs, and it is stored even when no
				// callback is set.
				PersonalPreference.getInstance(
						RootApplication.getInstance().getApplicationContext())
						.saveLocation(location);
				if(owner.callback != null){
					owner.callback.onLocation(location);
				}
			} else {
				owner.state = 0;
				if(owner.callback != null){
					owner.callback.onLocation(null);
				}
				DebugLog.log("devtag", location.getLocType() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

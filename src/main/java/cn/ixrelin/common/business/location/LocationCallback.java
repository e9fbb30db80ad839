/*
 * Receives a location fix from LocationReceiver, or null when locating fails.
 */
package cn.ixrelin.common.business.location;

import com.baidu.location.BDLocation;

public interface LocationCallback {
	void onLocation(BDLocation bdLocation);
}

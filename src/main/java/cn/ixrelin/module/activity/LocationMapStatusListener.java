/*
 * Reverse-geocodes the map centre each time a map movement finishes, unless the activity's
 * firstLocate flag was cleared beforehand.
 */
package cn.ixrelin.module.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class LocationMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final SearchLocationActivity activity;

	LocationMapStatusListener(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// A false flag skips exactly one finished movement, such as the animation after a list
		// tap, because the flag is set back to true right after.
		if (activity.firstLocate) {
			activity.currentLocation = mapStatus.target;
			activity.reverseGeocode(activity.currentLocation);
		}
		activity.firstLocate = true;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}
}

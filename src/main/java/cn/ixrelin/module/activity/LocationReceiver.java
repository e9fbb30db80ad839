/*
 * Receives a location fix and animates the map to it. The end of that map movement is then handled
 * by the map status listener, which reverse-geocodes the new centre.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import cn.ixrelin.common.business.location.LocationCallback;

class LocationReceiver implements LocationCallback {

	final SearchLocationActivity activity;

	LocationReceiver(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(BDLocation location) {
		// With no fix, or once the map view is null, the map is not moved and the fail view
		// replaces the loading view.
		if (location == null || activity.mapView == null) {
			activity.loadingView.setVisibility(View.GONE);
			activity.failView.setVisibility(View.VISIBLE);
		} else {
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(new LatLng(location.getLatitude(), location
							.getLongitude()));
			activity.baiduMap.animateMapStatus(u);
		}
	}
}

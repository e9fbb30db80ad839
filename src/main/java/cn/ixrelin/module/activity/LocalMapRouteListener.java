/*
 * Draws a driving route on LocalMapActivity's map once a route search answers; walking, transit
 * and biking answers arrive here too but their handlers are empty, so they are dropped.
 */
package cn.ixrelin.module.activity;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

class LocalMapRouteListener implements OnGetRoutePlanResultListener {
	final LocalMapActivity activity;

	LocalMapRouteListener(LocalMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		// Only a result carrying NO_ERROR reaches the map, and the map is cleared first so
		// overlays from earlier searches do not pile up under the new route.
		if (result != null && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {
			activity.baiduMap.clear();
			DrivingRouteOverlay overlay = activity.new RouteOverlay(activity.baiduMap);
			// The overlay also receives marker taps on the map, and only the first route line of
			// the result is drawn before the view zooms to fit it.
			activity.baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		
	}	
}

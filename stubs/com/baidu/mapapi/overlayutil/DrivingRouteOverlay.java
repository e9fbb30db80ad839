// Stand-in for the Baidu map SDK's overlay utility (which can't be had here): puts a driving
// route's start and end markers on a BaiduMap (icons from getStartMarker/getTerminalMarker) and
// zoomToSpan centres the map between them. No route line is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> added = new ArrayList<>();
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		if (baiduMap == null || route == null) {
			return;
		}
		added.add(baiduMap.addOverlay(new MarkerOptions()
				.position(route.getStarting().getLocation()).icon(getStartMarker())));
		added.add(baiduMap.addOverlay(new MarkerOptions()
				.position(route.getTerminal().getLocation()).icon(getTerminalMarker())));
	}

	public void zoomToSpan() {
		if (baiduMap == null || route == null) {
			return;
		}
		LatLng a = route.getStarting().getLocation();
		LatLng b = route.getTerminal().getLocation();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return added.contains(marker);
	}
}

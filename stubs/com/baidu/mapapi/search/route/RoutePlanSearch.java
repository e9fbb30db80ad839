// Stand-in for the Baidu map SDK (which can't be had here): a driving search answers, later on
// the main looper, with one route between the two points whose length is their great-circle
// distance and whose time is that length at an average city speed. Ends without a point answer
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	/** Average driving speed in town, metres per second (30 km/h). */
	private static final double CITY_SPEED = 30 / 3.6;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final LatLng from = option.from == null ? null : option.from.location;
		final LatLng to = option.to == null ? null : option.to.location;
		main.post(() -> {
			OnGetRoutePlanResultListener target = listener;
			if (target != null && !destroyed) {
				target.onGetDrivingRouteResult(plan(from, to));
			}
		});
		return true;
	}

	private static DrivingRouteResult plan(LatLng from, LatLng to) {
		List<DrivingRouteLine> lines = new ArrayList<>();
		if (from == null || to == null) {
			return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, lines);
		}
		double metres = DistanceUtil.getDistance(from, to);
		lines.add(new DrivingRouteLine(new RouteNode(from), new RouteNode(to),
				(int) Math.round(metres), (int) Math.round(metres / CITY_SPEED)));
		return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}

// Stand-in for the Baidu map SDK (which can't be had here): keeps the map status, the overlays
// added and the my-location data, so they can be read back. A status change is applied at once
// and reported to the status listener (start, change, finish) later on the main looper, as the
// real map does after it has moved.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	/** Zoom level a new map starts at; the centre stays unset until one is given. */
	private static final float START_ZOOM = 12f;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(null, START_ZOOM);
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private MyLocationData locationData;

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		final MapStatus changed = update.applyTo(status);
		status = changed;
		main.post(() -> {
			OnMapStatusChangeListener listener = statusListener;
			if (listener != null) {
				listener.onMapStatusChangeStart(changed);
				listener.onMapStatusChange(changed);
				listener.onMapStatusChangeFinish(changed);
			}
		});
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays added since the last clear(), in order. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<>(overlays));
	}

	public void clear() {
		overlays.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}

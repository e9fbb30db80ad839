// Stand-in for the Baidu map SDK (which can't be had here): names the drawable resource of a
// marker icon; nothing is decoded.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}

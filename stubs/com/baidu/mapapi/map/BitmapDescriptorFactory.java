// Stand-in for the Baidu map SDK (which can't be had here): makes icon descriptors from drawable
// resource ids.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}

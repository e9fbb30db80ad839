// Stand-in for the Baidu location SDK (which can't be had here): which providers LocationClient
// reads (Hight_Accuracy: GPS and network; Battery_Saving: network; Device_Sensors: GPS; GPS only
// with setOpenGps(true)) and whether it looks up the address.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy,
		Battery_Saving,
		Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean openGps;
	boolean needAddress;
	String coorType;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Kept only: the stand-in reports Android's coordinates as they are, in no other system. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** Kept only: no direction is reported. */
	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}

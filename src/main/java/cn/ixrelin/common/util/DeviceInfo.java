/*
 * Serializable holder of device and app details, filled through its setters. toQueryString joins
 * them into one string of key=value pairs in a fixed order, separated by '&', and CommonUtils
 * encrypts that string. Values are not URL-encoded, so any '&' or '=' inside a value ends up in
 * the text as is.
 */
package cn.ixrelin.common.util;

import android.content.Context;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 3010888188775076709L;
	private String clientId = "";
	private String appVersion = "";
	private String platform = "";
	private String sysVersion = "";
	private String channel = "";

	private String imei = "";
	private String imsi = "";
	private String macAddress = "";
	private int screenHeight;
	private int screenWidth;
	private String model;

	public String getImei() {
		return imei;
	}

	public String toQueryString(Context context) {

		// Output order is clientID, imei, imsi, app_version, platform, sys_version, pixel, model,
		// channel, whatever order the items are built in. Width 1080 and height 1920 give
		// 'pixel=1080x1920', and unset sizes give 'pixel=0x0'.
		String channel_item = "channel" + "=" + this.channel;
		String clientId_item = "clientID" + "=" + this.clientId;

		String imei_item = "imei" + "=" + this.imei;
		// Only imsi and model go through nullToEmpty. The other fields start as empty strings, but
		// a null passed to their setters is appended as 'null'.
		String imsi_item = "imsi" + "=" + nullToEmpty(this.imsi);
		String appVersion_item = "app_version" + "=" + this.appVersion;
		String platform_item = "platform" + "=" + this.platform;
		String sysVersion_item = "sys_version" + "=" + this.sysVersion;
		String pixel_item = "pixel" + "=" + this.screenWidth + "x"
				+ this.screenHeight;
		String model_item = "model" + "=" + nullToEmpty(this.model);
		String term = new StringBuffer().append(clientId_item).append("&")
				.append(imei_item).append("&").append(imsi_item).append("&")
				.append(appVersion_item).append("&").append(platform_item)
				.append("&").append(sysVersion_item).append("&")
				.append(pixel_item).append("&").append(model_item).append("&")
				.append(channel_item).toString();

		return term;

	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getChannel() {
		return channel;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getModel() {
		return model;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String nullToEmpty(String text) {
		String result = "";
		if (text != null) {
			result = text;
		}
		return result;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}

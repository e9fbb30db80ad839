/*
 * Wraps one Baidu LocationClient and delivers fixes to a stored LocationCallback. The constructor
 * calls initClient, which builds and configures the client and registers a LocationReceiver.
 * requestLocation starts the client if it is not running and asks for a fix. Results arrive later
 * through the receiver, which also writes the state field. getInstance lazily creates one shared
 * instance on its first call.
 */
package cn.ixrelin.common.business.location;

import android.os.Handler;
import android.os.Looper;

import cn.ixrelin.RootApplication;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	private final int scanSpan = 100;
	private final int locType = 1;

	private final int defaultState = 0;

	private static LocationHelper instance;

	LocationClient client = null;

	LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Battery_Saving;

	int state =defaultState;

	/**
	 * Created when the field is initialised, before the constructor body runs, so the listener
	 * already exists when the constructor's initClient registers it.
	 */
	BDLocationListener listener = new LocationReceiver(this);

	LocationCallback callback;

	Handler handler = new LocationHandler(this, Looper.getMainLooper());

	public LocationHelper() {
		initClient();
	}

	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * The client is built and configured only while it is null, but the listener is registered on
	 * every call. An exception is swallowed; if it happens during construction, client stays null
	 * and the stop and request methods do nothing.
	 */
	final void initClient() {
		try {
			if (client == null) {
				client = new LocationClient(RootApplication.getInstance());
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setOpenGps(true);
				option.setCoorType("");
				option.setIsNeedAddress(true);
				option.setNeedDeviceDirect(true);
				client.setLocOption(option);
			}
			client.registerLocationListener(listener);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the static instance rather than this, so chained calls act on the object held by
	 * getInstance.
	 */
	public LocationHelper setCallback(LocationCallback callback) {
		this.callback = callback;
		return instance;
	}

	public void clearCallback() {
		this.callback = null;
	}

	public void stopLocation() {
		if (client != null) {
			client.stop();
		}
	}

	/**
	 * Asks for one fix, starting the client first if it is stopped; the answer comes back
	 * asynchronously through LocationReceiver.
	 */
	public void requestLocation() {
		if (client != null) {
			if (client.isStarted()) {
				client.requestLocation();
			} else {
				client.start();
				client.requestLocation();
			}
		}
	}
}

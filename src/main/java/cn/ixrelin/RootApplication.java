/*
 * Application subclass that stores itself as a static singleton, initializes the map, cache and
 * update libraries on start, and keeps a list of live activities that screens add and remove so
 * finishOthers can close them together.
 */
package cn.ixrelin;

import android.app.Activity;
import android.app.Application;

import cn.ixrelin.common.util.PersonalPreference;

import com.baidu.mapapi.SDKInitializer;
import com.wlx.common.core.CacheConfig;
import com.wlx.common.core.CacheManager;
import com.wlx.common.core.UpdateManager;

import java.util.ArrayList;
import java.util.List;

public class RootApplication extends Application {
	/**
	 * Set in onCreate and null before then; ServerConfig's static block reads it, so that class
	 * must not load earlier.
	 */
	private static RootApplication instance;

	private List activities = new ArrayList();
	public static RootApplication getInstance()
	{
		return instance;
	}

	public void removeActivity(Activity activity) {
		// Adding and removing both lock on the application object, so list changes from different
		// threads do not interleave.
		synchronized (this) {
			if (!activities.isEmpty() && activities.contains(activity)) {
				activities.remove(activity); 
			}
		}
		System.gc();
	}
	public void addActivity(Activity activity) {
		try
		{
			synchronized (this)
			{
				// Duplicates are ignored, so registering the same activity twice keeps one entry.
				if (!activities.contains(activity))
				{
					activities.add(activity);
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void finishOthers(Activity activityName) {
		synchronized (this) {
			// Walks from newest to oldest and finishes every entry except the one passed. The list
			// is then cleared, so the kept activity stays open but is no longer tracked.
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity activity = (Activity) activities.get(i);
				if (activity != activityName) {
					activity.finish();
				}
			}
			activities.clear();
		}	
		// Clears the app-open flag in the preference store, the counterpart of SplashActivity
		// setting it to true.
		PersonalPreference.getInstance(this).setSohuAppOpen(false);
		System.gc();	
	}

	@Override	
	public void onCreate()
	{
		instance = this;
		SDKInitializer.initialize(getApplicationContext());

		CacheManager.init(this.getApplicationContext());
		// 设置缓存路径
		CacheConfig.setCachePath(this.getResources().getString(R.string.CachePath));
		UpdateManager.init(this.getApplicationContext());

		super.onCreate();
	}
    

	//退出应用程序
	@Override
	public void onTerminate() {
		super.onTerminate();
		activities.clear();
		activities = null;
	}
}

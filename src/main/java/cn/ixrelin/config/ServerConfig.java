/*
 * Static server settings. The static initializer picks the API, web and mobile base URLs for the
 * build's environment on first use of the class.
 */
package cn.ixrelin.config;

import android.content.Context;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;

public class ServerConfig {
	/**
	 * These flags keep their false defaults; nothing in this class changes them.
	 */
	public static boolean isDebug = false;
	public static boolean isLogging = false;
	public static boolean isMock = false;
	public static boolean isTest = false;
	public static boolean isPreview = false;
	public static boolean isOffline = false;

	public static String apiBaseUrl = "http://api.courier.example";
	public static String wwwBaseUrl = "http://www.courier.example";
	public static String mobileBaseUrl = "http://m.courier.example";
	public static String servicePhone = "4001234567";
	
	public static String appType = "01";
	
	static{
		// Runs when the class is first used, so RootApplication.onCreate must already have set its
		// instance, or getInstance returns null and this line throws.
		Context context = RootApplication.getInstance().getApplicationContext();
		// The environment value is the literal "formal", so the production branch is taken and
		// assigns the same URLs as the field defaults. Only the final branch would read the API
		// URL from local preferences.
		if ("formal" != null) {
			// 生产环境
			if("formal".equals("formal")){
				apiBaseUrl = "http://api.courier.example";
				wwwBaseUrl = "http://www.courier.example";
				mobileBaseUrl = "http://m.courier.example";
			}
			else if("formal".equals("prepare")){
				
				apiBaseUrl = "http://api.staging.example";
				wwwBaseUrl = "http://staging.example";
				mobileBaseUrl = "http://m.staging.example";
			}
			else if("formal".equals("test")){
				
				apiBaseUrl = "http://api2.testing.example";
				wwwBaseUrl = "http://www.testing.example";
				mobileBaseUrl = "http://m.testing.example";
			}
			//从本地配置读取接口地址
			else{
				apiBaseUrl = PersonalPreference.getInstance(context).getRootUrl();
				wwwBaseUrl = "http://www.testing.example";
				mobileBaseUrl = "http://m.testing.example";
			}
		} 
		
	}
}

package cn.ixrelin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import com.a.a.a.f_2;

public class AppUtils {

	public static PackageInfo getPackageInfo2(Context context) {

		try {
			PackageManager pm = context.getPackageManager();
			return pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

	}

	public static InputMethodManager getInputMethodManager(final Context context){
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	static f_2 httpClient;

	public static f_2 getHttpClient(Context context) {

		if (httpClient == null) {
			com.a.a.a.b.a_2 config = new com.a.a.a.b.a_2.a_3(context)
					.c(1).b(3)
					.d(3).a(60)
					.a();
			
			httpClient = new f_2(context, config);
		}
		return httpClient;
	}

}

/*
 * Gathers device, user and city details, signs part of them and passes the result to the loaded
 * web page as JSON through a JavaScript callback. The runnable is built around the web screen's
 * script interface. It reads every value fresh on each run, so the data reflects the state at the
 * moment it executes.
 */
package cn.ixrelin.module.activity;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.common.util.DeviceInfoProvider;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.SignUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.UserInfo;

class BuildSignedParamsRunnable implements Runnable {
    final WebActivity.MyJavascriptInterface jsInterface;

    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String imei = DeviceInfoProvider.getInstance(jsInterface.activity).collectDeviceInfo().getImei();
            String timeSt = String.valueOf(System.currentTimeMillis());
            UserInfo user = AppDataDao.getInstance(jsInterface.activity).getUserInfo();

            String version = DeviceInfoProvider.getInstance(jsInterface.activity).collectDeviceInfo().getAppVersion();
            LinkInfo city = PersonalPreference.getInstance(jsInterface.activity).getChooseCity();
            Gson gson = new Gson();

            map.put("versionName", version);
            map.put("imei", imei);
            map.put("time", timeSt);
            // The signature covers only the three entries put so far: versionName, imei and time.
            // Token, model, city and mobileType are added afterwards and are not signed, so moving
            // this line changes what is signed.
            map.put("signature", SignUtils.sign(map, "SIGN_KEY_PLACEHOLDER"));

            // The token entry is only added for a stored user that has an avatar.
            if (user != null && user.hasAvatar()) {
                map.put("token", user.getAvatar());
            }
            map.put("model", android.os.Build.MODEL);
            if (city != null) {
                map.put("city", city.url);
            }
            map.put("mobileType", ServerConfig.appType);
            String jsonString = gson.toJson((Object) map);
            // The JSON sits inside single quotes in a javascript: URL, so the page must define
            // NaCallback to receive it.
            jsInterface.activity.mWebView.loadUrl("javascript: NaCallback('" + jsonString + "')");
        } catch (Exception e) {
            // Any exception is only logged, and the page then gets no callback.
            Log.e("BuildSignedParams", "Failed to build signed params", e);
        }

    }

    BuildSignedParamsRunnable(WebActivity.MyJavascriptInterface jsInterface) {
        super();
        this.jsInterface = jsInterface;
    }
}

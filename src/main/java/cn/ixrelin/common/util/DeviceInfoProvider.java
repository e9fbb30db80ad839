/*
 * Gathers device and app details into one shared DeviceInfo: a persisted identifier, network
 * operator name, screen size in pixels, channel, client id, app version, model and OS release. The
 * provider is created on the first getInstance call that has a non-null context and keeps that
 * context. collectDeviceInfo then reads the telephony, window and package services and the stored
 * preferences, refilling the same static DeviceInfo on each call. When no usable identifier is
 * stored, generateId makes a random one and saves it, so later calls reuse it.
 */
package cn.ixrelin.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.ixrelin.RootApplication;

import java.util.Random;

public class DeviceInfoProvider {
    /**
     * Shared by every caller: collectDeviceInfo overwrites its fields and returns this same
     * object, not a fresh one.
     */
    private static final DeviceInfo deviceInfo = new DeviceInfo();

    private Context context;

    private static DeviceInfoProvider instance = null;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns null while no instance exists and the context is null; once created, contexts passed
     * on later calls are ignored.
     */
    public static DeviceInfoProvider getInstance(Context context) {

        if (null == instance && context != null) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    /**
     * Builds "SZ" followed by size random decimal digits, so size 13 yields a 15-character id;
     * zero or negative size gives just "SZ".
     */
    public static String generateId(int size) {
        String str = "1,2,3,4,5,6,7,8,9,0";
        String[] sourceStrArray = str.split(",");
        StringBuffer sb = new StringBuffer();
        sb.append("SZ");
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            int r = random.nextInt();
            // nextInt can be negative, making r % 10 fall in -9..0; abs folds it into 0..9, a
            // valid index. Example: -23 % 10 = -3, abs gives 3, which picks "4".
            r = Math.abs(r % 10);
            sb.append(String.valueOf(sourceStrArray[r]));
        }
        return sb.toString();
    }

    public DeviceInfo collectDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PersonalPreference pp = PersonalPreference.getInstance(context);

        String imei = pp.getImei();
        // A stored value of fifteen zeros, or no stored value, is replaced by a generated id that
        // is persisted; any other stored value is used as is.
        if (imei != null && imei.equals("000000000000000")) {

            if (!TextUtils.isEmpty(imei)) {
                boolean isTrue = true;
                for (int i = 0; i < imei.length(); i++) {
                    if (imei.charAt(i) != '0') {
                        isTrue = false;
                        break;
                    }
                }
                if (isTrue) {
                    imei = generateId(13);
                }
            } else {
                imei = generateId(13);
            }
            pp.setImei(imei);
        } else if (imei == null) {
            imei = generateId(13);
            pp.setImei(imei);
        }
        deviceInfo.setImei(imei);

        String macAddress = tm.getNetworkOperatorName();
        deviceInfo.setMacAddress(macAddress);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        deviceInfo.setScreenWidth(screenWidth);
        int screenHeight = dm.heightPixels;
        deviceInfo.setScreenHeight(screenHeight);

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Meta-data is only loaded because GET_META_DATA is passed; without meta-data the
            // channel keeps whatever an earlier call set.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);//采用"PackageManager.GET_META_DATA"
            if (appInfo.metaData != null) {
                deviceInfo.setChannel(appInfo.metaData.getString("UMENG_CHANNEL"));
            }
            // The client id is read through the application context from RootApplication, not the
            // stored context.
            deviceInfo.setClientId(PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).getClientId());
            String version = pi.versionName;
            // Any "ctch1" text is stripped from the version name, so "1.2.0ctch1" is stored as
            // "1.2.0".
            if (version.contains("ctch1")) {
                version = version.replace("ctch1", "");
            }
            deviceInfo.setAppVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            deviceInfo.setAppVersion("unknown");
        }


        String model = Build.MODEL;
        deviceInfo.setModel(model);
        deviceInfo.setPlatform("Android");
        String sysVersion = Build.VERSION.RELEASE;
        deviceInfo.setSysVersion(sysVersion);

        return deviceInfo;
    }

}

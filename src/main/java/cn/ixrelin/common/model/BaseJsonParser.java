/*
 * Reads single typed values out of a JSONObject, falling back to a fixed default instead of
 * throwing when a key is missing or its value cannot be converted. Parser subclasses call these
 * static helpers for fields that may be absent, so a missing key never aborts their parse.
 */
package cn.ixrelin.common.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.wlx.common.util.LogUtil;

public abstract class BaseJsonParser {

    /**
     * Returns false when the key is absent or not convertible. A null json still throws, since
     * only JSONException is caught.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        boolean value = false;
        try {
            if (json.has(key)) {
                value = json.getBoolean(key);
            }
        } catch (JSONException e) {
            try {
                // A conversion failure is only logged, and the caller gets the default value.
                LogUtil.log("JsonParser", "parse the json data for exception:" + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }

    public static String getString(JSONObject json, String key) {
        String value = "";
        try {
            if (json.has(key)) {
                value = json.getString(key);
            }
        } catch (JSONException e) {
            try {
                LogUtil.log("JsonParser", "parse the json data for exception:" + e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    public static int getInt(JSONObject json, String key) {
        // The default is -1, so a stored -1 cannot be told apart from an absent key; getLong
        // behaves the same way.
        int value = -1;
        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            try {
                LogUtil.log("JsonParser", "parse the json data for exception:" + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }

    public static long getLong(JSONObject json, String key) {
        long value = -1;
        try {
            if (json.has(key)) {
                value = json.getLong(key);
            }
        } catch (JSONException e) {
            try {
                LogUtil.log("JsonParser", "parse the json data for exception:" + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }
}

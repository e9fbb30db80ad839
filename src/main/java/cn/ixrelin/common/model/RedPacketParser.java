/*
 * Maps red packet JSON into CouponInfo objects; parse calls parseList, and parseList calls
 * parseRedPacket per element. Unlike a bare array, the response here is an object whose dataList
 * field holds the array.
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.CouponInfo;

public class RedPacketParser {
    /**
     * Any key with a value of the wrong type, or a null obj, makes the whole result null, and
     * parseList then skips it.
     */
    public CouponInfo parseRedPacket(JSONObject obj) {
        CouponInfo couponInfo = new CouponInfo();

        try {
            if (obj.has("number")) {
                couponInfo.setTitle(obj.getString("number"));
            }

            if (obj.has("startTime")) {
                couponInfo.setStartTime(obj.getString("startTime"));
            }

            if (obj.has("endTime")) {
                couponInfo.setEndTime(obj.getString("endTime"));
            }

            if (obj.has("typeDesc")) {
                couponInfo.setDescription(obj.getString("typeDesc"));
            }

            if (obj.has("statusDesc")) {
                couponInfo.setCode(obj.getString("statusDesc"));
            }
            if (obj.has("isExpire")) {
                // isExpire is read as an int and stored through setType.
                couponInfo.setType(obj.getInt("isExpire"));
            }
            if (obj.has("amount")) {
                // The amount is read as text, so an amount of 12.5 stays 12.5. A missing amount becomes
                // zero.
                couponInfo.setAmount(new BigDecimal(obj.getString("amount")));
            } else {
                couponInfo.setAmount(BigDecimal.ZERO);
            }
        } catch (Exception e) {
            couponInfo = null;
        }

        return couponInfo;
    }

    public Object parse(Object response) {
        return parseList(response);
    }

    public ArrayList<CouponInfo> parseList(Object response) {
        ArrayList<CouponInfo> list = null;
        CouponInfo couponInfo = null;

        try {
            String result = (String) response;

            list = new ArrayList<CouponInfo>();

            // Null or empty text gives an empty list, while text that fails to parse gives null.
            if (!TextUtils.isEmpty(result)) {

                JSONObject json = new JSONObject(result);

                // dataList must exist: for input {} this throws and the result is null, whereas
                // {"dataList":[]} gives an empty list.
                result = json.getString("dataList");

                JSONArray jsonArray = new JSONArray(result);

                int len = jsonArray.length();
                JSONObject obj = null;

                for (int i = 0; i < len; i++) {
                    obj = (JSONObject) jsonArray.opt(i);

                    couponInfo = parseRedPacket(obj);

                    if (couponInfo != null) {
                        list.add(couponInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }
}

/*
 * Parses the user profile response into a UserInfo, storing each JSON key through a setter of
 * another name: loginName as name, type as user id, level as age, score as city, accountType as
 * balance and token as avatar. An optional defaultCouponMap object supplies three further fields.
 * A JSONException anywhere yields null instead of a partial user.
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import cn.ixrelin.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息 解析类
 */
public class UserParser extends BaseJsonParser {

    public Object parse(Object data) {
        UserInfo user = null;
        try {
            user = new UserInfo();
            String ret = (String) data;
            JSONObject json = new JSONObject(ret);
            if (json.has("sex")) {
                // Only the value 1 maps to MALE; any other integer, including 0, maps to FEMALE. A
                // missing sex leaves the gender unset, and a non-integer sex throws and makes the
                // result null.
                if (json.getInt("sex") == 1) {
                    user.setGender(UserInfo.Gender.MALE);
                } else {
                    user.setGender(UserInfo.Gender.FEMALE);
                }
            }

            user.setName(getString(json, "loginName"));
            user.setUserId(getInt(json, "type"));
            user.setAge(getInt(json, "level"));
            user.setCity(getString(json, "score"));
            user.setBalance(getInt(json, "accountType"));
            user.setAvatar(getString(json, "token"));
            //解析defaultCouponMap
            if (json.has("defaultCouponMap") && !TextUtils.isEmpty(json.getString("defaultCouponMap")) && !json.getString("defaultCouponMap").equals("null")) {
                JSONObject jsonDefaultCouponMap = json.getJSONObject("defaultCouponMap");
                if (jsonDefaultCouponMap.has("couponType")) {
                    // The coupon type goes into the public level and the amount into score, apart from the
                    // top-level level and score above (age and city); the coupon number goes into nickName.
                    user.level = getInt(jsonDefaultCouponMap, "couponType");
                }
                if (jsonDefaultCouponMap.has("couponAmount")) {
                    user.score = getInt(jsonDefaultCouponMap, "couponAmount");
                }
                if (jsonDefaultCouponMap.has("couponNumber")) {
                    user.nickName = getString(jsonDefaultCouponMap, "couponNumber");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

}

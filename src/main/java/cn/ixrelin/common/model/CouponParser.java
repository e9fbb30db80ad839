/*
 * Maps JSON into CouponRequest objects: parseCoupon handles one object, parseList walks an array
 * string, and parse just calls parseList. Each key is optional and copied into the setter the code
 * pairs with it, while amount and useable get defaults when absent.
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.CouponRequest;

public class CouponParser {
    /**
     * A key with a value of the wrong type, or a null obj, throws inside the try and the whole
     * coupon comes back null.
     */
    public CouponRequest parseCoupon(JSONObject obj) {
        CouponRequest coupon = new CouponRequest();
        try {
            if (obj.has("number")) {
                coupon.setCouponName(obj.getString("number"));
            }

            if (obj.has("count")) {
                coupon.setOrderNo(obj.getString("count"));
            }

            if (obj.has("typeDesc")) {
                coupon.setDescription(obj.getString("typeDesc"));
            }

            if (obj.has("endTime")) {
                coupon.setExpireTime(obj.getString("endTime"));
            }
            
            if (obj.has("unUseableDesc")) {
                coupon.setScope(obj.getString("unUseableDesc"));
            }
            
            if (obj.has("type")) {
                coupon.setLimit(obj.getInt("type"));
            }
            
            if (obj.has("level")) {
                coupon.setUsedCount(obj.getInt("level"));
            }
            
            if (obj.has("amount")) {
                // Read as text, so 12.5 stays 12.5. A missing amount becomes zero.
                coupon.setDiscount(new BigDecimal(obj.getString("amount")));
            } else {
                coupon.setDiscount(BigDecimal.ZERO);
            }
            
            if (obj.has("useable")) {
                coupon.setValid(obj.getBoolean("useable"));
            } else {
                // A coupon without useable counts as valid.
                coupon.setValid(true);
            }
            
            if (obj.has("unUseableType")) {
                coupon.setMinAmount(obj.getInt("unUseableType"));
            }
            
            if (obj.has("amountDesc")) {
                coupon.setRemark(obj.getString("amountDesc"));
            }
            
            if (obj.has("unlimited")) {
                // unlimited goes into setSelected as written.
                coupon.setSelected(obj.getBoolean("unlimited"));
            }
            
            if (obj.has("couponType")) {
                coupon.setType(obj.getInt("couponType"));
            }
        } catch (Exception e) {
            coupon = null;
        }
        return coupon;
    }

    public Object parse(Object response) {
        return parseList(response);
    }

    public ArrayList<CouponRequest> parseList(Object response) {
        ArrayList<CouponRequest> list = null;
        CouponRequest couponInfo = null;

        try {
            String result = (String) response;

            list = new ArrayList<CouponRequest>();

            // Null or empty text gives an empty list, not null; text that is not a JSON array, or
            // a non-String response, gives null.
            if (!TextUtils.isEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);

                int len = jsonArray.length();
                JSONObject obj = null;

                for (int i = 0; i < len; i++) {
                    // A non-object element fails this cast, which is caught below and turns the
                    // whole result into null.
                    obj = (JSONObject) jsonArray.opt(i);

                    couponInfo = parseCoupon(obj);

                    // Bad entries drop only themselves: three entries where the second has amount
                    // abc yield a list of two, since new BigDecimal throws for that text.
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

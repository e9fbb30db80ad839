/*
 * Payment result that reads a nested payload after the base class parses the common fields. The
 * data text is parsed as an array, the first element's own data text is parsed again as an object,
 * and seven fields are copied from that object when their keys are present. A failure at any point
 * sets all seven fields to null, so a failed parse never leaves them partly filled.
 */
package cn.ixrelin.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.business.payment.PaymentResult;

public class WxPayResult extends PaymentResult implements Serializable {
    public String appId;
    public String nonceStr;
    public String timeStamp;

    public String partnerId;
    public String prepayId;
    public String sign;
    /**
     * Holds the JSON key package, which can't be a field name because it is a Java keyword.
     */
    public String packageValue;

    @Override
    public void fromJson(String json) {
        try {
            super.fromJson(json);
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            JSONArray jsonArray = new JSONArray(data);
            // An empty array skips copying without clearing anything, so the fields keep their
            // previous values.
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject json2 = jsonArray.getJSONObject(0);
                String data2 = json2.getString("data");
                JSONObject json3 = new JSONObject(data2);

                // Each key is copied only when present; a missing key leaves its field untouched.
                if (json3.has("prepayid")) {
                    this.prepayId = json3.getString("prepayid");
                }

                if (json3.has("partnerid")) {
                    this.partnerId = json3.getString("partnerid");
                }

                if (json3.has("package")) {
                    this.packageValue = json3.getString("package");
                }

                if (json3.has("sign")) {
                    this.sign = json3.getString("sign");
                }

                if (json3.has("timestamp")) {
                    this.timeStamp = json3.getString("timestamp");
                }

                if (json3.has("noncestr")) {
                    this.nonceStr = json3.getString("noncestr");
                }

                if (json3.has("appid")) {
                    this.appId = json3.getString("appid");
                }
            }
        }catch (Exception e) {
            // Clears every field, including any copied before the exception was thrown.
            this.prepayId = null;
            this.partnerId = null;
            this.packageValue = null;
            this.sign = null;
            this.timeStamp = null;
            this.nonceStr = null;
            this.appId = null;
            e.printStackTrace();
        }
    }
}

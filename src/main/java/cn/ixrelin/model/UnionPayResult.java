/*
 * Payment result that lets the base class parse the common fields first, then takes tn from the
 * first element of the JSON array held as text under data.
 */
package cn.ixrelin.model;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.business.payment.PaymentResult;
import cn.ixrelin.common.util.DebugLog;

public class UnionPayResult extends PaymentResult {
    public String tn;

    @Override
    public void fromJson(String json) {
        try {
            super.fromJson(json);

            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            JSONArray jsonArray = new JSONArray(data);
            // An empty array leaves tn unchanged, and any failure, including a missing data key,
            // is logged and also leaves tn as it was.
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject json2 = jsonArray.getJSONObject(0);
                if (json2.has("tn")) {
                    this.tn = json2.getString("tn");
                }
            }

            // Logs tn even when it is still null.
            DebugLog.log("tn", tn);

        } catch (Exception e) {
            DebugLog.log("tn", "fromJson failed: " + e);
        }
    }
}

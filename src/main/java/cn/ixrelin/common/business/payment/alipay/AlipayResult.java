/*
 * Alipay response: after the base fields are read, the value under data is parsed as a JSON array,
 * and queryString and sign come from its first element. A missing data key, a value that is not an
 * array, or an empty array leaves both fields null, and any exception is swallowed.
 */
package cn.ixrelin.common.business.payment.alipay;

import cn.ixrelin.common.business.payment.PaymentResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlipayResult extends PaymentResult {
    public String              queryString;
    public String              sign;

    @Override
    public void fromJson(String value) {
        try {
            super.fromJson(value);
            JSONObject root = new JSONObject(value);
            // getString also accepts an array value and returns its JSON text, so data may be a
            // real array or a string holding one.
            String data = root.getString("data");
            JSONArray list = new JSONArray(data);
            if ( list != null && list.length()>0){
                JSONObject obj = list.getJSONObject(0);
                if (obj.has("queryString")){
                    this.queryString = obj.getString("queryString");

                }
                if (obj.has("sign")){
                    this.sign = obj.getString("sign");
                }
            }
        }catch (Exception e){

        }
    }
}

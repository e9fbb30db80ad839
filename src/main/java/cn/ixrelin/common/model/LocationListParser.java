/*
 * Converts a JSON array of location points into AddressDetail objects carrying latitude and
 * longitude, read as doubles, and the date as text. Null input yields null and "[]" yields an
 * empty list. Any failure, such as a non-numeric lat or an entry that is not an object, discards
 * the partial list and yields null.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.model.AddressDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListParser {

    public Object parse(Object data) {
        List items = null;
        try {
            items = new ArrayList();
            if (null != data) {
                String ret = (String) data;
                JSONArray list = new JSONArray(ret);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    AddressDetail shop = new AddressDetail();
                    JSONObject entry = (JSONObject) list.opt(i);
                    if (entry.has("lat")) {
                        shop.setLatitude(entry.getDouble("lat"));
                    }
                    if (entry.has("lng")) {
                        shop.setLongitude(entry.getDouble("lng"));
                    }
                    if (entry.has("date")) {
                        shop.setDate(entry.getString("date"));
                    }
                    // Entries missing some keys are still added, with those fields left at their
                    // defaults.
                    items.add(shop);
                }
            } else {
                items = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        return items;
    }
}

/*
 * Turns a JSON array string into a list of string maps, copying status, statusDes and orderNumber
 * under the same names when present; an absent key is simply missing from that map. Null input
 * gives null, and any failure prints a stack trace and gives null for the whole list.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusParser extends BaseJsonParser {
	public Object parse(Object result) {
		JSONArray jsonArray = null;
		ArrayList<HashMap<String, String>> list = null;
		try {
			list = new ArrayList<HashMap<String, String>>();
			if (result != null) {
				String temp = (String) result;

				jsonArray = new JSONArray(temp);

				int len = jsonArray.length();

				JSONObject item = null;
				
				for (int i = 0; i < len; i++) {
					HashMap<String, String> big = new HashMap<String, String>();

					item = (JSONObject) jsonArray.opt(i);

					if (item.has("status")) {
						big.put("status", item.getString("status"));
					}

					if (item.has("statusDes")) {
						big.put("statusDes", item.getString("statusDes"));
					}

					if (item.has("orderNumber")) {
						big.put("orderNumber", item.getString("orderNumber"));
					}
					
					list.add(big);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}

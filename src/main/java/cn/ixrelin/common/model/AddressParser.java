/*
 * Turns a JSON array string into a list of ShipmentDetail, one per element, copying each key that
 * is present into the setter the code pairs with it. Null input gives null, and any exception,
 * such as a non-String input, bad JSON or a non-object element, prints a stack trace and gives
 * null for the whole list rather than skipping one entry.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.ShipmentDetail;

public class AddressParser {
	public Object parse(Object result) {
		JSONArray jsonArray = null;
		ArrayList<ShipmentDetail> list = null;
		ShipmentDetail detail = null;
		try {
			list = new ArrayList<ShipmentDetail>();
			if (result != null) {
				String temp = (String) result;

				jsonArray = new JSONArray(temp);

				int len = jsonArray.length();

				JSONObject item = null;

				for (int i = 0; i < len; i++) {
					detail = new ShipmentDetail();

					item = (JSONObject) jsonArray.opt(i);

					if (item.has("city")) {
						detail.setSenderAddress(item.getString("city"));
					}

					if (item.has("address")) {
						detail.setReceiverName(item.getString("address"));
					}
					if (item.has("postcode")) {
						detail.setRemark(item.getString("postcode"));
					}
					if (item.has("addressTail")) {
						// The text null is skipped, so receiver phone stays unset instead of
						// holding that word.
						if (!item.getString("addressTail").equals("null")) {
							detail.setReceiverPhone(item
									.getString("addressTail"));
						}
					}
					if (item.has("type")) {
						detail.setReceiverAddress(item.getString("type"));
					}
					if (item.has("mobile")) {
						detail.setSenderPhone(item.getString("mobile"));
					}
					if (item.has("name")) {
						detail.setSenderName(item.getString("name"));
					}
					if (item.has("key")) {
						detail.setKey(item.getString("key"));
					}
					if (item.has("collectFlag")) {
						detail.setCollectFlag(item.getInt("collectFlag"));
					}
					if (item.has("location")) {
						// Checked before getJSONObject, which would throw on a non-object value
						// and drop the whole list.
						if (!item.getString("location").equals("null")) {

							JSONObject locationItem = item.getJSONObject("location");
							if (locationItem.has("latitude")) {
								// Latitude goes into setVolume and longitude into setWeight,
								// exactly as written here.
								detail.setVolume(locationItem
										.getDouble("latitude"));
							}
							if (locationItem.has("longitude")) {
								detail.setWeight(locationItem
										.getDouble("longitude"));
							}
						}
					}
					list.add(detail);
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

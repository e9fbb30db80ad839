/*
 * Turns a JSON array string into Option entries, label from clientType and code from clientTypeId.
 * Blank input gives null. Because the list is created before parsing and the catch is empty, a
 * failure part way returns the entries already read, or an empty list if the JSON itself is bad.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.Option;

public class ClientTypeParser extends BaseJsonParser {
	public Object parse(Object result) {
		ArrayList<Option> list = null;

		if (StringUtils.isBlank(result)) {
			list = null;
		} else {
			JSONArray jsonArray = null;

			try {
				list = new ArrayList<Option>();

				String temp = (String) result;

				jsonArray = new JSONArray(temp);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.opt(i);

					Option option = new Option();

					option.label = item.getString("clientType");

					option.code = item.getInt("clientTypeId");

					list.add(option);
				}
			} catch (Exception e) {
			}
		}

		return list;
	}
}

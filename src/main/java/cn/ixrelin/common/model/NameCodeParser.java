/*
 * Turns a JSON array string into LinkInfo entries, with name copied into url and code into title.
 * Missing keys leave fields unset, null input gives null, and any parse failure prints a stack
 * trace and gives null.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.model.LinkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameCodeParser {
	public Object parse(Object result) {
		JSONArray jsonArray = null;
		ArrayList<LinkInfo> list = null;
		try {
			list = new ArrayList<LinkInfo>();
			if (result != null) {
				String temp = (String) result;

				jsonArray = new JSONArray(temp);

				int len = jsonArray.length();

				JSONObject item = null;

				for (int i = 0; i < len; i++) {
					LinkInfo linkInfo = new LinkInfo();

					item = (JSONObject) jsonArray.opt(i);

					if (item.has("name")) {
						linkInfo.url = item.getString("name");
					}

					if (item.has("code")) {
						linkInfo.title = item.getString("code");
					}
					
					// Added even when neither key is present, so the list length always matches
					// the array length.
					list.add(linkInfo);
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

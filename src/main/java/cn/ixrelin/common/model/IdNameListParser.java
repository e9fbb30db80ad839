/*
 * Converts a JSON array of id/name objects into a list of Notice items, storing id in content and
 * name in title. Null input or any failure, such as a non-string argument or an entry that is not
 * an object, returns null, while "[]" returns an empty list.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdNameListParser {

    public Object parse(Object data) {
        List items = null;
        try {
            items = new ArrayList();
            if (null != data) {
                String ret = (String) data;
                JSONArray list = new JSONArray(ret);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    Notice shop = new Notice("", "", false);
                    JSONObject entry = (JSONObject) list.opt(i);
                    if (entry.has("id")) {
                        shop.content = entry.getString("id");
                    }
                    if (entry.has("name")) {
                        shop.title = entry.getString("name");
                    }
                    // An entry lacking both keys is still added, keeping the values passed to the
                    // constructor.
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

/*
 * Converts a JSON array of platform objects into SelectableItem entries holding platFormName,
 * platFormType and showDetail.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.SelectableItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 平台解析类
 */
public class PlatformParser extends BaseJsonParser {

    public Object parse(Object data) {
        ArrayList<SelectableItem> items = null;
        // Blank input returns null; any other input returns a list.
        if (StringUtils.isBlank(data)) {
            return items;
        }
        items = new ArrayList<SelectableItem>();
        // The list is created before the try, so a failure keeps the items parsed so far. For
        // example, with three entries where the second lacks showDetail, the strict getBoolean
        // throws and a one-item list comes back.
        try {
            String ret = (String) data;
            JSONArray list = new JSONArray(ret);
            int len = list.length();
            for (int i = 0; i < len; i++) {
                JSONObject entry = (JSONObject) list.opt(i);
                SelectableItem item = new SelectableItem();
                item.name = entry.getString("platFormName");

                item.count = entry.getInt("platFormType");
                item.selected = entry.getBoolean("showDetail");
                items.add(item);
            }
        } catch (Exception e) {
            // 解析异常
        }
        return items;
    }

}

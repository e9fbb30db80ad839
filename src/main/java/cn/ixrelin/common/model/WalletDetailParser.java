/*
 * Parses wallet detail into a HashMap with the available amount under "availAmount" and a list of
 * GoodsReceiveInfo records under "list". Blank input and any failure return null, so the map is
 * built whole or not at all. A response without list still gets an empty list, and a missing
 * availAmount is stored as -1.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.GoodsReceiveInfo;

public class WalletDetailParser extends BaseJsonParser {

    public Object parse(Object data) {
        HashMap<String, Object> summary = null;
        if (StringUtils.isBlank(data)) {
            return summary;
        }
        String ret = (String) data;
        try {
            summary = new HashMap<String, Object>();
            JSONObject json = new JSONObject(ret);
            int total = getInt(json, "availAmount");
            List<GoodsReceiveInfo> infos = new ArrayList<GoodsReceiveInfo>();
            if (json.has("list")) {
                // The list value is read as text and then parsed again as an array.
                String list = json.getString("list");
                JSONArray arr = new JSONArray(list);
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject info = (JSONObject) arr.opt(i);
                    GoodsReceiveInfo ai = new GoodsReceiveInfo();
                    // All four entry fields, including transId, are read as text through the
                    // helpers, so missing ones become "".
                    ai.setAmount(getString(info, "amount"));
                    ai.setCreateTime(getString(info, "createTime"));
                    ai.setDescription(getString(info, "description"));
                    ai.setTransId(getString(info, "transId"));
                    infos.add(ai);
                }
            }
            summary.put("availAmount", total);
            summary.put("list", infos);
        } catch (Exception e) {
            summary = null;
        }
        return summary;
    }
}

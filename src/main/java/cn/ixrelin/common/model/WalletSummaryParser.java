/*
 * Parses wallet records into a HashMap with "availAmount" (-1 when missing) and a "list" of
 * GoodsWithdrawInfo objects holding amount, createTime and description. Unlike the detail parser,
 * it reads no transaction id. Blank input or any exception returns null, and a response with no
 * list key still yields an empty list.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.GoodsWithdrawInfo;

/**
 * 钱包记录解析类
 */
public class WalletSummaryParser extends BaseJsonParser {

    public Object parse(Object data) {
        HashMap<String, Object> summary = null;
        if (StringUtils.isBlank(data)) {
            return summary;
        }
        String ret = (String) data;
        try {
            summary = new HashMap<String, Object>();
            JSONObject json = new JSONObject(ret);
            // Both keys are put only after the loop finishes, so a bad entry never leaves a
            // half-filled map behind.
            int total = getInt(json, "availAmount");
            List<GoodsWithdrawInfo> infos = new ArrayList<GoodsWithdrawInfo>();
            if (json.has("list")) {
                String list = json.getString("list");
                JSONArray array = new JSONArray(list);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject data2 = (JSONObject) array.opt(i);
                    GoodsWithdrawInfo info = new GoodsWithdrawInfo();
                    // Missing entry fields become "" through the helpers, and the entry is still
                    // added.
                    info.setAmount(getString(data2, "amount"));
                    info.setCreateTime(getString(data2, "createTime"));
                    info.setDescription(getString(data2, "description"));
                    infos.add(info);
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

/*
 * Parses a price quote into an OrderData, including the travelWays list as PageInfo objects and
 * the feeInfoList as FeeInfo objects. The public parse delegates to parsePriceInfo. A
 * JSONException stops the parse, but the partly filled OrderData is still returned, so fields
 * after the failing one keep their defaults.
 */
package cn.ixrelin.common.model;

import cn.ixrelin.common.business.order.model.FeeInfo;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.OrderData;
import cn.ixrelin.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用解析类
 */
public class PriceParser extends BaseJsonParser {

    /**
     * Null data returns null. A non-String argument throws ClassCastException to the caller, since
     * only JSONException is caught.
     */
    private OrderData parsePriceInfo(Object data) {
        OrderData info = null;
        if (null != data) {
            String ret = (String) data;
            info = new OrderData();
            try {
                JSONObject json = new JSONObject(ret);
                // These two reads use the unguarded helpers, so absent keys write "" and -1.
                // distance, by contrast, uses the strict getString, so an absent distance throws
                // and leaves every later field unset.
                info.taskNumber = getString(json, "tasknumber");
                info.totalAmount = getInt(json, "totalAmount");
                info.distance = json.getString("distance");
                // The has() guards below keep OrderData's own defaults for absent keys instead of
                // the helpers' -1, "" or false.
                if (json.has("balance")) {
                    info.balance = getInt(json, "balance");
                }
                if (json.has("discountAmount")) {
                    String discountAmount = json.getString("discountAmount");
                    // A value whose text is "null" is skipped. Any other value goes through the
                    // strict getInt, so non-numeric text throws and ends the parse.
                    if (!discountAmount.equals("null")) {
                        info.discountAmount = json.getInt("discountAmount");
                    }
                }
                if (json.has("couponType")) {
                    info.couponType = getInt(json, "couponType");
                }
                if (json.has("couponAmount")) {
                    info.couponAmount = getInt(json, "couponAmount");
                }

                if (json.has("nightFee")) {
                    info.nightFee = getInt(json, "nightFee");
                }

                if (json.has("openaddition")) {
                    info.openAddition = getBoolean(json, "openaddition");
                }
                if (json.has("premium")) {
                    info.premium = getInt(json, "premium");
                }
                if (json.has("premiumReason")) {
                    info.premiumReason = getString(json, "premiumReason");
                }
                if (json.has("couponNumber")) {
                    info.couponNumber = getString(json, "couponNumber");
                }

                if (json.has("note")) {
                    info.note = getString(json, "note");
                }
                if (json.has("urlLink")) {
                    info.urlLink = getString(json, "urlLink");
                }
                if (json.has("travelWays")) {
                    List<PageInfo> tripInfo = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("travelWays");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entry = (JSONObject) jsonArray.opt(i);
                        PageInfo serviceInfo = new PageInfo();
                        // Inner fields are read with the helpers, so an entry missing
                        // extendStrategyValue or travelWay gets -1 for its page number or page
                        // size.
                        serviceInfo.setPageNo(getInt(entry, "extendStrategyValue"));
                        //服务名称
                        serviceInfo.setName(getString(entry, "travelWayName"));
                        //服务类型
                        serviceInfo.setPageSize(getInt(entry, "travelWay"));

                        tripInfo.add(serviceInfo);
                    }
                    info.travelWays = tripInfo;
                }
                // The blank check reads the value as text first. getJSONArray then throws if the
                // value is not an array, and the partly filled info is returned.
                if (json.has("feeInfoList") && !StringUtils.isBlank(json.getString("feeInfoList"))) {
                    JSONArray sarr = json.getJSONArray("feeInfoList");
                    List<FeeInfo> feeInfos = new ArrayList<>();
                    for (int i = 0; i < sarr.length(); i++) {
                        FeeInfo feeInfo = new FeeInfo();
                        JSONObject jsonFeeInfo = (JSONObject) sarr.opt(i);
                        feeInfo.setFee(getInt(jsonFeeInfo, "fee"));
                        feeInfo.setDes(getString(jsonFeeInfo, "des"));
                        feeInfos.add(feeInfo);
                    }
                    info.feeInfos = feeInfos;
                }
                // This unguarded read runs after the guarded one, so urlLink ends as "" when the
                // key is absent.
                info.urlLink = getString(json, "urlLink");

            } catch (JSONException e) {
                e.printStackTrace();
                return info;
            }

        }
        return info;
    }

    public OrderData parse(Object data) {
        return parsePriceInfo(data);
    }

}

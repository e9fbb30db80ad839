/*
 * Converts three kinds of region data, each a JSON array of objects, into lists of model objects:
 * parseAreas builds CityInfo, parseCities builds ShopInfo and parseDistricts builds ContactInfo2.
 * The three methods follow the same pattern, and none calls another. In each, null input yields
 * null, "[]" yields an empty list, and any exception discards the partial list and yields null.
 */
package cn.ixrelin.common.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.CityInfo;
import cn.ixrelin.model.ContactInfo2;
import cn.ixrelin.model.ShopInfo;

/**
 * 地区列表解析类
 */
public class RegionListParser {

    /**
     * name is stored through setCityCode and code through setCityName, so readers of CityInfo must
     * follow this pairing.
     */
    public List parseAreas(Object data) {
        List items = null;
        try {
            items = new ArrayList();
            if (null != data) {
                String ret = (String) data;
                JSONArray list = new JSONArray(ret);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    CityInfo shop = new CityInfo();
                    // An element that is not a JSON object makes the cast throw, which turns the
                    // whole result into null.
                    JSONObject entry = (JSONObject) list.opt(i);
                    if (entry.has("name")) {
                        shop.setCityCode(entry.getString("name"));
                    }
                    if (entry.has("code")) {
                        shop.setCityName(entry.getString("code"));
                    }
                    // Entries without the keys are still added with unset fields, so on success
                    // the list length always equals the array length.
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

    /**
     * name goes to shopName, code to orderNo and cityCode to shopAddress.
     */
    public List parseCities(Object data) {
        List items = null;
        try {
            items = new ArrayList();
            if (null != data) {
                String ret = (String) data;
                JSONArray list = new JSONArray(ret);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    ShopInfo shop = new ShopInfo();
                    JSONObject entry = (JSONObject) list.opt(i);
                    if (entry.has("name")) {
                        shop.setShopName(entry.getString("name"));
                    }
                    if (entry.has("code")) {
                        shop.setOrderNo(entry.getString("code"));
                    }
                    if (entry.has("cityCode")) {
                        shop.setShopAddress(entry.getString("cityCode"));
                    }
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

    /**
     * name goes to phone, code to name and provinceCode to address.
     */
    public List parseDistricts(Object data) {
        List items = null;
        try {
            items = new ArrayList();
            if (null != data) {
                String ret = (String) data;
                JSONArray list = new JSONArray(ret);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    ContactInfo2 shop = new ContactInfo2();
                    JSONObject entry = (JSONObject) list.opt(i);
                    if (entry.has("name")) {
                        shop.setPhone(entry.getString("name"));
                    }
                    if (entry.has("code")) {
                        shop.setName(entry.getString("code"));
                    }
                    if (entry.has("provinceCode")) {
                        shop.setAddress(entry.getString("provinceCode"));
                    }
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

/*
 * Parses an invoice-list response into a HashMap holding the remaining count under "remain" and a
 * list of DeliveryOrder objects under "invoiceList". Each invoice field is copied into the
 * DeliveryOrder setter the code chooses, not the one whose name matches. The public parse simply
 * delegates to the private parseInvoices. Null input or any exception yields null.
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.model.SenderType;

public class InvoiceParser extends BaseJsonParser {

    /**
     * "remain" is always put, and is -1 when missing. The "invoiceList" key is put only when the
     * array has at least one entry, so callers must handle its absence.
     */
    private HashMap parseInvoices(Object data) {
        try {
            HashMap dataMap = new HashMap();
            if (null != data) {
                String ret = (String) data;
                JSONObject json = new JSONObject(ret);
                dataMap.put("remain", getInt(json, "remain"));
                // getJSONArray throws when invoiceList is absent, which sends control to the catch
                // and makes the whole result null.
                JSONArray list = json.getJSONArray("invoiceList");
                if (list.length() > 0) {
                    List<DeliveryOrder> orders = new ArrayList<DeliveryOrder>();
                    int count = list.length();
                    for (int i = 0; i < count; i++) {
                        DeliveryOrder order = new DeliveryOrder();
                        JSONObject entry = (JSONObject) list.opt(i);
                        if (entry.has("id")) {
                            order.setOrderNo(entry.getString("id"));
                        }
                        if (entry.has("amount")) {
                            order.setPrice(new BigDecimal(entry.getDouble("amount")));
                        }
                        if (entry.has("reqMobile")) {
                            order.setSenderPhone(entry.getString("reqMobile"));
                        }
                        if (entry.has("reqName")) {
                            order.setSenderName(entry.getString("reqName"));
                        }
                        if (entry.has("reqPostcode")) {
                            // reqPostcode is stored through setReceiverName. Later fields such as
                            // status, invoiceNumber and invoiceTitle likewise land in setters of
                            // other names, so readers of DeliveryOrder must follow this mapping.
                            order.setReceiverName(entry.getString("reqPostcode"));
                        }
                        if (entry.has("deliveryWay")) {
                            order.setDeliveryType(entry.getInt("deliveryWay"));
                        }
                        //*****************invoice 字段********************************
                        if (entry.has("reqAddress")) {
                            order.setSenderAddress(entry.getString("reqAddress"));
                        }
                        if (entry.has("deliveriedDate")) {
                            String deliveriedDate = entry.getString("deliveriedDate");
                            // Empty text and the literal "null", in any case, are skipped, leaving
                            // the time unset. deliveriedDate is taken as epoch milliseconds, so
                            // "60000" becomes one minute after the epoch. Non-numeric text makes
                            // Long.valueOf throw NumberFormatException, and the whole parse then
                            // returns null.
                            if (!TextUtils.isEmpty(deliveriedDate) && !deliveriedDate.equalsIgnoreCase("null")) {
                                order.setPayTime(new Date(Long.valueOf(deliveriedDate)));
                            }
                        }
                        if (entry.has("createdDate")) {
                            String createdDate = entry.getString("createdDate");
                            if (!TextUtils.isEmpty(createdDate) && !createdDate.equalsIgnoreCase("null")) {
                                // Unlike deliveriedDate, createdDate is handed as text to
                                // DateUtil.parseDate rather than read as milliseconds.
                                order.setCreateTime(DateUtil.parseDate(createdDate));
                            }
                        }
                        if (entry.has("expressCompany")) {
                            order.setTransId(entry.getString("expressCompany"));
                        }
                        if (entry.has("expressReceiptNo")) {
                            order.setPayInfo(entry.getString("expressReceiptNo"));
                        }
                        if (entry.has("invoiceContentName")) {
                            order.setServiceFee(entry.getString("invoiceContentName"));
                        }
                        if (entry.has("demo")) {
                            order.setDeliveryTime(entry.getString("demo"));
                        }
                        if (entry.has("friendlyStatusName")) {
                            order.setGoodsName(entry.getString("friendlyStatusName"));
                        }
                        if (entry.has("status")) {
                            order.setGoodsDescription(entry.getString("status"));
                        }
                        if (entry.has("invoiceNumber")) {
                            order.setReceiverPhone(entry.getString("invoiceNumber"));
                        }
                        if (entry.has("invoiceTitle")) {
                            order.setRemark(entry.getString("invoiceTitle"));
                        }
                        if (entry.has("type")) {
                            // The comparison is case-sensitive against the enum constant's name,
                            // so only "COMPANY" maps to COMPANY. Any other value, including
                            // "company", maps to PERSON, and a missing type leaves the sender type
                            // unset.
                            if (entry.getString("type").equals(SenderType.COMPANY.name())) {
                                order.setSenderType(SenderType.COMPANY);
                            } else {
                                order.setSenderType(SenderType.PERSON);
                            }
                        }
                        //********************************************************
                        orders.add(order);
                    }
                    dataMap.put("invoiceList", orders);
                }

                // The map is returned only when data is non-null; a null argument falls through to
                // return null.
                return dataMap;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap parse(Object data) {
        return parseInvoices(data);
    }

}

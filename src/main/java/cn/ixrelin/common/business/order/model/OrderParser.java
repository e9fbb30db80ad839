/*
 * Builds Order objects, with their payment, fee lines, courier, share, rating and schedules, from
 * server JSON using org.json and the read helpers of BaseJsonParser. parse and parseOrderList take
 * a JSON array string and call parseOrder for each element, and parseOrder passes the taskList
 * text to TaskParser. Any exception inside parseOrder discards the whole order, so one bad nested
 * value, such as a non-numeric date or a courier that is not an object, loses only that order. A
 * failure in the list itself yields null for the whole call.
 */
package cn.ixrelin.common.business.order.model;

import android.text.TextUtils;

import cn.ixrelin.common.model.BaseJsonParser;
import cn.ixrelin.model.PriceInfo;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.model.TaskPayment;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderParser extends BaseJsonParser {

    /**
     * Reads the header fields first, because the payment task number and the share title copy
     * orderNumber from the partly built order; nested sections follow, each guarded by has so that
     * absent keys keep the Order defaults. Returns null instead of throwing when any step fails.
     */
    public Order parseOrder(final JSONObject data) {

        Order order = null;
        try {

            order = new Order();

            order.setUser(getString(data, "user"));
            order.setOrderNumber(getString(data, "orderNumber"));
            order.setOrderType((int) getLong(data, "orderType"));
            order.setFromCity(getString(data, "fromCity"));
            order.setChannel(getString(data, "channel"));
            order.setStatus((int) getLong(data, "status"));
            order.setTravelWayName(getString(data, "travelWayName"));
            order.setBlackFlag((int) getLong(data, "isBlack"));

            // Dates arrive as strings: empty text and the literal text null leave the date at 0,
            // while other non-numeric text makes Long.valueOf throw, and then the whole order
            // becomes null.
            String dateInfo = getString(data, "createDate");
            if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equals("null")) {
                order.setCreateDate(Long.valueOf(dateInfo));
            }
            dateInfo = getString(data, "payDate");
            if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equals("null")) {
                order.setPayDate(Long.valueOf(dateInfo));
            }

            dateInfo = getString(data, "grabbedDate");
            if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equals("null")) {
                order.setGrabbedDate(Long.valueOf(dateInfo));
            }

            order.setFinishTime(getLong(data, "finishTime"));
            order.setExpectTime(getLong(data, "expectTime"));

            order.setRemarks(getString(data, "remarks"));
            order.setWeight(getLong(data, "weight"));
            order.setDistance(getLong(data, "distance"));
            order.setGoodsName(getString(data, "goodsName"));
            order.setTravelWay((int) getLong(data, "travelWay"));
            order.setExtraFee(getLong(data, "extraFee"));
            order.setIndex(getLong(data, "index"));
            // TaskParser parses this array text itself and returns null for the text null, which
            // leaves taskList null.
            final String taskInfo = getString(data, "taskList");
            if (!TextUtils.isEmpty(taskInfo)) {
                order.setTaskList(new TaskParser().parseTaskList(taskInfo));
            }

            // The payment is fetched with getJSONObject, so a payment value that is JSON null or
            // not an object throws and discards the order.
            if (data.has("payment")) {
                final JSONObject paymentInfo = data.getJSONObject("payment");
                final TaskPayment payment = new TaskPayment();
                // Uses the order number set above; moving this block before setOrderNumber would
                // leave the task number null.
                payment.setTaskNumber(order.getOrderNumber());
                if (paymentInfo.has("payAgentDes")) {
                    payment.setCouponId(paymentInfo.getString("payAgentDes"));
                }
                if (paymentInfo.has("couponId")) {
                    payment.setCouponCode(paymentInfo.getString("couponId"));
                }

                // Negative coupon amounts are clamped to zero, so -300 is stored as 0 while 300
                // stays 300.
                if (paymentInfo.has("couponAmount")) {
                    int couponAmount = getInt(paymentInfo, "couponAmount");
                    payment.setCouponAmount(couponAmount < 0 ? 0 : couponAmount);
                }
                if (paymentInfo.has("balanceAmount")) {
                    payment.setBalanceAmount(getInt(paymentInfo, "balanceAmount"));
                }
                if (paymentInfo.has("onlineAmount")) {
                    payment.setOnlineAmount(getInt(paymentInfo, "onlineAmount"));
                }
                if (paymentInfo.has("cashAmount")) {
                    payment.setCashAmount(getInt(paymentInfo, "cashAmount"));
                }
                if (paymentInfo.has("totalAmount")) {
                    payment.setTotalAmount(getInt(paymentInfo, "totalAmount"));
                }
                // A negative type falls back to ONLINE_PAYMENT's code: -1 becomes 2, while 0 and 1
                // pass through unchanged.
                if (paymentInfo.has("paymentType")) {
                    final int paymentType = getInt(paymentInfo, "paymentType");
                    payment.setPaymentType(paymentType < 0 ? OrderEnums.PaymentType.ONLINE_PAYMENT.getCode() : paymentType);
                }
                if (paymentInfo.has("totalbalance")) {
                    // new BigDecimal(double) keeps the exact binary value of the double, so 12.5
                    // stays 12.5 but 0.1 gains a long tail of digits.
                    payment.setPayAmount(new BigDecimal(paymentInfo.getDouble("totalbalance")));
                }
                if (paymentInfo.has("nightFee")) {
                    payment.setPointer(paymentInfo.getInt("nightFee"));
                }
                if (paymentInfo.has("addition")) {
                    payment.setUStatus(paymentInfo.getInt("addition"));
                }
                if (paymentInfo.has("premium")) {
                    payment.setVStatus(paymentInfo.getInt("premium"));
                }
                if (paymentInfo.has("couponTypeId")) {
                    payment.setPosition(paymentInfo.getInt("couponTypeId"));
                }
                // Each fee entry becomes a FeeInfo in array order; an element that is not an
                // object fails the cast and discards the order.
                if (paymentInfo.has("feeInfoList")) {
                    final JSONArray feeInofJSONArray = paymentInfo.getJSONArray("feeInfoList");
                    final ArrayList<FeeInfo> feeInfos = new ArrayList<>();
                    for (int i = 0; i < feeInofJSONArray.length(); i++) {
                        final FeeInfo feeInfo = new FeeInfo();
                        final JSONObject feeJSON = (JSONObject) feeInofJSONArray.opt(i);
                        feeInfo.setFee(getInt(feeJSON, "fee"));
                        feeInfo.setDes(getString(feeJSON, "des"));
                        feeInfos.add(feeInfo);
                    }
                    payment.setItems(feeInfos);
                }
                order.setPayment(payment);
            }

            // The JSON keys are spelled rankedCouries and complainCouries, and the flags keep
            // their false default when the keys are absent. getBoolean accepts booleans and the
            // strings true or false; anything else throws.
            if (data.has("rankedCouries")) {
                order.setRankedCouriers(data.getBoolean("rankedCouries"));
            }

            if (data.has("complainCouries")) {
                order.setComplainCouriers(data.getBoolean("complainCouries"));
            }

            if (data.has("abortActionFlag")) {
                order.setAbortActionFlag(data.getBoolean("abortActionFlag"));
            }

            // getString turns a JSON null into the text null, which is how a null courier is told
            // apart from an object; a present object is then read again with getJSONObject.
            if (data.has("couriers")) {
                final String couriersInfo = data.getString("couriers");
                if (!couriersInfo.equals("null")) {
                    // Courier keys are optional; missing ones keep the Courier defaults of five
                    // stars and zero services.
                    final Courier courier = new Courier();
                    final JSONObject localObject = data.getJSONObject("couriers");
                    if (localObject.has("ssUserMobile")) {
                        courier.setMobile(localObject.getString("ssUserMobile"));
                    }
                    if (localObject.has("ssUser")) {
                        courier.setUser(localObject.getString("ssUser"));
                    }
                    if (localObject.has("ssStarGrade")) {
                        courier.setStarGrade(localObject.getInt("ssStarGrade"));
                    }
                    if (localObject.has("serviceCount")) {
                        courier.setServiceCount(localObject.getInt("serviceCount"));
                    }
                    if (localObject.has("headImg")) {
                        courier.setHeadImg(localObject.getString("headImg"));
                    }
                    order.setCourier(courier);
                }
            }

            // The share title is set to the order number; the JSON's shareTitle goes into
            // shortContent and sharecontent goes into content.
            if (data.has("shareEntity")) {
                final String shareInfo = data.getString("shareEntity");
                if (!shareInfo.equals("null")) {

                    final JSONObject localObject = data.getJSONObject("shareEntity");
                    final ShareInfo share = new ShareInfo();
                    share.setTitle(order.getOrderNumber());
                    if (localObject.has("sharecontent")) {
                        share.setContent(localObject.getString("sharecontent"));
                    }
                    if (localObject.has("shareTitle")) {
                        share.setShortContent(localObject.getString("shareTitle"));
                    }
                    if (localObject.has("targetUrl")) {
                        share.setLink(localObject.getString("targetUrl"));
                    }
                    if (localObject.has("shareImage")) {
                        share.setImageUrl(localObject.getString("shareImage"));
                    }
                    order.setShare(share);
                }
            }

            // A present, non-null carrierRankRecordDto always yields a PriceInfo, which stays
            // empty when the inner carrierRankRecord is missing or null.
            if (data.has("carrierRankRecordDto")) {
                final String rankInfo = data.getString("carrierRankRecordDto");
                if (!rankInfo.equals("null")) {
                    final JSONObject localObject = data.getJSONObject("carrierRankRecordDto");
                    final PriceInfo rank = new PriceInfo();
                    if (localObject.has("carrierRankRecord")) {
                        final String rankRecordInfo = localObject.getString("carrierRankRecord");
                        if (!rankRecordInfo.equals("null")) {
                            final JSONObject jsonObject = localObject.getJSONObject("carrierRankRecord");
                            if (jsonObject.has("content")) {
                                rank.subtitle = jsonObject.getString("content");
                            }
                            if (jsonObject.has("starGrade")) {
                                rank.price = jsonObject.getInt("starGrade");
                            }
                        }
                    }
                    order.setCarrierRank(rank);
                }
            }

            // Each schedule entry is read with the BaseJsonParser helpers, and its optional
            // couriers object is parsed with the same keys and defaults as the order's courier.
            if (data.has("orderSchedules")) {
                String orderSchedules = data.getString("orderSchedules");
                if (!orderSchedules.equals("null")) {
                    JSONArray array = data.getJSONArray("orderSchedules");
                    ArrayList schedules = new ArrayList();
                    // Array order is kept; an element that is not an object fails the JSONObject
                    // cast and discards the whole order, not just that schedule.
                    for (int i = 0; i < array.length(); i++) {

                        OrderSchedule schedule = new OrderSchedule();
                        JSONObject item = (JSONObject) array.opt(i);
                        schedule.title = getString(item, "scheduleTitle");
                        schedule.description = getString(item, "scheduleDes");
                        schedule.status = getInt(item, "status");
                        schedule.call = getBoolean(item, "call");
                        schedule.icon = getInt(item, "scheduleIcon");
                        schedule.time = getString(item, "scheduleTime");

                        if (item.has("couriers")) {
                            String couriers = item.getString("couriers");
                            if (!couriers.equals("null")) {
                                Courier courier = new Courier();
                                JSONObject couriersItem = item.getJSONObject("couriers");
                                if (couriersItem.has("ssUserMobile")) {
                                    courier.setMobile(couriersItem.getString("ssUserMobile"));
                                }
                                if (couriersItem.has("ssUser")) {
                                    courier.setUser(couriersItem.getString("ssUser"));
                                }
                                if (couriersItem.has("ssStarGrade")) {
                                    courier.setStarGrade(couriersItem.getInt("ssStarGrade"));
                                }
                                if (couriersItem.has("serviceCount")) {
                                    courier.setServiceCount(couriersItem.getInt("serviceCount"));
                                }
                                if (couriersItem.has("headImg")) {
                                    courier.setHeadImg(couriersItem.getString("headImg"));
                                }
                                schedule.courier = courier;
                            }
                        }

                        schedules.add(schedule);
                    }

                    order.setSchedules(schedules);
                }
            }

        } catch (Exception e) {
            // Drops the partly built order, so callers get either a full parse or null; the
            // exception is not logged here.
            order = null;
        }
        return order;
    }

    /**
     * Delegates to parseOrderList, so the argument must be a JSON array String.
     */
    public Object parse(Object data) {
        return parseOrderList(data);
    }

    /**
     * Returns null for null or empty text, for an argument that is not a String, and for text that
     * is not a JSON array, printing the stack trace in the failure cases. Otherwise it returns a
     * list, possibly empty, of the orders that parsed: for two objects where the second has
     * createDate abc, the result holds one order.
     */
    public ArrayList parseOrderList(final Object object) {
        ArrayList orders = null;
        try {
            final String json = (String) object;
            if (!TextUtils.isEmpty(json)) {
                orders = new ArrayList();
                final JSONArray orderArray = new JSONArray(json);
                final int len = orderArray.length();
                Order order;
                for (int i = 0; i < len; i++) {
                    // An element that is not an object, such as a number or JSON null, throws
                    // ClassCastException here, outside parseOrder's own catch, so the whole list
                    // parse returns null.
                    order = parseOrder((JSONObject) orderArray.opt(i));
                    if (order != null) {
                        orders.add(order);
                    }
                }
            }
        } catch (Exception e) {
            orders = null;
            e.printStackTrace();
        }

        return orders;
    }

}

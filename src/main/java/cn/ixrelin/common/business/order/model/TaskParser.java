/*
 * Turns the task array text found in an order's taskList into TaskDto objects. parseTaskList
 * parses the array and calls parseTask on each element. parseTask copies each present key onto a
 * new TaskDto and returns null on any exception, and such tasks are left out of the list.
 */
package cn.ixrelin.common.business.order.model;

import android.text.TextUtils;

import cn.ixrelin.common.model.BaseJsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskParser extends BaseJsonParser {

    /**
     * Most keys are copied only when has reports them, so absent keys keep the TaskDto defaults;
     * the two appointment dates at the end are read without a has check through the BaseJsonParser
     * helper. Any exception, from a wrongly typed value or a non-numeric date, discards the task
     * by returning null.
     */
    public TaskDto parseTask(final JSONObject data) {
        TaskDto task = null;
        try {

            task = new TaskDto();

            // Read through the BaseJsonParser helper without a has check, so a missing key is
            // handled however that helper handles it.
            task.setRemark(getString(data, "travelWayName"));

            if (data.has("orderNumber")) {
                task.setOrderNumber(data.getString("orderNumber"));
            }
            if (data.has("checkPassword")) {
                task.setCheckPassword(data.getString("checkPassword"));
            }
            // Date strings that are empty or read null in any letter case are skipped; other text
            // must parse as a long, or the task is lost.
            if (data.has("createdDate")) {
                final String dateInfo = data.getString("createdDate");
                if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equalsIgnoreCase("null")) {
                    task.setCreatedDate(Long.valueOf(dateInfo));
                }
            }
            if (data.has("deliveryDate")) {
                final String dateInfo = data.getString("deliveryDate");
                if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equalsIgnoreCase("null")) {
                    task.setDeliveryDate(Long.valueOf(dateInfo));
                }
            }

            if (data.has("goodspay")) {
                // Android's org.json getInt also accepts numeric strings and truncates doubles, so
                // 3.7 gives 3; non-numeric text throws.
                task.setServiceType(data.getInt("goodspay"));
            }
            if (data.has("goodsType")) {
                task.setGoodsType(data.getString("goodsType"));
            }
            if (data.has("distanceBetweenTwoPoint")) {
                task.setDistanceBetweenTwoPoint(data.getLong("distanceBetweenTwoPoint"));
            }
            if (data.has("expectedDeliveryMinutes")) {
                task.setParcelCount(data.getInt("expectedDeliveryMinutes"));
            }
            if (data.has("expectedPickupMinutes")) {
                task.setQuantity(data.getInt("expectedPickupMinutes"));
            }
            if (data.has("fromAdddress")) {
                task.setFromAdddress(data.getString("fromAdddress"));
            }
            if (data.has("fromAddrDetail")) {
                task.setToContact(data.getString("fromAddrDetail"));
            }
            if (data.has("fromCity")) {
                task.setFromCity(data.getString("fromCity"));
            }
            if (data.has("fromLatitude")) {
                task.setFromLatitude(data.getDouble("fromLatitude"));
            }
            if (data.has("fromLongitude")) {
                task.setFromLongitude(data.getDouble("fromLongitude"));
            }
            if (data.has("fromMobile")) {
                task.setFromMobile(data.getString("fromMobile"));
            }
            if (data.has("fromName")) {
                task.setFromName(data.getString("fromName"));
            }
            if (data.has("goodsName")) {
                task.setGoodsName(data.getString("goodsName"));
            }
            // A grab date is stored only when positive: 0 or -1 leave it unset, while 1500 is
            // stored as 1500.
            if (data.has("grabDate")) {
                final String dateInfo = data.getString("grabDate");
                if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equalsIgnoreCase("null")) {
                    if (Long.valueOf(dateInfo) > 0) {
                        task.setGrabDate(Long.valueOf(dateInfo));
                    }
                }
            }
            if (data.has("pickupDate")) {
                final String dateInfo = data.getString("pickupDate");
                if (!TextUtils.isEmpty(dateInfo) && !dateInfo.equalsIgnoreCase("null")) {
                    task.setPickupDate(Long.valueOf(dateInfo));
                }
            }
            if (data.has("pickupPassword")) {
                task.setPickupPassword(data.getString("pickupPassword"));
            }
            if (data.has("taskFlag")) {
                task.setTaskFlag(data.getInt("taskFlag"));
            }
            if (data.has("realDeliveryMinutes")) {
                task.setRealDeliveryMinutes(data.getLong("realDeliveryMinutes"));
            }
            if (data.has("realPickupMinutes")) {
                task.setRealPickupMinutes(data.getLong("realPickupMinutes"));
            }
            if (data.has("toAdddress")) {
                task.setToAdddress(data.getString("toAdddress"));
            }
            if (data.has("toAddrDetail")) {
                task.setToBusinessName(data.getString("toAddrDetail"));
            }
            if (data.has("toCity")) {
                task.setToCity(data.getString("toCity"));
            }
            if (data.has("toLatitude")) {
                task.setToLatitude(data.getDouble("toLatitude"));
            }
            if (data.has("toLongitude")) {
                task.setToLongitude(data.getDouble("toLongitude"));
            }
            if (data.has("toMobile")) {
                task.setToMobile(data.getString("toMobile"));
            }
            if (data.has("toName")) {
                task.setToName(data.getString("toName"));
            }
            if (data.has("createdBy")) {
                task.setCreatedBy(data.getString("createdBy"));
            }

            // Weight is read as an int here, while Order keeps its own weight as a long.
            if (data.has("weight")) {
                task.setWeight(data.getInt("weight"));
            }

            if (data.has("status")) {
                task.setStatus(data.getInt("status"));
            }
            // The JSON key receiveAppointmentDate supplies the delivery appointment date.
            task.setPickupAppointmentDate(getLong(data, "pickupAppointmentDate"));
            task.setDeliveryAppointmentDate(getLong(data, "receiveAppointmentDate"));
        } catch (Exception e) {
            task = null;
        }
        return task;
    }

    /**
     * Returns null for empty text or the literal text null. Otherwise it returns a list even if
     * parsing fails part way: array text that does not parse gives an empty list, and for an array
     * of one task object followed by 7, the cast of 7 throws, the trace is printed and the list
     * keeps just the first task.
     */
    public ArrayList parseTaskList(final String taskInfo) {
        ArrayList tasks = null;
        if (!TextUtils.isEmpty(taskInfo) && !taskInfo.equals("null")) {
            try {
                tasks = new ArrayList();
                final JSONArray taskArray = new JSONArray(taskInfo);

                final int len = taskArray.length();
                TaskDto task;
                for (int i = 0; i < len; i++) {
                    task = parseTask((JSONObject) taskArray.opt(i));
                    if (task != null) {
                        tasks.add(task);
                    }
                }
            } catch (Exception e) {
                // The list built so far is kept, unlike OrderParser.parseOrderList, which returns
                // null on failure.
                e.printStackTrace();
            }
        }
        return tasks;
    }

}

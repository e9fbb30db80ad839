/*
 * Parses the message-list response: it records the unread count, announces it on the EventBus,
 * then converts the messages array into ShipmentDraft objects. parse passes the messages text to
 * parseMessages, which calls parseMessage for each entry. parseMessage reads every field through
 * the BaseJsonParser helpers, so missing keys become "", -1 or false instead of failing.
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.event.message.UnreadCountEvent;
import cn.ixrelin.model.ShipmentDraft;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表解析类
 */
public class MessageParser extends BaseJsonParser {

    /**
     * Each message key lands in a ShipmentDraft field of another name; for example, title goes to
     * phone, id to name and readFlag to urgent.
     */
    public ShipmentDraft parseMessage(JSONObject data) {
        ShipmentDraft info = new ShipmentDraft();
        info.phone = getString(data, "title");
        info.name = getString(data, "id");
        info.address = getString(data, "content");
        info.createTime = getLong(data, "createTime");
        info.updateTime = getLong(data, "endTime");
        info.code = getString(data, "type");
        info.note = getString(data, "level");
        info.remark = getString(data, "sslink");
        info.urgent = getBoolean(data, "readFlag");

        return info;
    }

    public Object parse(Object data) {
        Object items = null;
        try {
            if (null != data && !TextUtils.isEmpty((String) data)) {
                JSONObject json = new JSONObject((String) data);
                // The count is stored before the event is posted. Both happen before messages is
                // examined, so they take effect even when the list is missing or fails to parse,
                // and an absent unreadcount stores -1.
                PersonalPreference instance = PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext());
                instance.setNotifyCount(getInt(json, "unreadcount"));
                EventBus.getDefault().post(new UnreadCountEvent());
                if (json.has("messages")) {
                    // If parseMessages fails it returns null itself, so parse returns null too.
                    items = parseMessages(json.getString("messages"));
                }
            }
        } catch (Exception e) {
            items = null;
        }
        return items;
    }

    public ArrayList parseMessages(Object data) {
        ArrayList items = null;
        try {
            if (null != data && !TextUtils.isEmpty((String) data)) {
                JSONArray list = new JSONArray((String) data);
                ShipmentDraft order;
                JSONObject entry;
                int count = list.length();
                items = new ArrayList();
                for (int i = 0; i < count; i++) {
                    entry = (JSONObject) list.opt(i);
                    order = parseMessage(entry);
                    items.add(order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        return items;

    }
}

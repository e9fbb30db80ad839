/*
 * Reads the common response envelope into a ChoiceItem: status into label, errMsg into value and
 * data into extra. Absent keys leave their fields unset, and malformed JSON yields null.
 */
package cn.ixrelin.common.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixrelin.model.ChoiceItem;

/**
 * 统一返回处理解析
 */
public class ResponseParser extends BaseJsonParser {

    public ChoiceItem parse(Object data) {
        ChoiceItem choices = null;
        try {
            choices = new ChoiceItem();
            String ret = (String) data;
            JSONObject json = new JSONObject(ret);
            if (json.has("status")) {
                choices.label = json.getString("status");
            }
            if (json.has("errMsg")) {
                choices.value = json.getString("errMsg");
            }
            if (json.has("data")) {
                choices.extra = json.getString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            choices = null;
        }
        return choices;
    }

}

/*
 * Turns a push payload string into a NotifyMessage, reading each field through the BaseJsonParser
 * helpers.
 */
package cn.ixrelin.common.business.notify;

import cn.ixrelin.common.model.BaseJsonParser;

import org.json.JSONObject;

/**
 * 个推透传消息解析: {"title":..., "content":..., "urlLink":..., "show":true}
 */
public class NotifyParser extends BaseJsonParser {

	/**
	 * 不是 JSON 对象时返回 null
	 */
	public NotifyMessage parse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			NotifyMessage message = new NotifyMessage();
			message.title = getString(json, "title");
			message.content = getString(json, "content");
			message.urlLink = getString(json, "urlLink");
			message.show = getBoolean(json, "show");
			return message;
		} catch (Exception e) {
			// Any exception gives null, including a payload that is not a JSON object, so callers
			// check before using the result.
			return null;
		}
	}
}

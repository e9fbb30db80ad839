// Stand-in paths for the merchant account and feedback: protocols, business and platform types, register, goods-pay switch, no-disturb times, feedback.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

final class MerchantRoutes {
	/** The user type a registered merchant gets (ShopInfoJob stores 2 on an OK reply). */
	static final int MERCHANT_TYPE = 2;

	private final BackendServer s;
	/** Protocol texts by the type findUserProtocol posts: 0 the merchant protocol, 1 the goods-pay one. */
	private final Map<Integer, String> protocols = new HashMap<>();
	/** Business types by id (ClientTypeParser: clientTypeId, clientType). */
	private final Map<Integer, String> businessTypes = new LinkedHashMap<>();
	/** Sales platforms by type; showDetail says the site field is needed (PlatformParser). */
	private final Map<Integer, String> platforms = new LinkedHashMap<>();
	private final Map<Integer, Boolean> platformNeedsSite = new HashMap<>();
	/** Registered merchants by mobile: the fields their register posted. */
	private final Map<String, JsonObject> merchants = new HashMap<>();
	/** No-disturb settings by mobile: nodisturb_flag, nodisturb_time_start, nodisturb_time_end. */
	private final Map<String, JsonObject> nodisturb = new HashMap<>();

	private MerchantRoutes(BackendServer s) {
		this.s = s;
		protocols.put(0, "商户服务协议：商户应如实填写资料，审核通过后开通高级版。");
		protocols.put(1, "代收货款协议：货款由快递员代收，按费率结算至商户账户。");
		businessTypes.put(1, "餐饮");
		businessTypes.put(2, "鲜花");
		businessTypes.put(3, "服装");
		platforms.put(1, "实体店");
		platformNeedsSite.put(1, false);
		platforms.put(2, "网店");
		platformNeedsSite.put(2, true);
	}

	static void register(BackendServer s) {
		MerchantRoutes r = new MerchantRoutes(s);
		s.route("/app/merchant/findUserProtocol", r::protocol);
		s.route("/app/merchant/findBusinessType", r::businessTypes);
		s.route("/app/merchant/findPlatformType", r::platformTypes);
		s.route("/app/merchant/doRegister", r::doRegister);
		s.route("/app/merchant/openGoodsAccount", r::openGoodsAccount);
		s.route("/app/merchant/findUserNodisturbSetting", r::findNodisturb);
		s.route("/app/merchant/saveMynodisturb", r::saveNodisturb);
		s.route("/app/task/feedback", r::feedback);
	}

	/** Posted: type. data: the protocol's text. */
	private String protocol(BackendServer.Request req) {
		String text = protocols.get((int) BackendServer.toLong(req.field("type"), -1));
		return text == null ? error("协议不存在") : ok("", new JsonPrimitive(text));
	}

	/** data: [{"clientTypeId", "clientType"}]. */
	private String businessTypes(BackendServer.Request req) {
		JsonArray list = new JsonArray();
		businessTypes.forEach((id, name) -> {
			JsonObject o = new JsonObject();
			o.addProperty("clientTypeId", id);
			o.addProperty("clientType", name);
			list.add(o);
		});
		return ok("", list);
	}

	/** data: [{"platFormType", "platFormName", "showDetail"}]. */
	private String platformTypes(BackendServer.Request req) {
		JsonArray list = new JsonArray();
		platforms.forEach((type, name) -> {
			JsonObject o = new JsonObject();
			o.addProperty("platFormType", type);
			o.addProperty("platFormName", name);
			o.addProperty("showDetail", platformNeedsSite.get(type));
			list.add(o);
		});
		return ok("", list);
	}

	/**
	 * Posted: city (a served city's name), address, name, linkMan, tel, businessType, platformType,
	 * siteUrl (needed for a platform showing details), photo (an uploaded file), dayCount, unitPrice.
	 * The logged-in user becomes a merchant.
	 */
	private String doRegister(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		if (s.findCity(req.text("city")) == null) {
			return error("该城市未开通");
		}
		for (String field : new String[] {"address", "name", "linkMan", "tel", "photo"}) {
			if (req.text(field).isEmpty()) {
				return error("资料不完整: " + field);
			}
		}
		if (!businessTypes.containsKey((int) BackendServer.toLong(req.field("businessType"), -1))) {
			return error("经营类型错误");
		}
		int platform = (int) BackendServer.toLong(req.field("platformType"), -1);
		if (!platforms.containsKey(platform)) {
			return error("销售平台错误");
		}
		if (platformNeedsSite.get(platform) && req.text("siteUrl").isEmpty()) {
			return error("请输入网站链接");
		}
		if (BackendServer.toLong(req.field("dayCount"), 0) <= 0 || BackendServer.toLong(req.field("unitPrice"), 0) <= 0) {
			return error("日单量和客单价须为正数");
		}
		JsonObject merchant = new JsonObject();
		req.form().forEach(merchant::addProperty);
		merchants.put(user.mobile, merchant);
		user.type = MERCHANT_TYPE;
		return ok("提交成功", null);
	}

	/** Posted: type, 1 opens the goods-pay account and 0 closes it; merchants only. */
	private String openGoodsAccount(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		if (user.type != MERCHANT_TYPE) {
			return error("请先开通商户");
		}
		String type = req.text("type");
		if (!type.equals("0") && !type.equals("1")) {
			return error("参数错误");
		}
		user.accountType = Integer.parseInt(type);
		return ok(user.accountType == 1 ? "已开通代收货款" : "已关闭代收货款", null);
	}

	/** data: the user's no-disturb settings (flag 0 until saved) and the protocol text. */
	private String findNodisturb(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject data = nodisturb.containsKey(user.mobile) ? nodisturb.get(user.mobile).deepCopy() : new JsonObject();
		if (!data.has("nodisturb_flag")) {
			data.addProperty("nodisturb_flag", 0);
		}
		data.addProperty("protocol", protocols.get(1));
		return ok("", data);
	}

	/** Posted: disturbflag; with flag 1 also disturbStarttime and disturbEndtime as HH:mm. */
	private String saveNodisturb(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject setting = new JsonObject();
		String flag = req.text("disturbflag");
		if (flag.equals("1")) {
			String start = req.text("disturbStarttime");
			String end = req.text("disturbEndtime");
			if (!isTime(start) || !isTime(end)) {
				return error("时间格式错误");
			}
			setting.addProperty("nodisturb_time_start", start);
			setting.addProperty("nodisturb_time_end", end);
		} else if (!flag.equals("0")) {
			return error("参数错误");
		}
		setting.addProperty("nodisturb_flag", Integer.parseInt(flag));
		nodisturb.put(user.mobile, setting);
		return ok("保存成功", null);
	}

	/** Posted: title, feedback (required). Thanks the sender by the title's subject. */
	private String feedback(BackendServer.Request req) {
		if (req.text("feedback").isEmpty()) {
			return error("请输入反馈内容");
		}
		return ok("已收到您的" + req.text("title"), null);
	}

	private static boolean isTime(String hhmm) {
		if (!hhmm.matches("\\d{2}:\\d{2}")) {
			return false;
		}
		return Integer.parseInt(hhmm.substring(0, 2)) < 24 && Integer.parseInt(hhmm.substring(3)) < 60;
	}
}

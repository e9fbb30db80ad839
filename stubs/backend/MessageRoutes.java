// Stand-in paths of messages and push: a user's messages by page with the unread count, the push client id upload, and the pages (HTML) and update file the app opens by GET.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {

	/** Messages per page, as MessageAdapter pages them. */
	static final int PAGE_SIZE = 20;

	private final BackendServer s;
	/** How often each GET path was served. */
	private final Map<String, Integer> served = new HashMap<>();

	private MessageRoutes(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		MessageRoutes r = s.keep(new MessageRoutes(s));
		s.route("/app/message/msgs", r::messages);
		s.route("/app/security/geTuiclientid", r::clientId);
		s.page("/static/app/html/coponexposition.html", req -> r.html(req, "优惠券说明", "每张优惠券限一个订单使用，过期作废。"));
		s.page("/static/app/html/userAgreement.html", req -> r.html(req, "用户协议", "使用本应用即表示同意本协议。"));
		s.page("/static/app/html/invoicerule.html", req -> r.html(req, "发票规则", "已完成订单的金额可申请发票。"));
		s.page("/m/sc/price/priceList.html", req -> r.html(req, "价格表", "开通城市：" + r.cityNames()));
		s.page("/m/wx/cancelRule.html", req -> r.html(req, "取消规则", "订单被接单前取消不收取费用。"));
		s.page("/minelevel/index.html", req -> r.html(req, "我的等级", "下单越多，等级越高。"));
		s.page("/app/update/ixrelin_app.apk", req -> r.served(req, "ixrelin_app versionCode=" + BackendServer.MIN_VERSION_CODE));
	}

	/** Adds a message for the user of mobile, linking to link ("" for none); returns its id. */
	public static long addMessage(BackendServer s, String mobile, String title, String content, String link) {
		synchronized (s) {
			JsonObject m = s.newMessage(title, content);
			m.addProperty("mobile", mobile);
			m.addProperty("sslink", link);
			s.messages.add(m);
			return m.get("id").getAsLong();
		}
	}

	/**
	 * Posted: page (from 0). data (MessageParser): {"unreadcount", "messages"}: the user's messages,
	 * newest first, PAGE_SIZE a page; the page's messages are then read, and unreadcount counts those
	 * still unread.
	 */
	private String messages(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		List<JsonObject> mine = new ArrayList<>();
		for (int i = s.messages.size() - 1; i >= 0; i--) {
			JsonObject m = s.messages.get(i);
			if (m.has("mobile") && user.mobile.equals(m.get("mobile").getAsString())) {
				mine.add(m);
			}
		}
		int from = (int) Math.max(0, BackendServer.toLong(req.field("page"), 0)) * PAGE_SIZE;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) {
			page.add(mine.get(i).deepCopy());
			mine.get(i).addProperty("readFlag", true);
		}
		int unread = 0;
		for (JsonObject m : mine) {
			if (!m.get("readFlag").getAsBoolean()) {
				unread++;
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("unreadcount", unread);
		data.add("messages", page);
		return BackendServer.ok("", data);
	}

	/** Posted: getuiclientId. Stores it on the logged-in user. */
	private String clientId(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		if (req.text("getuiclientId").isEmpty()) {
			return BackendServer.error("缺少clientId");
		}
		user.clientId = req.text("getuiclientId");
		return BackendServer.ok("", null);
	}

	/** The client id the user of mobile last uploaded or logged in with, or null. */
	public static String clientIdOf(BackendServer s, String mobile) {
		synchronized (s) {
			BackendServer.User user = s.users.get(mobile);
			return user == null ? null : user.clientId;
		}
	}

	/** How often the GET path was served. */
	public static int servedCount(BackendServer s, String path) {
		synchronized (s) {
			return s.area(MessageRoutes.class).served.getOrDefault(path, 0);
		}
	}

	private String html(BackendServer.Request req, String title, String body) {
		return served(req, "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>");
	}

	private String served(BackendServer.Request req, String body) {
		served.merge(req.path(), 1, Integer::sum);
		return body;
	}

	private String cityNames() {
		List<String> names = new ArrayList<>();
		for (BackendServer.City c : s.cities) {
			names.add(c.name());
		}
		return String.join("、", names);
	}
}

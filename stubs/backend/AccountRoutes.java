// Stand-in paths of the account and money screens: balance, transactions by type and page, recharge (left unpaid), goods-pay amount and records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {
	static final int PAGE_SIZE = 10;

	private final BackendServer server;
	/** Each user's transactions, oldest first: type (CONSUME, RECHARGE, REFUND), fen, description, transId, createTime. */
	private final Map<String, List<JsonObject>> transactions = new HashMap<>();
	/** Each user's goods payments, oldest first: withdrawn (false: collected for the user), fen, description, transId, createTime. */
	private final Map<String, List<JsonObject>> goodsPays = new HashMap<>();
	/** Recharges posted, by number: mobile, fen, payagent, paid (the payment apps never report one paid). */
	private final Map<String, JsonObject> recharges = new LinkedHashMap<>();
	private long nextId = 1;

	private AccountRoutes(BackendServer server) {
		this.server = server;
	}

	static void register(BackendServer s) {
		AccountRoutes r = s.keep(new AccountRoutes(s));
		s.route("/app/account/remainder", r::remainder);
		s.route("/app/account/transactionlist", r::transactionList);
		s.route("/app/task/recharge", r::recharge);
		s.route("/app/merchant/goodPaylist", r::goodPayList);
	}

	public static AccountRoutes of(BackendServer s) {
		return s.area(AccountRoutes.class);
	}

	// ---- seeding and inspection, for tests ----

	/** Adds a transaction of type (CONSUME, RECHARGE or REFUND) to mobile's account. */
	public void addTransaction(String mobile, String type, long fen, String description, String transId) {
		synchronized (server) {
			JsonObject t = entry(fen, description, transId);
			t.addProperty("type", type);
			transactions.computeIfAbsent(mobile, m -> new ArrayList<>()).add(t);
		}
	}

	/** Adds a goods payment collected for mobile, or (withdrawn) one paid out to mobile. */
	public void addGoodsPay(String mobile, boolean withdrawn, long fen, String description, String transId) {
		synchronized (server) {
			JsonObject g = entry(fen, description, transId);
			g.addProperty("withdrawn", withdrawn);
			goodsPays.computeIfAbsent(mobile, m -> new ArrayList<>()).add(g);
		}
	}

	/** The last recharge mobile posted (number, fen, payagent, paid), or null. */
	public JsonObject lastRecharge(String mobile) {
		synchronized (server) {
			JsonObject last = null;
			for (JsonObject r : recharges.values()) {
				if (r.get("mobile").getAsString().equals(mobile)) {
					last = r;
				}
			}
			return last == null ? null : last.deepCopy();
		}
	}

	// ---- handlers ----

	/** data: the logged-in user's balance in fen (BalanceJob). */
	private String remainder(BackendServer.Request req) {
		BackendServer.User user = server.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		return BackendServer.ok("", new JsonPrimitive(
				user.balance.movePointRight(2).setScale(0, RoundingMode.DOWN)));
	}

	/**
	 * Posted: transType (CONSUME, RECHARGE, REFUND) and ceilId (the page, from 1). data: that page of
	 * the user's transactions of the type, newest first, in the shape JsonParser reads for it.
	 */
	private String transactionList(BackendServer.Request req) {
		BackendServer.User user = server.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		String type = req.text("transType");
		if (!type.equals("CONSUME") && !type.equals("RECHARGE") && !type.equals("REFUND")) {
			return BackendServer.error("交易类型错误");
		}
		List<JsonObject> ofType = new ArrayList<>();
		for (JsonObject t : transactions.getOrDefault(user.mobile, List.of())) {
			if (t.get("type").getAsString().equals(type)) {
				ofType.add(0, t);
			}
		}
		JsonArray page = new JsonArray();
		for (JsonObject t : page(ofType, BackendServer.toLong(req.field("ceilId"), 1))) {
			long fen = t.get("fen").getAsLong();
			JsonObject o = new JsonObject();
			o.addProperty("createTime", t.get("createTime").getAsLong());
			o.addProperty("transId", t.get("transId").getAsString());
			if (type.equals("CONSUME")) {
				o.addProperty("payInfo", t.get("description").getAsString() + " " + yuan(fen) + "元");
				o.addProperty("couponInfo", "");
			} else {
				o.addProperty("id", t.get("id").getAsLong());
				o.addProperty("amount", fen / 100);
				o.addProperty("description", t.get("description").getAsString());
			}
			page.add(o);
		}
		return BackendServer.ok("", page);
	}

	/**
	 * Posted: amount (fen) and payagent (ALIPAY_WS, UPMP, WEIXIN_APP). Keeps an unpaid recharge and
	 * answers the pay order the agent's app takes: {"taskNumber", "data": [agent fields]}.
	 */
	private String recharge(BackendServer.Request req) {
		BackendServer.User user = server.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		long fen = BackendServer.toLong(req.field("amount"), 0);
		if (fen <= 0) {
			return BackendServer.error("充值金额需大于0元");
		}
		String agent = req.text("payagent");
		String number = "R" + (100000 + nextId++);
		JsonObject pay = new JsonObject();
		String sign;
		switch (agent) {
			case "ALIPAY_WS":
				String query = "out_trade_no=\"" + number + "\"&subject=\"充值\"&total_fee=\"" + yuan(fen) + "\"";
				pay.addProperty("queryString", query);
				pay.addProperty("sign", BackendServer.md5Hex(query));
				break;
			case "UPMP":
				pay.addProperty("tn", number);
				break;
			case "WEIXIN_APP":
				JsonObject wx = new JsonObject();
				wx.addProperty("prepayid", number);
				wx.addProperty("package", "Sign=WXPay");
				wx.addProperty("noncestr", BackendServer.md5Hex(number).substring(0, 16));
				wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				wx.addProperty("sign", BackendServer.md5Hex(wx.toString()));
				pay.addProperty("data", wx.toString());
				break;
			default:
				return BackendServer.error("不支持的支付方式");
		}
		JsonObject recharge = new JsonObject();
		recharge.addProperty("number", number);
		recharge.addProperty("mobile", user.mobile);
		recharge.addProperty("fen", fen);
		recharge.addProperty("payagent", agent);
		recharge.addProperty("paid", false);
		recharges.put(number, recharge);
		JsonObject data = new JsonObject();
		data.addProperty("taskNumber", number);
		JsonArray list = new JsonArray();
		list.add(pay);
		data.add("data", list);
		return BackendServer.ok("", data);
	}

	/**
	 * Posted: type (0 collected, else withdrawn) and page (from 1). data: {"availAmount": collected
	 * less withdrawn, in fen; "list": that page of the records of the type, newest first}.
	 */
	private String goodPayList(BackendServer.Request req) {
		BackendServer.User user = server.userOf(req);
		if (user == null) {
			return BackendServer.error("请先登录");
		}
		boolean withdrawn = !"0".equals(req.text("type"));
		long avail = 0;
		List<JsonObject> ofType = new ArrayList<>();
		for (JsonObject g : goodsPays.getOrDefault(user.mobile, List.of())) {
			boolean out = g.get("withdrawn").getAsBoolean();
			avail += out ? -g.get("fen").getAsLong() : g.get("fen").getAsLong();
			if (out == withdrawn) {
				ofType.add(0, g);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject g : page(ofType, BackendServer.toLong(req.field("page"), 1))) {
			JsonObject o = new JsonObject();
			o.addProperty("amount", yuan(g.get("fen").getAsLong()));
			o.addProperty("createTime", String.valueOf(g.get("createTime").getAsLong()));
			o.addProperty("description", g.get("description").getAsString());
			if (!withdrawn) {
				o.addProperty("transId", g.get("transId").getAsString());
			}
			list.add(o);
		}
		JsonObject data = new JsonObject();
		data.addProperty("availAmount", avail);
		data.add("list", list);
		return BackendServer.ok("", data);
	}

	// ---- helpers ----

	private JsonObject entry(long fen, String description, String transId) {
		JsonObject e = new JsonObject();
		e.addProperty("id", nextId++);
		e.addProperty("fen", fen);
		e.addProperty("description", description);
		e.addProperty("transId", transId);
		e.addProperty("createTime", System.currentTimeMillis());
		return e;
	}

	private static List<JsonObject> page(List<JsonObject> all, long page) {
		int from = (int) Math.max(0, Math.min(all.size(), (page - 1) * PAGE_SIZE));
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static String yuan(long fen) {
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
	}
}

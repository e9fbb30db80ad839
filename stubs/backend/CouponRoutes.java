// Stand-in paths of coupons and invoices: a user's coupons by page and by scope, code redemption, a coupon checked for an order, the regions of an invoice address, and invoices listed, applied for, changed, cancelled and signed for against the amount left to invoice.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

public final class CouponRoutes {
	/** Coupons per page of the coupon list (pages from 1), invoices per page of the invoice list (pages from 0). */
	static final int COUPON_PAGE = 10;
	static final int INVOICE_PAGE = 10;

	private final BackendServer s;
	/** Redeemable codes: {"code", "amount" (yuan), "minAmount" (yuan), "days" valid after redeeming}. */
	private final Map<String, JsonObject> codes = new HashMap<>();
	/** Each user's coupons, oldest first: {"id", "number", "code", "amount", "minAmount", "startTime", "endTime" (ms)}. */
	private final Map<String, List<JsonObject>> coupons = new HashMap<>();
	/** Each user's invoices by id, fields as InvoiceParser reads them. */
	private final Map<String, Map<String, JsonObject>> invoices = new HashMap<>();
	/** What each user may invoice in all, in yuan; open invoices take from it. */
	private final Map<String, BigDecimal> invoiceable = new HashMap<>();
	/** Regions by code (province XX0000, city XXYY00, district XXYYZZ). */
	private final Map<String, String> regions = new LinkedHashMap<>();
	private long nextId = 1;

	private CouponRoutes(BackendServer s) {
		this.s = s;
		String[] seed = {"110000", "北京市", "110100", "北京市", "110105", "朝阳区", "110108", "海淀区",
				"310000", "上海市", "310100", "上海市", "310104", "徐汇区", "310115", "浦东新区",
				"440000", "广东省", "440100", "广州市", "440106", "天河区", "440300", "深圳市", "440305", "南山区"};
		for (int i = 0; i < seed.length; i += 2) {
			regions.put(seed[i], seed[i + 1]);
		}
	}

	static void register(BackendServer s) {
		CouponRoutes r = s.keep(new CouponRoutes(s));
		s.route("/app/coupon/list", r::couponList);
		s.route("/app/coupon/userCouponStatisList", r::statis);
		s.route("/app/coupon/exchangeCoupon", r::exchange);
		s.route("/app/coupon/verifyCoupon", r::verify);
		s.route("/app/coupon/findArea", r::areas);
		s.route("/app/invoice/list", r::invoiceList);
		s.route("/app/invoice/submit", req -> r.saveInvoice(req, false));
		s.route("/app/invoice/updateinvoice", req -> r.saveInvoice(req, true));
		s.route("/app/invoice/delectinvoice", r::cancelInvoice);
		s.route("/app/invoice/finishInvoice", r::finishInvoice);
	}

	/** The coupon and invoice stand-in of that server, for tests to seed and inspect. */
	public static CouponRoutes of(BackendServer s) {
		return s.area(CouponRoutes.class);
	}

	// ---- seeding and inspection, for tests ----

	/** A code any user may redeem once for a coupon of amount yuan, usable on orders of minAmount yuan or more. */
	public void addCode(String code, int amount, int minAmount, int days) {
		synchronized (s) {
			JsonObject c = new JsonObject();
			c.addProperty("code", code);
			c.addProperty("amount", amount);
			c.addProperty("minAmount", minAmount);
			c.addProperty("days", days);
			codes.put(code, c);
		}
	}

	/** Gives the user of mobile a coupon ending days from now (before now when negative); returns its number. */
	public String giveCoupon(String mobile, int amount, int minAmount, int days) {
		synchronized (s) {
			JsonObject c = new JsonObject();
			c.addProperty("code", "");
			c.addProperty("amount", amount);
			c.addProperty("minAmount", minAmount);
			c.addProperty("days", days);
			return newCoupon(mobile, c).get("number").getAsString();
		}
	}

	/** The numbers of the user's coupons, oldest first. */
	public List<String> couponNumbers(String mobile) {
		synchronized (s) {
			List<String> numbers = new ArrayList<>();
			for (JsonObject c : coupons.getOrDefault(mobile, new ArrayList<>())) {
				numbers.add(c.get("number").getAsString());
			}
			return numbers;
		}
	}

	/** Lets the user of mobile invoice yuan more (what the user's finished orders came to). */
	public void addInvoiceable(String mobile, int yuan) {
		synchronized (s) {
			invoiceable.merge(mobile, BigDecimal.valueOf(yuan), BigDecimal::add);
		}
	}

	/** The user's invoice of that id (a copy), or null. */
	public JsonObject invoice(String mobile, String id) {
		synchronized (s) {
			JsonObject o = invoices.getOrDefault(mobile, new HashMap<>()).get(id);
			return o == null ? null : o.deepCopy();
		}
	}

	/** The ids of the user's invoices, oldest first. */
	public List<String> invoiceIds(String mobile) {
		synchronized (s) {
			return new ArrayList<>(invoices.getOrDefault(mobile, new LinkedHashMap<>()).keySet());
		}
	}

	/** Makes out and posts a pending invoice by express: number, company and receipt number are set. */
	public void deliverInvoice(String mobile, String id, String company, String receiptNo) {
		synchronized (s) {
			JsonObject o = invoices.get(mobile).get(id);
			setStatus(o, "DELIVERIED");
			o.addProperty("invoiceNumber", "FP" + id);
			o.addProperty("expressCompany", company);
			o.addProperty("expressReceiptNo", receiptNo);
			o.addProperty("deliveriedDate", String.valueOf(System.currentTimeMillis()));
		}
	}

	// ---- coupons ----

	private JsonObject newCoupon(String mobile, JsonObject from) {
		long now = System.currentTimeMillis();
		JsonObject c = new JsonObject();
		long id = nextId++;
		c.addProperty("id", id);
		c.addProperty("number", "YH" + (10000 + id));
		c.addProperty("code", from.get("code").getAsString());
		c.addProperty("amount", from.get("amount").getAsInt());
		c.addProperty("minAmount", from.get("minAmount").getAsInt());
		c.addProperty("startTime", now);
		c.addProperty("endTime", now + from.get("days").getAsLong() * 24 * 3600 * 1000);
		coupons.computeIfAbsent(mobile, m -> new ArrayList<>()).add(c);
		return c;
	}

	private static boolean expired(JsonObject c) {
		return c.get("endTime").getAsLong() < System.currentTimeMillis();
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	private static String typeDesc(JsonObject c) {
		int min = c.get("minAmount").getAsInt();
		return min > 0 ? "满" + min + "元可用" : "无门槛";
	}

	/** A coupon as RedPacketParser reads it; amount in fen. */
	private static JsonObject packet(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("number", c.get("number").getAsString());
		o.addProperty("startTime", time(c.get("startTime").getAsLong()));
		o.addProperty("endTime", time(c.get("endTime").getAsLong()));
		o.addProperty("typeDesc", typeDesc(c));
		o.addProperty("statusDesc", expired(c) ? "已过期" : "未使用");
		o.addProperty("isExpire", expired(c) ? 1 : 0);
		o.addProperty("amount", c.get("amount").getAsInt() * 100);
		return o;
	}

	private List<JsonObject> couponsOf(BackendServer.User user) {
		return coupons.getOrDefault(user.mobile, new ArrayList<>());
	}

	/** Posted: page (from 1). data (RedPacketParser): {"dataList"}: the user's coupons, newest first, COUPON_PAGE a page. */
	private String couponList(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		List<JsonObject> mine = couponsOf(user);
		int from = (int) Math.max(0, (BackendServer.toLong(req.field("page"), 1) - 1) * COUPON_PAGE);
		JsonArray list = new JsonArray();
		for (int i = mine.size() - 1 - from; i >= 0 && list.size() < COUPON_PAGE; i--) {
			list.add(packet(mine.get(i)));
		}
		JsonObject data = new JsonObject();
		data.add("dataList", list);
		return ok("", data);
	}

	/**
	 * Posted: couponListType (a CouponScope name), and for BINDORDER amount (the order's total in fen)
	 * and taskNumber. data (CouponParser): the user's coupons of that scope, newest first: unexpired
	 * ones (BINDORDER: useable when the order reaches the coupon's minimum, else unUseableType 2 with
	 * the reason) or expired ones (EXPIRECOUPON).
	 */
	private String statis(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		String scope = req.text("couponListType");
		if (!scope.equals("BINDORDER") && !scope.equals("NULLORDER") && !scope.equals("EXPIRECOUPON")) {
			return error("优惠券类型错误");
		}
		long orderFen = BackendServer.toLong(req.field("amount"), 0);
		List<JsonObject> mine = couponsOf(user);
		JsonArray list = new JsonArray();
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject c = mine.get(i);
			if (expired(c) != scope.equals("EXPIRECOUPON")) {
				continue;
			}
			int min = c.get("minAmount").getAsInt();
			JsonObject o = new JsonObject();
			o.addProperty("number", c.get("number").getAsString());
			o.addProperty("count", 1);
			o.addProperty("typeDesc", typeDesc(c));
			o.addProperty("endTime", time(c.get("endTime").getAsLong()));
			// CouponParser's limit, which the list shows as the count left: each coupon is held once.
			o.addProperty("type", 1);
			o.addProperty("amount", c.get("amount").getAsInt());
			o.addProperty("couponType", 1);
			if (scope.equals("EXPIRECOUPON")) {
				o.addProperty("useable", false);
				o.addProperty("unUseableType", 1);
				o.addProperty("unUseableDesc", "已过期");
			} else if (scope.equals("BINDORDER") && orderFen < min * 100L) {
				o.addProperty("useable", false);
				o.addProperty("unUseableType", 2);
				o.addProperty("unUseableDesc", "订单金额满" + min + "元可用");
			} else {
				o.addProperty("useable", true);
			}
			list.add(o);
		}
		return ok("", list);
	}

	/** Posted: number (the code typed). Redeems it once per user; data: the new coupon (RedPacketParser). */
	private String exchange(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject code = codes.get(req.text("number"));
		if (code == null) {
			return error("优惠码不存在");
		}
		for (JsonObject c : couponsOf(user)) {
			if (c.get("code").getAsString().equals(code.get("code").getAsString())) {
				return error("该优惠码已兑换");
			}
		}
		return ok("兑换成功", packet(newCoupon(user.mobile, code)));
	}

	/**
	 * Posted: number (one of the user's coupons, or a code, which is then redeemed), couponTypeId,
	 * optional amount, citycode, taskNumber. data: the coupon's amount in yuan, as text.
	 */
	private String verify(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		String number = req.text("number");
		JsonObject coupon = null;
		for (JsonObject c : couponsOf(user)) {
			if (c.get("number").getAsString().equals(number)) {
				coupon = c;
			}
		}
		if (coupon == null && codes.containsKey(number)) {
			String redeemed = exchange(req);
			if (redeemed.contains("\"ER\"")) {
				return redeemed;
			}
			List<JsonObject> mine = couponsOf(user);
			coupon = mine.get(mine.size() - 1);
		}
		if (coupon == null) {
			return error("优惠券不存在");
		}
		if (expired(coupon)) {
			return error("优惠券已过期");
		}
		return ok("", new JsonPrimitive(coupon.get("amount").getAsString()));
	}

	/**
	 * Posted: areaType (0 province, 1 city, 2 district), proviceCode (city) or cityCode (district).
	 * data: the regions under that code, as RegionListParser reads them.
	 */
	private String areas(BackendServer.Request req) {
		int type = (int) BackendServer.toLong(req.field("areaType"), -1);
		String parent = type == 1 ? req.text("proviceCode") : type == 2 ? req.text("cityCode") : "";
		if (type < 0 || type > 2 || (type > 0 && parent.length() != 6)) {
			return error("地区参数错误");
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> e : regions.entrySet()) {
			String code = e.getKey();
			boolean match = type == 0 ? code.endsWith("0000")
					: type == 1 ? code.startsWith(parent.substring(0, 2)) && code.endsWith("00") && !code.endsWith("0000")
					: code.startsWith(parent.substring(0, 4)) && !code.endsWith("00");
			if (match) {
				JsonObject o = new JsonObject();
				o.addProperty("name", e.getValue());
				o.addProperty("code", code);
				if (type == 1) {
					o.addProperty("provinceCode", parent);
				} else if (type == 2) {
					o.addProperty("cityCode", parent);
				}
				list.add(o);
			}
		}
		return ok("", list);
	}

	// ---- invoices ----

	private Map<String, JsonObject> invoicesOf(BackendServer.User user) {
		return invoices.computeIfAbsent(user.mobile, m -> new LinkedHashMap<>());
	}

	/** What the user may still invoice: the invoiceable total less every invoice not cancelled. */
	private BigDecimal remain(BackendServer.User user) {
		BigDecimal left = invoiceable.getOrDefault(user.mobile, BigDecimal.ZERO);
		for (JsonObject o : invoicesOf(user).values()) {
			if (!"CANCELLATION".equals(o.get("status").getAsString())) {
				left = left.subtract(o.get("amount").getAsBigDecimal());
			}
		}
		return left;
	}

	private static void setStatus(JsonObject o, String status) {
		Map<String, String> names = Map.of("PENDING", "待处理", "MAKED_OUT", "已开票", "DELIVERIED", "已寄出",
				"FINISHED", "已签收", "CANCELLATION", "已作废");
		o.addProperty("status", status);
		o.addProperty("friendlyStatusName", names.get(status));
	}

	/** Posted: page (from 0). data (InvoiceParser): {"remain", "invoiceList"}: newest first, INVOICE_PAGE a page. */
	private String invoiceList(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		List<JsonObject> mine = new ArrayList<>(invoicesOf(user).values());
		int from = (int) Math.max(0, BackendServer.toLong(req.field("page"), 0) * INVOICE_PAGE);
		JsonArray list = new JsonArray();
		for (int i = mine.size() - 1 - from; i >= 0 && list.size() < INVOICE_PAGE; i--) {
			list.add(mine.get(i));
		}
		JsonObject data = new JsonObject();
		data.addProperty("remain", remain(user).intValue());
		data.add("invoiceList", list);
		return ok("", data);
	}

	/**
	 * Posted (InvoiceSubmitJob, OrderSubmitJob): amount, type (PERSON or COMPANY), title, receiver,
	 * address, mobile, zipcode, deliveryWay, invoiceContent, demo; an update also uuid (a pending
	 * invoice). The amount must be positive and within what is left; data: what is left after it.
	 */
	private String saveInvoice(BackendServer.Request req, boolean update) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = update ? invoicesOf(user).get(req.text("uuid")) : new JsonObject();
		if (o == null || (update && !"PENDING".equals(o.get("status").getAsString()))) {
			return error("发票不存在或已开出，不能修改");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.text("amount"));
		} catch (NumberFormatException e) {
			return error("请输入发票金额");
		}
		BigDecimal left = remain(user).add(update ? o.get("amount").getAsBigDecimal() : BigDecimal.ZERO);
		if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
			return error("发票金额须大于0且不超过可开额度" + left.toPlainString() + "元");
		}
		if (req.text("title").isEmpty() || req.text("receiver").isEmpty() || req.text("address").isEmpty()
				|| req.text("mobile").isEmpty()) {
			return error("请填写发票抬头和收件信息");
		}
		if (!update) {
			long id = nextId++;
			o.addProperty("id", String.valueOf(id));
			o.addProperty("createdDate", time(System.currentTimeMillis()));
			setStatus(o, "PENDING");
			invoicesOf(user).put(String.valueOf(id), o);
		}
		o.addProperty("amount", amount);
		o.addProperty("type", req.text("type"));
		o.addProperty("invoiceTitle", req.text("title"));
		o.addProperty("reqName", req.text("receiver"));
		o.addProperty("reqAddress", req.text("address"));
		o.addProperty("reqMobile", req.text("mobile"));
		o.addProperty("reqPostcode", req.text("zipcode"));
		o.addProperty("deliveryWay", (int) BackendServer.toLong(req.field("deliveryWay"), 1));
		o.addProperty("invoiceContentName", "1".equals(req.text("invoiceContent")) ? "服务费" : "运输服务费");
		o.addProperty("demo", req.text("demo"));
		return ok(update ? "发票已修改" : "发票申请已提交", new JsonPrimitive(remain(user).toPlainString()));
	}

	/** Posted: uuid. Cancels a pending invoice; data: what is left to invoice after it. */
	private String cancelInvoice(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = invoicesOf(user).get(req.text("uuid"));
		if (o == null || !"PENDING".equals(o.get("status").getAsString())) {
			return error("只有待处理的发票可以取消");
		}
		setStatus(o, "CANCELLATION");
		return ok("发票已取消", new JsonPrimitive(remain(user).toPlainString()));
	}

	/** Posted: uuid. Signs for an invoice that was posted. */
	private String finishInvoice(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = invoicesOf(user).get(req.text("uuid"));
		if (o == null || !"DELIVERIED".equals(o.get("status").getAsString())) {
			return error("只有已寄出的发票可以签收");
		}
		setStatus(o, "FINISHED");
		return ok("发票已签收", null);
	}
}

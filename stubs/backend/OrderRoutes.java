// Stand-in paths for orders after placing: my tasks by status and page, search, detail, cancel, delete, courier trail, rating, complaint, file upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

final class OrderRoutes {
	/** Orders per page when the app sends no pagesize (search). */
	static final int PAGE_SIZE = 20;
	/** Points of a courier's leg; each trail request moves the courier one point on. */
	static final int LEG_POINTS = 10;

	private final BackendServer s;
	/** Rating tags, by id (RatingLabelsJob reads id and name). */
	private final Map<String, String> ratingLabels = new LinkedHashMap<>();
	/** Complaint objects: id -> name, and their reasons: id -> {object id, reason, imgType}. */
	private final Map<Long, String> complainObjects = new LinkedHashMap<>();
	private final Map<Long, Object[]> complainReasons = new LinkedHashMap<>();
	/** Trail points served so far, by order number. */
	private final Map<String, Integer> trailSteps = new HashMap<>();
	/** Relative paths of the files uploaded. */
	private final Set<String> uploads = new LinkedHashSet<>();

	private OrderRoutes(BackendServer s) {
		this.s = s;
		ratingLabels.put("1", "准时送达");
		ratingLabels.put("2", "态度热情");
		ratingLabels.put("3", "物品完好");
		ratingLabels.put("4", "送达慢");
		complainObjects.put(1L, "快递员");
		complainObjects.put(2L, "平台");
		complainReasons.put(11L, new Object[] {1L, "取件时间长", 0});
		complainReasons.put(12L, new Object[] {1L, "物品损坏", 1});
		complainReasons.put(21L, new Object[] {2L, "费用有误", 0});
	}

	static void register(BackendServer s) {
		OrderRoutes r = new OrderRoutes(s);
		s.route("/app/task/mytasks", r::myTasks);
		s.route("/app/task/taskDetail", r::taskDetail);
		s.route("/app/task/canceltask", r::cancel);
		s.route("/app/rating/freeCouries", r::delete);
		s.route("/app/task/findTaskLocation", r::trail);
		s.route("/app/rating/lable", r::ratingLabels);
		s.route("/app/rating/ratingPost", r::ratingPost);
		s.route("/app/task/findTaskRatingCount", r::ratingCount);
		s.route("/app/complians/complainLable", r::complainLabels);
		s.route("/app/complians/complainPost", r::complainPost);
		s.route("/app/merchant/uploadImg", r::upload);
	}

	// ---- rules on the held order ----

	static int status(JsonObject o) {
		return o.has("status") ? o.get("status").getAsInt() : 15;
	}

	static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	static boolean finished(JsonObject o) {
		return status(o) == 60 || status(o) == 62;
	}

	static boolean rated(JsonObject o) {
		return o.has("ratingStars");
	}

	/** A courier has grabbed it: from 30 (已抢单) up to a finished order. */
	static boolean hasCourier(JsonObject o) {
		return status(o) >= 30 && status(o) <= 62;
	}

	/** Whether the order is listed under the app's OrderFilter name. */
	static boolean matches(JsonObject o, String filter, String keyword) {
		int st = status(o);
		switch (filter) {
			case "PEND":
				return st == 20 || st == 21;
			case "PICKUP":
				return st == 30;
			case "PICKUPED":
				return st == 44;
			case "RATING":
				return finished(o) && !rated(o);
			case "ABORTED":
				return st == 0 || st == 64;
			case "SEARCH":
				for (String field : new String[] {"orderNumber", "fromName", "fromMobile", "toName", "toMobile",
						"goodsName", "fromAdddress", "toAdddress"}) {
					if (!keyword.isEmpty() && text(o, field).contains(keyword)) {
						return true;
					}
				}
				return false;
			default:
				return true;
		}
	}

	/** The user's order of that number, or null. */
	private JsonObject ownOrder(BackendServer.User user, String number) {
		JsonObject o = s.order(number);
		return o != null && user.mobile.equals(text(o, "mobile")) ? o : null;
	}

	static double num(JsonObject o, String name) {
		try {
			return Double.parseDouble(text(o, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The order as OrderParser reads it (amounts in fen, dates as millisecond strings). */
	JsonObject orderJson(JsonObject o) {
		String number = text(o, "orderNumber");
		int st = status(o);
		String created = text(o, "createTime");
		JsonObject task = new JsonObject();
		task.addProperty("orderNumber", number);
		for (String f : new String[] {"fromAdddress", "fromCity", "fromMobile", "fromName", "goodsName", "toAdddress",
				"toCity", "toMobile", "toName"}) {
			task.addProperty(f, text(o, f));
		}
		task.addProperty("fromAddrDetail", text(o, "fromDetailAdddress"));
		task.addProperty("toAddrDetail", text(o, "toDetailAdddress"));
		task.addProperty("fromLatitude", num(o, "fromLatitude"));
		task.addProperty("fromLongitude", num(o, "fromLongitude"));
		task.addProperty("toLatitude", num(o, "toLatitude"));
		task.addProperty("toLongitude", num(o, "toLongitude"));
		task.addProperty("pickupPassword", number.length() > 4 ? number.substring(number.length() - 4) : number);
		task.addProperty("createdDate", created);
		task.addProperty("status", st);
		JsonArray tasks = new JsonArray();
		tasks.add(task);

		JsonObject d = new JsonObject();
		d.addProperty("user", text(o, "mobile"));
		d.addProperty("orderNumber", number);
		d.addProperty("orderType", 0);
		d.addProperty("fromCity", text(o, "fromCity"));
		d.addProperty("status", st);
		d.addProperty("isBlack", text(o, "isBlack").equals("1") ? 1 : 0);
		d.addProperty("createDate", created);
		d.addProperty("payDate", o.has("paid") && o.get("paid").getAsBoolean() ? created : "");
		d.addProperty("distance", Math.round(PlaceRoutes.distanceKm(num(o, "fromLatitude"), num(o, "fromLongitude"),
				num(o, "toLatitude"), num(o, "toLongitude")) * 1000));
		d.addProperty("goodsName", text(o, "goodsName"));
		d.addProperty("travelWay", (long) num(o, "travelWay"));
		d.add("taskList", tasks);
		JsonObject payment = new JsonObject();
		payment.addProperty("totalAmount", o.has("amount") ? new BigDecimal(text(o, "amount")).movePointRight(2).intValue() : 0);
		payment.addProperty("paymentType", 2);
		d.add("payment", payment);
		d.addProperty("rankedCouries", rated(o));
		d.addProperty("complainCouries", o.has("complaint"));
		d.addProperty("abortActionFlag", st == 15 || st == 20 || st == 21 || st == 30);
		if (hasCourier(o)) {
			d.add("couriers", courier(number));
		}
		if (rated(o)) {
			JsonObject record = new JsonObject();
			record.addProperty("starGrade", o.get("ratingStars").getAsInt());
			record.addProperty("content", text(o, "ratingContent"));
			JsonObject dto = new JsonObject();
			dto.add("carrierRankRecord", record);
			d.add("carrierRankRecordDto", dto);
		}
		d.add("orderSchedules", schedules(o));
		return d;
	}

	/** The courier of a grabbed order: an id and mobile made from its number. */
	static JsonObject courier(String number) {
		String digits = number.replaceAll("\\D", "");
		JsonObject c = new JsonObject();
		c.addProperty("ssUser", "C" + digits);
		c.addProperty("ssUserMobile", "139" + String.format("%08d", Long.parseLong("0" + digits) % 100000000L));
		c.addProperty("ssStarGrade", 5);
		c.addProperty("serviceCount", digits.length() * 10);
		return c;
	}

	/** The timeline: one entry per step the order has passed, ending in its current status. */
	private JsonArray schedules(JsonObject o) {
		int st = status(o);
		JsonArray list = new JsonArray();
		int[] steps = st == 0 ? new int[] {15, 0} : st == 64 ? new int[] {15, 20, 64} : new int[] {15, 20, 30, 44, 60};
		for (int step : steps) {
			if (st != 0 && st != 64 && step > st) {
				break;
			}
			JsonObject e = new JsonObject();
			e.addProperty("scheduleTitle", statusText(step));
			e.addProperty("scheduleDes", "");
			e.addProperty("status", step);
			e.addProperty("scheduleIcon", 0);
			e.addProperty("scheduleTime", text(o, "createTime"));
			e.addProperty("call", false);
			list.add(e);
		}
		return list;
	}

	/** Status texts, as OrderStatusText shows them. */
	static String statusText(int status) {
		switch (status) {
			case 0: return "已关闭";
			case 15: return "待支付";
			case 20: return "待抢单";
			case 30: return "已抢单";
			case 44: return "已取件";
			case 60: return "已完成";
			default: return "已取消";
		}
	}

	// ---- handlers ----

	/**
	 * Posted: index (page from 0), pagesize, taskListType (an OrderFilter name), searchField (SEARCH).
	 * data: that page of the user's orders of the filter, newest first (OrderParser).
	 */
	private String myTasks(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		String filter = req.text("taskListType");
		String keyword = req.text("searchField");
		if (filter.equals("SEARCH") && keyword.isEmpty()) {
			return error("请输入关键字");
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject o : s.orders.values()) {
			if (user.mobile.equals(text(o, "mobile")) && matches(o, filter, keyword)) {
				mine.add(0, o);
			}
		}
		int size = (int) BackendServer.toLong(req.field("pagesize"), PAGE_SIZE);
		size = size > 0 ? size : PAGE_SIZE;
		int from = (int) Math.max(0, BackendServer.toLong(req.field("index"), 0)) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			page.add(orderJson(mine.get(i)));
		}
		return ok("", page);
	}

	/** Posted: orderNumber. data: the order (OrderParser.parseOrder). */
	private String taskDetail(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("orderNumber"));
		return o == null ? error("订单不存在") : ok("", orderJson(o));
	}

	/**
	 * Posted: tasknumber, optional abortReason. Unpaid orders close (0), waiting ones cancel (64); a
	 * grabbed one needs a reason: without it the reply is ER with the rules {"type", "title",
	 * "content"} for the app to ask; a picked-up or finished one cannot be cancelled.
	 */
	private String cancel(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("tasknumber"));
		if (o == null) {
			return error("订单不存在");
		}
		int st = status(o);
		if (st == 30 && req.text("abortReason").isEmpty()) {
			JsonObject rules = new JsonObject();
			rules.addProperty("type", 0);
			rules.addProperty("title", "快递员已抢单，确定取消订单吗？");
			rules.addProperty("content", "快递员抢单后取消，订单金额的20%将补偿给快递员");
			return BackendServer.error("快递员已抢单", rules);
		}
		if (st != 15 && st != 20 && st != 21 && st != 30) {
			return error("订单当前状态不能取消");
		}
		o.addProperty("status", st == 15 ? 0 : 64);
		if (!req.text("abortReason").isEmpty()) {
			o.addProperty("abortReason", req.text("abortReason"));
		}
		return ok(st == 15 ? "订单已关闭" : "订单已取消", null);
	}

	/** Posted: orderNumber. Removes a finished, closed or cancelled order of the user. */
	private String delete(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("orderNumber"));
		if (o == null) {
			return error("订单不存在");
		}
		int st = status(o);
		if (st != 0 && st != 60 && st != 62 && st != 64) {
			return error("订单进行中，不能删除");
		}
		s.orders.remove(req.text("orderNumber"));
		return ok("订单已删除", null);
	}

	/**
	 * Posted: taskNumber, messagerId (the courier). data: [{"lat", "lng", "date"}] the courier's points
	 * so far on its leg (to the sender before pickup, then to the receiver); each request moves it on.
	 */
	private String trail(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("taskNumber"));
		if (o == null || !hasCourier(o) || finished(o)) {
			return error("订单没有配送中的快递员");
		}
		if (!courier(text(o, "orderNumber")).get("ssUser").getAsString().equals(req.text("messagerId"))) {
			return error("快递员不符");
		}
		double fromLat = num(o, "fromLatitude");
		double fromLng = num(o, "fromLongitude");
		boolean toSender = status(o) < 44;
		double startLat = toSender ? fromLat + 0.02 : fromLat;
		double startLng = toSender ? fromLng + 0.02 : fromLng;
		double endLat = toSender ? fromLat : num(o, "toLatitude");
		double endLng = toSender ? fromLng : num(o, "toLongitude");
		String key = text(o, "orderNumber") + (toSender ? "/0" : "/1");
		int steps = Math.min(LEG_POINTS, trailSteps.getOrDefault(key, 0) + 1);
		trailSteps.put(key, steps);
		JsonArray points = new JsonArray();
		for (int i = 0; i < steps; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("lat", startLat + (endLat - startLat) * i / (LEG_POINTS - 1));
			p.addProperty("lng", startLng + (endLng - startLng) * i / (LEG_POINTS - 1));
			p.addProperty("date", String.valueOf(System.currentTimeMillis()));
			points.add(p);
		}
		return ok("", points);
	}

	/** data: [{"id", "name"}] the rating tags held (IdNameListParser). */
	private String ratingLabels(BackendServer.Request req) {
		JsonArray list = new JsonArray();
		ratingLabels.forEach((id, name) -> {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("name", name);
			list.add(o);
		});
		return ok("", list);
	}

	/**
	 * Posted: taskNumber, rating_number (stars, 1 to 5), rating_lable (tag ids joined by ","),
	 * rating_content, isBlack ("1" or "0"). Rates a finished order once; kept on the order.
	 */
	private String ratingPost(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("taskNumber"));
		if (o == null) {
			return error("订单不存在");
		}
		if (!finished(o)) {
			return error("订单未完成，不能评价");
		}
		if (rated(o)) {
			return error("该订单已评价");
		}
		double stars;
		try {
			stars = Double.parseDouble(req.text("rating_number"));
		} catch (NumberFormatException e) {
			stars = 0;
		}
		if (stars < 1 || stars > 5) {
			return error("请为快递员评分");
		}
		JsonArray labels = new JsonArray();
		for (String id : req.text("rating_lable").split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			if (!ratingLabels.containsKey(id)) {
				return error("评价标签不存在");
			}
			labels.add(ratingLabels.get(id));
		}
		o.addProperty("ratingStars", (int) Math.round(stars));
		o.add("ratingLabels", labels);
		o.addProperty("ratingContent", req.text("rating_content"));
		o.addProperty("isBlack", "1".equals(req.text("isBlack")) ? "1" : "0");
		return ok("评价成功", null);
	}

	/** data: how many of the user's finished orders wait for a rating. */
	private String ratingCount(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		int count = 0;
		for (JsonObject o : s.orders.values()) {
			if (user.mobile.equals(text(o, "mobile")) && matches(o, "RATING", "")) {
				count++;
			}
		}
		return ok("", new JsonPrimitive(count));
	}

	/**
	 * Posted: orderNumber. data: [{"id", "pid", "name", "ticketReasons": [{"id", "pid", "reason",
	 * "imgType", "needContact"}]}] (TicketCategoryParser); the courier is offered only once one grabbed it.
	 */
	private String complainLabels(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject order = ownOrder(user, req.text("orderNumber"));
		if (order == null) {
			return error("订单不存在");
		}
		JsonArray list = new JsonArray();
		complainObjects.forEach((id, name) -> {
			if (id == 1L && !hasCourier(order)) {
				return;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("pid", 0);
			o.addProperty("name", name);
			JsonArray reasons = new JsonArray();
			complainReasons.forEach((rid, r) -> {
				if (r[0].equals(id)) {
					JsonObject e = new JsonObject();
					e.addProperty("id", rid);
					e.addProperty("pid", id);
					e.addProperty("reason", (String) r[1]);
					e.addProperty("imgType", (Integer) r[2]);
					e.addProperty("needContact", true);
					reasons.add(e);
				}
			});
			o.add("ticketReasons", reasons);
			list.add(o);
		});
		return ok("", list);
	}

	/**
	 * Posted: orderNumber, mark, mobile, imgurls (uploaded paths each ended by ","), inNeedContact,
	 * qaQroupId1 (the object's pid), qaQroupId2 (object id), qaQroupId3 (reason id). One complaint
	 * per order, kept on it; a reason needing a picture needs an uploaded one.
	 */
	private String complainPost(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		JsonObject o = ownOrder(user, req.text("orderNumber"));
		if (o == null) {
			return error("订单不存在");
		}
		if (o.has("complaint")) {
			return error("该订单已投诉");
		}
		long objectId = BackendServer.toLong(req.field("qaQroupId2"), -1);
		Object[] reason = complainReasons.get(BackendServer.toLong(req.field("qaQroupId3"), -1));
		if (!complainObjects.containsKey(objectId) || reason == null || !reason[0].equals(objectId)) {
			return error("请选择投诉原因");
		}
		if (req.text("mark").isEmpty()) {
			return error("请填写投诉内容");
		}
		JsonArray images = new JsonArray();
		for (String url : req.text("imgurls").split(",")) {
			if (url.isEmpty()) {
				continue;
			}
			if (!uploads.contains(url)) {
				return error("图片未上传");
			}
			images.add(url);
		}
		if ((Integer) reason[2] == 1 && images.size() == 0) {
			return error("请上传图片");
		}
		JsonObject c = new JsonObject();
		c.addProperty("object", complainObjects.get(objectId));
		c.addProperty("reason", (String) reason[1]);
		c.addProperty("mark", req.text("mark"));
		c.addProperty("mobile", req.text("mobile"));
		c.addProperty("needContact", "1".equals(req.text("inNeedContact")));
		c.add("images", images);
		o.add("complaint", c);
		return ok("投诉已提交", null);
	}

	/**
	 * Multipart: the file part "upload-file" (its file name, see BackendServer.readForm) and
	 * uploadFrom. data: {"relativePath"} under which the file is kept.
	 */
	private String upload(BackendServer.Request req) {
		String name = req.text("upload-file");
		if (name.isEmpty()) {
			return error("请选择上传的文件");
		}
		String path = "upload/" + (req.text("uploadFrom").isEmpty() ? "0" : req.text("uploadFrom")) + "/"
				+ (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		uploads.add(path);
		JsonObject data = new JsonObject();
		data.addProperty("relativePath", path);
		return ok("", data);
	}
}

// Stand-in paths for placing an order: price by distance and weight, place, addresses, banners, couriers, an order's coupon.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

final class PlaceRoutes {
	/** Price rule, in fen: 10 yuan for the first 3 km and 5 kg, 2 yuan per started km and per kg over those. */
	static final int BASE_FEE = 1000;
	static final int PER_KM = 200;
	static final int PER_KG = 200;
	static final int BASE_KM = 3;
	static final int BASE_KG = 5;
	/** The app's status code of a placed order not yet paid (OrderStatusText: 15 "待支付"). */
	static final int STATUS_UNPAID = 15;

	private final BackendServer s;
	/** Weight (kg) last priced for each task number that calculate handed out. */
	private final Map<String, Integer> weights = new HashMap<>();
	private long nextDraft = 1;

	private PlaceRoutes(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		PlaceRoutes r = new PlaceRoutes(s);
		s.route("/app/task/calculate", r::calculate);
		s.route("/app/task/place", r::place);
		s.route("/app/task/address/latest", r::latestAddresses);
	}

	/** Great-circle distance in km, one decimal. */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
	}

	static int kmFee(double km) {
		return PER_KM * (int) Math.max(0, Math.ceil(km) - BASE_KM);
	}

	static int kgFee(int kg) {
		return PER_KG * Math.max(0, kg - BASE_KG);
	}

	private static double number(BackendServer.Request req, String name) {
		try {
			return Double.parseDouble(req.text(name));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Posted: taskNumber (empty the first time), city, weight, fromAddress, toAddress, from_lat,
	 * from_lng, to_lat, to_lng, taskStatus, appointmentDate, optional precompuflag. data as
	 * PriceParser reads it; totalAmount and fees in fen.
	 */
	private String calculate(BackendServer.Request req) {
		if (req.text("fromAddress").isEmpty() || req.text("toAddress").isEmpty()) {
			return error("请输入寄件人和收件人地址");
		}
		double km = distanceKm(number(req, "from_lat"), number(req, "from_lng"), number(req, "to_lat"), number(req, "to_lng"));
		int kg = (int) BackendServer.toLong(req.text("weight"), BASE_KG);
		if (Double.isNaN(km)) {
			return error("地址坐标有误");
		}
		String number = req.text("taskNumber");
		if (number.isEmpty() || "null".equals(number)) {
			number = "T" + (900000 + nextDraft++);
		}
		weights.put(number, kg);
		JsonArray fees = new JsonArray();
		fees.add(fee(BASE_FEE, "起步价"));
		fees.add(fee(kmFee(km), "里程费"));
		fees.add(fee(kgFee(kg), "超重费"));
		JsonObject data = new JsonObject();
		data.addProperty("tasknumber", number);
		data.addProperty("totalAmount", BASE_FEE + kmFee(km) + kgFee(kg));
		data.addProperty("distance", String.valueOf(km));
		data.add("feeInfoList", fees);
		return ok("", data);
	}

	private static JsonObject fee(int fen, String des) {
		JsonObject o = new JsonObject();
		o.addProperty("fee", fen);
		o.addProperty("des", des);
		return o;
	}

	/**
	 * Posted as PlaceTaskJob sends it (taskNumber from calculate, from/to addresses, names, mobiles
	 * and coordinates, goodsName, demo, addition...). Stores the order under that task number with
	 * amount (yuan, price again from distance and the weight priced for it, plus the add-on), status
	 * and paid; data: {"tasknumber", "balance"} (balance in fen).
	 */
	private String place(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		if (req.text("fromMobile").isEmpty() || req.text("toMobile").isEmpty()) {
			return error("请输入寄件人和收件人手机号码");
		}
		String draft = req.text("taskNumber");
		Integer kg = weights.remove(draft);
		if (kg == null) {
			return error("请先计算费用");
		}
		double km = distanceKm(number(req, "fromLatitude"), number(req, "fromLongitude"),
				number(req, "toLatitude"), number(req, "toLongitude"));
		int fen = BASE_FEE + kmFee(km) + kgFee(kg) + (int) BackendServer.toLong(req.text("addition"), 0);
		String number = s.addOrder(user.mobile, req.form());
		// The order keeps the number that calculate handed out, which the app pays and shows by.
		JsonObject order = s.orders.remove(number);
		order.addProperty("orderNumber", draft);
		order.addProperty("amount", new BigDecimal(fen).movePointLeft(2).toPlainString());
		order.addProperty("status", STATUS_UNPAID);
		order.addProperty("paid", false);
		s.orders.put(draft, order);
		JsonObject data = new JsonObject();
		data.addProperty("tasknumber", draft);
		data.addProperty("balance", user.balance.movePointRight(2).intValue());
		return ok("", data);
	}

	/**
	 * Posted: pagesize (the page index, 10 a page), optional city, type ("01" senders, "02"
	 * receivers). data: the logged-in user's distinct addresses of that side from their placed
	 * orders, newest first, as AddressParser reads them.
	 */
	private String latestAddresses(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		String side = "02".equals(req.text("type")) ? "to" : "from";
		String city = req.text("city");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject order : s.orders.values()) {
			if (user.mobile.equals(OrderRoutes.text(order, "mobile"))) {
				mine.add(order);
			}
		}
		Collections.reverse(mine);
		JsonArray all = new JsonArray();
		HashSet<String> seen = new HashSet<>();
		for (JsonObject order : mine) {
			// PlaceTaskJob posts the receiver's city as toCity, the sender's as fromCity.
			String orderCity = OrderRoutes.text(order, side + "City");
			String address = OrderRoutes.text(order, side + "Adddress");
			String tail = OrderRoutes.text(order, side + "DetailAdddress");
			if ((!city.isEmpty() && !city.equals(orderCity)) || !seen.add(address + "|" + tail)) {
				continue;
			}
			JsonObject location = new JsonObject();
			location.addProperty("latitude", OrderRoutes.num(order, side + "Latitude"));
			location.addProperty("longitude", OrderRoutes.num(order, side + "Longitude"));
			JsonObject item = new JsonObject();
			item.addProperty("city", orderCity);
			item.addProperty("address", address);
			item.addProperty("addressTail", tail);
			item.addProperty("name", OrderRoutes.text(order, side + "Name"));
			item.addProperty("mobile", OrderRoutes.text(order, side + "Mobile"));
			item.addProperty("type", req.text("type"));
			item.add("location", location);
			all.add(item);
		}
		int page = (int) BackendServer.toLong(req.text("pagesize"), 0);
		JsonArray data = new JsonArray();
		for (int i = page * 10; i < all.size() && i < page * 10 + 10; i++) {
			data.add(all.get(i));
		}
		return ok("", data);
	}

}

// Stand-in path for paying an order: from the balance, or the pay info a payment app (Alipay, WeChat, UnionPay) takes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

final class PayRoutes {
	/** The app's status code of a paid order waiting for a courier (OrderStatusText: 20 "待抢单"). */
	static final int STATUS_PAID = 20;

	private final BackendServer s;

	private PayRoutes(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		PayRoutes r = new PayRoutes(s);
		s.route("/app/task/paytask", r::payTask);
	}

	static int fen(BigDecimal yuan) {
		return yuan.movePointRight(2).intValue();
	}

	/**
	 * Posted: taskNumber, totalbalance (the balance the app shows, fen), useBalance (1: the balance
	 * pays what it can), agent (a PayType name), paymentType. The payable is the order's amount less
	 * its couponAmount (fen). BALANCE_PAY and COUPON_PAY settle at once when nothing is left to pay:
	 * the balance is charged (a CONSUME transaction) and the order marked paid; otherwise ER with errType 2 and the real
	 * balance (ErrorParser's PriceRecord). A payment app's agent gets in data.data the pay info for
	 * the rest; the order stays unpaid until the payment app pays.
	 */
	private String payTask(BackendServer.Request req) {
		BackendServer.User user = s.userOf(req);
		if (user == null) {
			return error("请先登录");
		}
		String number = req.text("taskNumber");
		JsonObject order = s.order(number);
		if (order == null || !user.mobile.equals(order.get("mobile").getAsString())) {
			return error("订单不存在");
		}
		if (order.has("paid") && order.get("paid").getAsBoolean()) {
			return error("订单已支付");
		}
		BigDecimal amount = order.has("amount") ? new BigDecimal(order.get("amount").getAsString()) : BigDecimal.ZERO;
		BigDecimal coupon = new BigDecimal(BackendServer.toLong(order.has("couponAmount") ? order.get("couponAmount").getAsString() : "", 0)).movePointLeft(2);
		BigDecimal payable = amount.subtract(coupon).max(BigDecimal.ZERO);
		BigDecimal fromBalance = "1".equals(req.text("useBalance")) ? user.balance.max(BigDecimal.ZERO).min(payable) : BigDecimal.ZERO;
		BigDecimal rest = payable.subtract(fromBalance);
		String agent = req.text("agent");
		JsonObject data = new JsonObject();
		data.addProperty("taskNumber", number);
		if (agent.equals("BALANCE_PAY") || agent.equals("COUPON_PAY")) {
			if (rest.signum() > 0) {
				data.addProperty("errType", 2);
				data.addProperty("tasknumber", number);
				data.addProperty("balance", fen(user.balance));
				data.addProperty("msg", "余额不足，还需支付" + rest.toPlainString() + "元");
				return error("余额不足", data);
			}
			user.balance = user.balance.subtract(fromBalance);
			order.addProperty("paid", true);
			order.addProperty("status", STATUS_PAID);
			order.addProperty("balanceAmount", fen(fromBalance));
			AccountRoutes.of(s).addTransaction(user.mobile, "CONSUME", fen(fromBalance), "订单支付", number);
			data.addProperty("balance", fen(user.balance));
			return ok("支付成功", data);
		}
		if (rest.signum() <= 0) {
			return error("无需在线支付，请使用余额支付");
		}
		String tradeNo = number + "-" + fen(rest);
		JsonObject info = new JsonObject();
		switch (agent) {
			case "ALIPAY_WS":
				info.addProperty("queryString", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + number
						+ "\"&total_fee=\"" + rest.toPlainString() + "\"");
				info.addProperty("sign", BackendServer.md5Hex(info.get("queryString").getAsString()));
				break;
			case "WEIXIN_APP":
				JsonObject wx = new JsonObject();
				wx.addProperty("appid", "wx-standin");
				wx.addProperty("partnerid", "standin");
				wx.addProperty("prepayid", tradeNo);
				wx.addProperty("package", "Sign=WXPay");
				wx.addProperty("noncestr", BackendServer.md5Hex(tradeNo).substring(0, 16));
				wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				wx.addProperty("sign", BackendServer.md5Hex(wx.toString()));
				info.addProperty("data", wx.toString());
				break;
			case "UPMP":
				info.addProperty("tn", tradeNo);
				break;
			default:
				return error("不支持的支付方式");
		}
		JsonArray list = new JsonArray();
		list.add(info);
		data.addProperty("balance", fen(user.balance));
		data.add("data", list);
		return ok("", data);
	}
}

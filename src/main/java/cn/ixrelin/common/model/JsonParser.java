/*
 * Converts JSON array text from the server into raw ArrayLists of PaymentVo, RefundRecord or
 * RefundDetail objects. Each public method casts its argument to String and parses it as a
 * JSONArray. It then hands each element to a matching private parser, which copies whatever keys
 * it finds into a new object. An element whose parser fails is dropped, but a failure at array
 * level makes the whole result null. Callers must therefore tell null (failure) apart from an
 * empty list (empty input or no elements).
 */
package cn.ixrelin.common.model;

import android.text.TextUtils;

import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.model.PaymentVo;
import cn.ixrelin.model.RefundDetail;
import cn.ixrelin.model.RefundRecord;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Copies only the keys that are present, so absent keys leave the new object's defaults. Any
	 * getter failure, or a null record, returns null, and the caller then skips this element.
	 */
	private  PaymentVo parseOrder(JSONObject rec) {
		PaymentVo vo = new PaymentVo();
		try {
			if (rec.has("createTime")) {
				vo.setCreateTime(rec.getString("createTime"));
			}
			if (rec.has("couponInfo")) {
				vo.setCouponInfo(rec.getString("couponInfo"));
			}
			if (rec.has("payInfo")) {
				vo.setPayInfo(rec.getString("payInfo"));
			}
			if (rec.has("transId")) {
				vo.setTransId(rec.getString("transId"));
			}
		} catch (Exception e) {
			vo = null;
		}

		return vo;

	}

	private  RefundRecord parseBalanceItem(JSONObject rec) {
		RefundRecord vo = new RefundRecord();
		try {
			if (rec.has("createTime")) {
				// createTime is read here as a numeric epoch-millisecond value and turned into
				// text by DateUtil.formatDate, while the other two parsers copy it as a string.
				vo.setCreateTime(DateUtil.formatDate(new Date(rec.getLong("createTime"))));
			}
			if (rec.has("amount")) {
				vo.setAmount(rec.getInt("amount"));
			}
			if (rec.has("description")) {
				vo.setDescription(rec.getString("description"));
			}
			if (rec.has("id")) {
				vo.setId(rec.getLong("id"));
			}
		} catch (Exception e) {
			vo = null;
		}

		return vo;

	}

	private  RefundDetail parseTransaction(JSONObject rec) {
		RefundDetail vo = new RefundDetail();
		try {
			if (rec.has("createTime")) {
				vo.setCreateTime(rec.getString("createTime"));
			}
			if (rec.has("transId")) {
				vo.setTransId(rec.getString("transId"));
			}
			if (rec.has("amount")) {
				vo.setAmount(rec.getInt("amount"));
			}
			if (rec.has("description")) {
				vo.setDescription(rec.getString("description"));
			}
			if (rec.has("id")) {
				vo.setId(rec.getLong("id"));
			}
		} catch (Exception e) {
			vo = null;
		}

		return vo;

	}

	public  ArrayList parseOrders(Object jsonOrderArray) {
		ArrayList orders = null;
		try {
			String orderArray = (String) jsonOrderArray;
			orders = new ArrayList();
			// Null or empty text skips parsing and returns the empty list created just above.
			if (!TextUtils.isEmpty(orderArray)) {
				JSONArray arr = new JSONArray(orderArray);
				if (arr.length() > 0) {
					int size = arr.length();
					for (int i = 0; i < size; i++) {
						// Elements must be JSON objects. For input [{...}, 5] the cast of 5 throws
						// ClassCastException, which reaches the outer catch and makes the whole
						// result null instead of skipping that one element.
						PaymentVo vo = this
								.parseOrder((JSONObject) arr.opt(i));
						if (vo != null) {
							orders.add(vo);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			orders = null;
		}

		return orders;

	}

	public  ArrayList parseBalanceItems(Object jsonOrderArray) {
		ArrayList items = null;
		try {
			String orderArray = (String) jsonOrderArray;
			items = new ArrayList();
			if (!TextUtils.isEmpty(orderArray)) {
				JSONArray arr = new JSONArray(orderArray);
				if (arr.length() > 0) {
					int size = arr.length();
					for (int i = 0; i < size; i++) {
						RefundRecord vo = this
								.parseBalanceItem((JSONObject) arr.opt(i));
						if (vo != null) {
							items.add(vo);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			items = null;
		}

		return items;

	}

	public  ArrayList parseTransactions(Object jsonOrderArray) {
		ArrayList items = null;
		try {
			String orderArray = (String) jsonOrderArray;
			items = new ArrayList();
			if (!TextUtils.isEmpty(orderArray)) {
				JSONArray arr = new JSONArray(orderArray);
				if (arr.length() > 0) {
					int size = arr.length();
					for (int i = 0; i < size; i++) {
						RefundDetail vo = this
								.parseTransaction((JSONObject) arr.opt(i));
						if (vo != null) {
							items.add(vo);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			items = null;
		}

		return items;

	}
}

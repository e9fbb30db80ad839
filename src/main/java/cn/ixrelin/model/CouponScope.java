/*
 * Enumerates three coupon scopes, each with an int code 0, 1 or 2 and a label; neither field has a
 * getter.
 */
package cn.ixrelin.model;

public enum CouponScope {

	/***
	 * 有指定订单的优惠卷
	 */
	BINDORDER(0, "有相关订单优惠券"),
	/***
	 * 无指定订单的优惠卷
	 */
	NULLORDER(1, "无相关订单优惠券"),
	/***
	 * 已过期优惠券
	 */
	EXPIRECOUPON(2, "过期优惠券");
	
	private String label;
	private int code;
	
	private CouponScope(int code, String label) {
		this.code = code;
		this.label = label;
	}
}

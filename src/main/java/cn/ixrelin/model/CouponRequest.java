package cn.ixrelin.model;

import java.math.BigDecimal;

/**
 * A new request starts valid but neither enabled nor selected. Its type starts at 1, equal to the
 * code of ReduceType.COUPON.
 */
public class CouponRequest {
	private String couponName;
	/**
	 * discount is a BigDecimal, so it keeps the scale it was set with. Compare with compareTo,
	 * since equals treats 1.0 and 1.00 as different.
	 */
	private BigDecimal discount;
	/***
	 * 使用条件
	 */
	private String remark;
	private String orderNo;
	private String description;
	/**
	 * limit, minAmount and usedCount are ints that read as 0 until set. The setters do not reject
	 * negative values.
	 */
	private int limit;
	private int minAmount;
	/**
	 * expireTime is kept as text exactly as set; nothing here parses or compares it.
	 */
	private String expireTime;
	private String scope;
	/**
	 * 已使用数量
	 */
	private int usedCount;
	/***
	 * 抵用券类型 
	 */
	private int type = 1;
	/***
	 * 是否能使用
	 */
	private boolean enabled = false;
	/***
	 * 是否有效
	 */
	private boolean valid = true;
	/***
	 *是否已选
	 */
	private boolean selected = false;
	
	/**
	 * @return the minAmount
	 */
	public int getMinAmount() {
		return minAmount;
	}
	/**
	 * @param minAmount the minAmount to set
	 */
	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}
	/**
	 * @param scope the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * @param usedCount the usedCount to set
	 */
	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}
	/**
	 * @param couponName the couponName to set
	 */
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	/**
	 * @return the couponName
	 */
	public String getCouponName() {
		return couponName;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @param expireTime the expireTime to set
	 */
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the discount
	 */
	public BigDecimal getDiscount() {
		return discount;
	}
	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the expireTime
	 */
	public String getExpireTime() {
		return expireTime;
	}
	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}
	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}
	/**
	 * @return the usedCount
	 */
	public int getUsedCount() {
		return usedCount;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	public int getLimit(){
		return limit;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Codes are 1 for COUPON and 2 for DISCOUNT, while the ordinals are 0 and 1, so store getCode
	 * rather than ordinal.
	 */
	public static enum ReduceType{
		/**
		 * 优惠劵
		 */
		COUPON(1, "优惠劵"),
		
		/**
		 * 折扣
		 */
		DISCOUNT(2, "折扣");
		private int code;
		private String label;
		
		private ReduceType(int code, String label ){
			this.code = code;
			this.label = label;
		}
		public int getCode() {
			return code;
		}
		
	}
}

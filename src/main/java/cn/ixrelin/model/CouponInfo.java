package cn.ixrelin.model;

import java.math.BigDecimal;

/**
 * startTime and endTime are plain strings stored as given; nothing here parses or orders them.
 */
public class CouponInfo {
	private String title;
	/**
	 * amount is a BigDecimal, so compare values with compareTo. equals also compares scale, so 5.0
	 * and 5.00 are not equal.
	 */
	private BigDecimal amount;
	private String code;
	private String description;
	private String startTime;
	private String endTime;
	private int count;
	/**
	 * type defaults to 1, the same value as the code of CouponRequest.ReduceType.COUPON.
	 */
	private int type = 1;
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}
}

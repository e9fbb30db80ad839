package cn.ixrelin.model;

public class PaymentVo {
	/**
	 * createTime is text here, stored as set and never parsed.
	 */
	private String createTime;
	private String payInfo;
	private String couponInfo;
	private String transId;
	/**
	 * @return the payInfo
	 */
	public String getPayInfo() {
		return payInfo;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the transId
	 */
	public String getTransId() {
		return transId;
	}
	/**
	 * @param payInfo the payInfo to set
	 */
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	/**
	 * @param couponInfo the couponInfo to set
	 */
	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}
	/**
	 * @param transId the transId to set
	 */
	public void setTransId(String transId) {
		this.transId = transId;
	}



	/**
	 * Every field is quoted in the output, so a null shows as quoted text, for example
	 * payInfo='null'.
	 */
	@Override
	public String toString() {
		return "PaymentVo{" +
				"createTime='" + createTime + '\'' +
				", payInfo='" + payInfo + '\'' +
				", couponInfo='" + couponInfo + '\'' +
				", transId='" + transId + '\'' +
				'}';
	}
}

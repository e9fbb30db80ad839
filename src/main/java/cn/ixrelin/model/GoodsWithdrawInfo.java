/*
 * Holds one withdrawal record with time, amount and description as strings plus a toString for
 * logging; same shape as the receive record without transId.
 */
package cn.ixrelin.model;

public class GoodsWithdrawInfo {
	
	/**
	 * Only toString reads id; no accessor sets it.
	 */
	private long id;
	private String createTime;
	private String amount;
	private String description;

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		return "GoodsWithdrawInfo{" +
				"id=" + id +
				", createTime=" + createTime +
				", amount=" + amount +
				", description='" + description + '\'' +
				'}';
	}
}

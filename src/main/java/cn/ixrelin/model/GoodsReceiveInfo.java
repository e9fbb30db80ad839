/*
 * Holds one receive record with time, amount and description as strings plus a transaction id, and
 * formats them for logging via toString.
 */
package cn.ixrelin.model;

public class GoodsReceiveInfo {

	/**
	 * No accessor exists for id; toString is its only reader.
	 */
	private long id;
	private String createTime;
	private String amount;
	private String description;
	private String transId;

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
	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	
	@Override
	public String toString() {
		// createTime and amount print unquoted, description and transId in single quotes; null
		// fields print as the word null.
		return "GoodsReceiveInfo{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                ", transId='" + transId + '\'' +
                '}';
	}
}

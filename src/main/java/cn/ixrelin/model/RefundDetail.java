/*
 * One refund entry with an id, a creation-time string, an integer amount, a description and a
 * transaction id.
 */
package cn.ixrelin.model;

public class RefundDetail {
    private long id;
    private String createTime;
    /**
     * Kept as a plain int; this class converts no units.
     */
    private int amount;
    private String description;
    private String transId;

    public void setId(long id) {
        this.id = id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAmount() {
        return amount;
    }


    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Prints creation time, amount, transaction id and description but not id; unset strings print
     * as null.
     */
    @Override
    public String toString() {
        return "RefundInfo{" +
                "createTime=" + createTime +
                ", amount=" + amount +
                ", transId='" + transId + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}

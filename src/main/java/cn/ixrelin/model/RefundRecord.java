/*
 * Refund entry with an id, a creation-time string, an integer amount and a description, but no
 * transaction id.
 */
package cn.ixrelin.model;

public class RefundRecord {
    private long id;
    private String createTime;
    private int amount;
    private String description;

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

    public String getCreateTime() {
        return createTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Leaves out id; createTime prints without quotes, while description is quoted.
     */
    @Override
    public String toString() {
        return "RefundInfo{" +
                "createTime=" + createTime +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                '}';
    }
}

package cn.ixrelin.model;

/**
 * Both flags start false and both times start at 0 until set. The times are plain longs, and no
 * unit is enforced here.
 */
public class OrderFlags {
    private String remark;
    private boolean urgent = false;
    /**
     * The setters let urgent and cancelled both be true at once; nothing here keeps them apart.
     */
    private boolean cancelled = false;
    private long createTime;
    private long updateTime;

    /**
     * @return the createTime
     */
    public long getCreateTime() {
        return createTime;
    }
    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * @param urgent the urgent to set
     */
    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }
    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }
    /**
     * @param cancelled the cancelled to set
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * @return the urgent
     */
    public boolean isUrgent() {
        return urgent;
    }

    /**
     * @return the cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }


}

/*
 * One fee line of a payment, an amount with its description, built by OrderParser from each
 * feeInfoList entry.
 */
package cn.ixrelin.common.business.order.model;

import java.io.Serializable;

public class FeeInfo implements Serializable {

    private static final long serialVersionUID = 3547277852537949606L;
    /**
     * Boxed, so fee stays null until set.
     */
    private Integer fee;
    private String des;

    public Integer getFee() {
        return fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

}

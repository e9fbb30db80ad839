/*
 * Serializable payment breakdown for one task. It holds total, coupon, online, balance and cash
 * amounts as Integers, a BigDecimal pay amount, payment type and method, status fields, coupon
 * identifiers and list-position state. The amount setters clamp negative input to 0. The total,
 * coupon, online, balance and pay-amount getters replace a null field with 0 and store it, so the
 * field is no longer null after one getter call. getUsableAmount gives total minus coupon, floored
 * at 0.
 */
package cn.ixrelin.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import cn.ixrelin.common.business.order.model.OrderEnums.PaymentType;
import cn.ixrelin.constant.enums.PayType;

public class TaskPayment implements Serializable {
    private String taskNumber;
    /**
     * Stored as the enum's integer code rather than the enum, and starts as the online-payment
     * code.
     */
    private Integer paymentType = PaymentType.ONLINE_PAYMENT.getCode();
    private Integer totalAmount;
    private Integer couponAmount;
    private String couponCode;
    private String couponId;
    private Integer onlineAmount;
    private Integer balanceAmount;
    private Integer cashAmount;
    private Integer status;
    private Date paymentDate;
    private Boolean returned;
    private String returnedReason;
    private Date returnedDate;
    private BigDecimal payAmount;
    /**
     * The method used when setPayMethod is never called.
     */
    private PayType payMethod = PayType.ALIPAY_WS;
    private int tStatus;
    private int uStatus;
    private int vStatus;
    private String remark;
    private ArrayList items;

    /**
     * Starts at -1, outside any list index, until setPosition is called; pointer starts at 0.
     */
    private int position = -1;
    private int pointer = 0;
    /**
     * Boxed flag that starts false; setSelected takes a primitive, so it can't be set to null
     * through this class.
     */
    private Boolean isSelected = false;

    public BigDecimal getPayAmount() {
        // Stores BigDecimal.ZERO on first use, so later calls return that same instance.
        if(payAmount == null) {
            payAmount = BigDecimal.ZERO;
        }
        return payAmount;
    }

    public void setPointer(int pointer) {
        this.pointer = pointer;
    }

    public void setPayMethod(PayType payMethod) {
        this.payMethod = payMethod;
    }

    public void setBalanceAmount(Integer balanceAmount) {
        // Negative input is clamped, so -200 stores 0 and 150 stores 150; a null argument is
        // unboxed by the comparison and throws NullPointerException.
        if(balanceAmount < 0) {
            this.balanceAmount = 0;
        } else {
            this.balanceAmount = balanceAmount;
        }
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCouponAmount(Integer couponAmount) {
        // Same clamping as setBalanceAmount: negatives become 0.
        if(couponAmount < 0) {
            this.couponAmount = 0;
        } else {
            this.couponAmount = couponAmount;
        }
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setUStatus(int uStatus) {
        this.uStatus = uStatus;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public PayType getPayMethod() {
        return payMethod;
    }

    public void setTStatus(int tStatus) {
        this.tStatus = tStatus;
    }

    public void setTotalAmount(Integer totalAmount) {
        // Same clamping: a negative total is stored as 0.
        if(totalAmount < 0) {
            this.totalAmount = 0;
        } else {
            this.totalAmount = totalAmount;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTotalAmount() {
        // Null is replaced with 0 and kept, so an unset total reads as 0 from now on.
        if(totalAmount == null) {
            totalAmount = 0;
        }
        return totalAmount;
    }

    public void setVStatus(int vStatus) {
        this.vStatus = vStatus;
    }

    public void setOnlineAmount(Integer onlineAmount) {
        // Same clamping: a negative online amount is stored as 0.
        if(onlineAmount < 0) {
            this.onlineAmount = 0;
        } else {
            this.onlineAmount = onlineAmount;
        }
    }

    public Integer getBalanceAmount() {
        if(balanceAmount == null) {
            balanceAmount = 0;
        }
        return balanceAmount;
    }

    public void setCashAmount(Integer cashAmount) {
        // Same clamping: a negative cash amount is stored as 0.
        if(cashAmount < 0) {
            this.cashAmount = 0;
        } else {
            this.cashAmount = cashAmount;
        }
    }

    public Integer getCouponAmount() {
        if(couponAmount == null) {
            couponAmount = 0;
        }
        return couponAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getOnlineAmount() {
        if(onlineAmount == null) {
            onlineAmount = 0;
        }
        return onlineAmount;
    }

    public int getUsableAmount() {
        // Reads the fields directly, so both must be non-null, either set through their setters or
        // filled by an earlier getter call. Total 1000 with coupon 300 gives 700; coupon 1500
        // gives -500, which is floored to 0.
        int amount = this.totalAmount - this.couponAmount;
        if(amount < 0) {
            amount = 0;
        }
        return amount;
    }

    public String getRemark() {
        return couponId;
    }

    public int getPointer() {
        return pointer;
    }

    public int getPosition() {
        return position;
    }

    public int getUStatus() {
        return uStatus;
    }

    public int getTStatus() {
        return tStatus;
    }

    public String getReturnedReason() {
        return remark;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public String toString() {
        // Leaves out payAmount, payMethod, remark, items and the position, pointer and selection
        // state; it reads fields directly, so unset amounts print as null rather than 0.
        return "TaskPayment{" +
                "taskNumber=" + taskNumber +
                ", paymentType=" + paymentType +
                ", totalAmount=" + totalAmount +
                ", couponAmount=" + couponAmount +
                ", couponId='" + couponCode + '\'' +
                ", onlineAmount=" + onlineAmount +
                ", balanceAmount=" + balanceAmount +
                ", cashAmount=" + cashAmount +
                ", status=" + status +
                ", paymentDate=" + paymentDate +
                ", returned=" + returned +
                ", returnedReason='" + returnedReason + '\'' +
                ", returnedDate=" + returnedDate +
                '}';
    }


}

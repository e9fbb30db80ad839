/*
 * Serializable order model that OrderParser fills from server JSON, holding header fields, the
 * task list, payment, courier, share data, carrier rating and progress schedules. Values go in
 * through setters, and some of them, such as expectTime, extraFee and index, have no getter here.
 * A few getters have different names from their setters, such as setRankedCouriers with getRanked
 * and setComplainCouriers with isComplained. updateStatus is the only method with logic: it sets
 * the order status and, for a fixed set of codes, copies it onto every task in taskList.
 */
package cn.ixrelin.common.business.order.model;

import cn.ixrelin.model.PriceInfo;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.model.TaskPayment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
    private String user;
    private String orderNumber;
    private int orderType;
    private String fromCity;
    private String channel;
    private int status;
    private long createDate;
    private long grabbedDate;
    private long expectTime;
    private long weight;
    private long distance;
    private String goodsName;
    private int travelWay;
    /**
     * Raw list whose elements updateStatus casts to TaskDto; getTaskList returns it typed as
     * List<TaskDto> with no check, so only TaskDto elements may be stored here.
     */
    private List taskList;
    public ShareInfo share;
    private boolean ranked = false;
    private boolean complainCouriers = false;
    private boolean abortActionFlag;
    private long extraFee = 0;
    /**
     * Null unless the JSON carried a non-null couriers object.
     */
    private Courier courier;
    private String remarks;
    private long finishTime;
    private long index;
    private long payDate;
    private String travelWayName;
    /**
     * Holds carrier rating data in a PriceInfo: OrderParser puts the rating text in subtitle and
     * the star grade in price.
     */
    private PriceInfo carrierRank;
    /**
     * Raw list of OrderSchedule objects as built by OrderParser; it stays null when the JSON had
     * no orderSchedules or had it as null.
     */
    private ArrayList schedules;
    /**
     * Built by OrderParser only when the JSON has a payment object; its task number copies
     * orderNumber.
     */
    private TaskPayment payment;
    /**
     * Public int that OrderParser sets from the isBlack value.
     */
    public int blackFlag;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public void setCourier(Courier courier) {
        this.courier = courier;
    }

    public void setCarrierRank(PriceInfo carrierRank) {
        this.carrierRank = carrierRank;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setPayment(TaskPayment payment) {
        this.payment = payment;
    }

    public void setTravelWayName(String travelWayName) {
        this.travelWayName = travelWayName;
    }

    public void setSchedules(ArrayList schedules) {
        this.schedules = schedules;
    }

    public void setTaskList(List taskList) {
        this.taskList = taskList;
    }

    public void setAbortActionFlag(boolean abortActionFlag) {
        this.abortActionFlag = abortActionFlag;
    }

    public boolean getBlackFlag() {
        return this.abortActionFlag;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the order.
     */
    public ArrayList getSchedules() {
        return this.schedules;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setComplainCouriers(boolean complainCouriers) {
        this.complainCouriers = complainCouriers;
    }

    public boolean isComplained() {
        return complainCouriers;
    }

    public String getTravelWayName() {
        return travelWayName;
    }

    public void setTravelWay(int travelWay) {
        this.travelWay = travelWay;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setRankedCouriers(boolean ranked) {
        this.ranked = ranked;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setBlackFlag(int blackFlag) {
        this.blackFlag = blackFlag;
    }

    public void setGrabbedDate(long grabbedDate) {
        this.grabbedDate = grabbedDate;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public PriceInfo getCarrierRank() {
        return this.carrierRank;
    }

    /**
     * Sets the order's own status first, then, for codes 0, 15, 20, 30, 44, 60 and 64, writes the
     * same code onto every task in taskList. Codes 21 and 62, which OrderStatusText knows, and any
     * other value reach the default branch and leave the tasks untouched; for example
     * updateStatus(62) changes only the order. taskList must be non-null for the listed codes,
     * because the loop reads it directly and a null list throws NullPointerException.
     */
    public void updateStatus(int status) {

        this.setStatus(status);
        switch (status) {
            case 0:

                // Each branch casts the raw elements to TaskDto, so a non-TaskDto element throws
                // ClassCastException after the order status has already changed.
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(0);
                }
                break;
            case 15:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(15);
                }
                break;
            case 20:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(20);
                }
                break;
            case 30:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(30);
                }
                break;

            case 44:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(44);
                }
                break;
            case 60:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(60);
                }
                break;
            case 64:
                for (final Object task1 : taskList) {
                    final TaskDto t = (TaskDto) task1;
                    t.setStatus(64);
                }
                break;
            default:
                break;
        }

    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public TaskPayment getPayment() {
        return payment;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setExtraFee(long extraFee) {
        this.extraFee = extraFee;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getChannel() {
        return channel;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public Courier getCourier() {
        return courier;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getGrabbedDate() {
        return grabbedDate;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getWeight() {
        return weight;
    }

    public long getDistance() {
        return distance;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Unchecked view of the raw list; callers get the same list object, not a copy.
     */
    public List<TaskDto> getTaskList() {
        return taskList;
    }

    public boolean getRanked() {
        return ranked;
    }

    public int getTravelWay() {
        return travelWay;
    }

}

/*
 * Serializable holder for one delivery task: order and task numbers, sender and receiver names,
 * phones, cities, businesses, addresses and coordinates, the timestamps of each stage, status, two
 * codes, weight, distance, goods details and a task flag. It has no logic beyond plain field
 * access, so any value is stored exactly as the setter receives it and nothing is validated or
 * derived. Fields start at Java's zero values, except taskFlag, which starts at the Normal order
 * type code from OrderEnums. toString renders most fields as one line of text.
 */
package cn.ixrelin.common.business.order.model;

import java.io.Serializable;

public class TaskDto implements Serializable{

    //调度单号
    private String orderNumber;

    //收货人姓名
    private String toName;

    //收货人手机
    private String toMobile;

    //订单地址
    private String fromAdddress;
    //收货地址
    private String toAdddress;

    //订单时间
    private long createdDate;
    /**
     * Like the other date fields this is a plain long with no unit check; an unset value reads as
     * 0, and toString prints it between createdDate and pickupDate.
     */
    private long grabDate;
    //取货时间
    private long pickupDate;
    //送达时间
    private long deliveryDate;

    //用时分钟
    private long realPickupMinutes;
    /**
     * Stored as given by its setter, like realPickupMinutes; nothing in this class computes either
     * duration from the date fields.
     */
    private long realDeliveryMinutes;

    //订单状态
    private int status;

    /**
     * Kept as a separate String from checkPassword; nothing here compares or links the two.
     */
    private String pickupPassword;
    //取货验证码
    private String checkPassword;

    //订单重量
    private int weight = 0;

    //两点间距离
    private long distanceBetweenTwoPoint = 0;

    //订单标记，默认为正常
    private int taskFlag = OrderEnums.OrderType.Normal.getCode();

    /**
     * Reads 0 until setPickupAppointmentDate is called, the same as every other long field here.
     */
    private long pickupAppointmentDate;

    private String remark;

    /**
     * Independent of pickupAppointmentDate; setting one never changes the other.
     */
    private long deliveryAppointmentDate;

    //发件人姓名
    private String fromName;

    /**
     * Defaults to null and has both a getter and a setter.
     */
    private String toContact;

    //发件人手机
    private String fromMobile;

    /**
     * Kept apart from parcelCount; neither field is derived from the other.
     */
    private int quantity;

    //包裹数量
    private int parcelCount;

    //商品名称
    private String goodsName;

    //商品新名称
    private String newsgoodsName;

    //商品类型
    private String goodsType;

    //服务类型
    private int serviceType;

    /**
     * Coordinates are primitive doubles, so a point that was never set reads as 0.0, 0.0 rather
     * than as missing, and callers cannot tell an unset point from one that is really at 0, 0.
     */
    private double fromLatitude;
    private double fromLongitude;
    private double toLatitude;
    private double toLongitude;

    /**
     * City strings default to null like every other String field; toString prints such a value as
     * the text null inside quotes.
     */
    private String fromCity;
    private String toCity;

    /**
     * Separate from toBusiness below; each has its own value.
     */
    private String toBusinessName;

    /**
     * These four Strings stay null until assigned; toString reports fromBusiness, toBusiness,
     * createdBy and taskNumber with their current values.
     */
    private String fromBusiness;
    private String toBusiness;
    private String createdBy;
    private String taskNumber;


    public String getRemark() {
        return remark;
    }

    public void setFromLatitude(double fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPickupAppointmentDate(long pickupAppointmentDate) {
        this.pickupAppointmentDate = pickupAppointmentDate;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    public long getPickupAppointmentDate() {
        return pickupAppointmentDate;
    }

    public void setFromLongitude(double fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setDeliveryAppointmentDate(long deliveryAppointmentDate) {
        this.deliveryAppointmentDate = deliveryAppointmentDate;
    }


    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getDeliveryAppointmentDate() {
        return deliveryAppointmentDate;
    }
    public void setToLatitude(double toLatitude) {
        this.toLatitude = toLatitude;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getFromAdddress() {
        return fromAdddress;
    }


    public void setToLongitude(double toLongitude) {
        this.toLongitude = toLongitude;
    }

    public void setParcelCount(int parcelCount) {
        this.parcelCount = parcelCount;
    }

    public void setGrabDate(long grabDate) {
        this.grabDate = grabDate;
    }


    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }


    public String getFromName() {
        return fromName;
    }

    /**
     * Replaces the Normal code that taskFlag receives from its initializer when the object is
     * built.
     */
    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }

    public void setPickupDate(long pickupDate) {
        this.pickupDate = pickupDate;
    }


    public void setFromAdddress(String fromAdddress) {
        this.fromAdddress = fromAdddress;
    }


    public String getFromMobile() {
        return fromMobile;
    }


    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public double getFromLatitude() {
        return fromLatitude;
    }

    public void setRealPickupMinutes(long realPickupMinutes) {
        this.realPickupMinutes = realPickupMinutes;
    }

    public void setFromMobile(String fromMobile) {
        this.fromMobile = fromMobile;
    }

    public double getFromLongitude() {
        return fromLongitude;
    }

    public void setRealDeliveryMinutes(long realDeliveryMinutes) {
        this.realDeliveryMinutes = realDeliveryMinutes;
    }


    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToAdddress() {
        return toAdddress;
    }


    public void setDistanceBetweenTwoPoint(long distanceBetweenTwoPoint) {
        this.distanceBetweenTwoPoint = distanceBetweenTwoPoint;
    }

    public void setToAdddress(String toAdddress) {
        this.toAdddress = toAdddress;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToMobile() {
        return toMobile;
    }

    public void setToMobile(String toMobile) {
        this.toMobile = toMobile;
    }

    public double getToLatitude() {
        return toLatitude;
    }

    public void setPickupPassword(String pickupPassword) {
        this.pickupPassword = pickupPassword;
    }

    public double getToLongitude() {
        return toLongitude;
    }


    public void setCheckPassword(String checkPassword) {
        this.checkPassword = checkPassword;
    }

    public String getPickupPassword() {
        return pickupPassword;
    }


    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the Normal code from OrderEnums unless setTaskFlag was called, never 0 for a fresh
     * object.
     */
    public int getTaskFlag() {
        return taskFlag;
    }

    public void setToBusinessName(String toBusinessName) {
        this.toBusinessName = toBusinessName;
    }


    public String getToBusinessName() {
        return toBusinessName;
    }

    public void setToContact(String toContact) {
        this.toContact = toContact;
    }


    public String getToContact() {
        return toContact;
    }


    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    @Override
    public String toString() {
        // Joins fields in a fixed order: ids, sender side, receiver side, status, dates and
        // durations, codes, weight, distance, goods and flags. Strings are wrapped in single
        // quotes and numbers are not, so a fresh object prints orderNumber='null' and weight=0.
        return "TaskDto{" +
                "orderNumber='" + orderNumber + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", taskNumber='" + taskNumber + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromAdddress='" + fromAdddress + '\'' +
                ", fromBusiness='" + fromBusiness + '\'' +
                ", fromName='" + fromName + '\'' +
                ", fromMobile='" + fromMobile + '\'' +
                ", fromLatitude=" + fromLatitude +
                ", fromLongitude=" + fromLongitude +
                ", toCity='" + toCity + '\'' +
                ", toAdddress='" + toAdddress + '\'' +
                ", toBusiness='" + toBusiness + '\'' +
                ", toName='" + toName + '\'' +
                ", toMobile='" + toMobile + '\'' +
                ", toLatitude=" + toLatitude +
                ", toLongitude=" + toLongitude +
                ", status=" + status +
                ", createdDate=" + createdDate +
                ", grabDate=" + grabDate +
                ", pickupDate=" + pickupDate +
                ", deliveryDate=" + deliveryDate +
                ", realPickupMinutes=" + realPickupMinutes +
                ", realDeliveryMinutes=" + realDeliveryMinutes +
                ", pickupPassword='" + pickupPassword + '\'' +
                ", checkPassword='" + checkPassword + '\'' +
                ", weight=" + weight +
                ", distanceBetweenTwoPoint=" + distanceBetweenTwoPoint +
                ", goodsName='" + goodsName + '\'' +
                ", newsgoodsName='" + newsgoodsName + '\'' +
                ", taskFlag=" + taskFlag +
                ", pickupAppointmentDate=" + pickupAppointmentDate +
                '}';
    }
}

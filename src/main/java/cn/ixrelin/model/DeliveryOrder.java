/*
 * Holds one delivery order's sender, receiver, goods, price and payment details, serializable as a
 * whole. Several getters substitute defaults instead of returning null, and getDeliveryDesc
 * derives a shipping label from deliveryType and price.
 */
package cn.ixrelin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Describe: 配送单模型类
 */
public class DeliveryOrder implements Serializable {

	private String senderName;
	private String senderPhone;
	private String senderAddress;
	private String receiverName;
	private String receiverPhone;
	private BigDecimal price;
	private String deliveryTime;
	private String remark;
	private Date payTime;
	private String transId;
	protected Date createTime;
	private String payInfo;
	private String orderNo;
	private String goodsName;
	private Integer weight;
	private String goodsDescription;
	/**
	 * Defaults to PERSON, so getSenderType returns non-null unless explicitly set to null.
	 */
	private SenderType senderType = SenderType.PERSON;
	/**
	 * 平邮(免费)    --- 0;
	 */
	private Integer deliveryType;
	private Integer status = 0;
	private String serviceFee;

	public String getGoodsDescription() {
		// Normalises null or empty to "" and writes it back into the field, so calling this getter
		// changes object state.
		if (TextUtils.isEmpty(goodsDescription)) {
			goodsDescription = "";
		}
		return goodsDescription;
	}

	public void setSenderType(SenderType senderType) {
		this.senderType = senderType;
	}

	public void setDeliveryType(Integer deliveryType) {
		this.deliveryType = deliveryType;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The sender name, phone and address getters and the receiver name getter map null to "";
	 * getReceiverPhone does not.
	 */
	public String getSenderName() {
		return senderName == null ? "" : senderName;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getSenderPhone() {
		return senderPhone == null ? "" : senderPhone;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getSenderAddress() {
		return senderAddress == null ? "" : senderAddress;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverName() {
		return receiverName == null ? "" : receiverName;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public SenderType getSenderType() {
		return senderType;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getDeliveryTime() {
		// Both null and the literal four-letter string "null" yield "".
		return (deliveryTime != null && !deliveryTime.equals("null")? deliveryTime : "");
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public Integer getDeliveryType() {
		return deliveryType;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDeliveryDesc() {
		// Type 0 returns the free-postage label without reading price. Unboxing needs deliveryType
		// non-null, and price must be non-null for every other type.
		if (deliveryType == 0) {
			return "平邮（免费）";
		}
		// intValue truncates toward zero, so 299.99 gives 299 and the collect-on-delivery label,
		// while 300.50 gives 300 and the free-shipping label.
		return price
				.intValue() >= 300 ? "快递（包邮）"
				: "快递（到付）";
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public String getServiceFee() {
		// Falls back to a fixed label when unset, so callers never see null here.
		return (serviceFee != null ? serviceFee : "服务费");
	}

	public String getRemark() {
		return remark;
	}

	public Date getPayTime() {
		return payTime;
	}

	public Date getCreateTime() {
		// When createTime is unset, a fresh current timestamp is built on each call and not
		// stored, so two calls can return different values.
		return createTime == null ? new Date(System.currentTimeMillis())
				: createTime;
	}

	public String getTransId() {
		return transId;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getGoodsName() {
		return goodsName;
	}
}

/*
 * Carries a serializable order summary: receiver contact, goods name and count, payment status and
 * times, and two integer ranking fields, through plain getters and setters.
 */
package cn.ixrelin.model;

import java.io.Serializable;

/**
 * All fields are String or int, so default Java serialization covers the whole object.
 */
public class OrderSummary implements Serializable{

	private String orderNo;
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;
	private String goodsName;
	/**
	 * Primitive fields default to 0 before their setters run, so an unset count, status, priority
	 * or level reads as 0.
	 */
	private int goodsCount;
	/**
	 * Stored as a raw int; no status values are defined or checked here.
	 */
	private int payStatus;
	/**
	 * Pay and finish times are kept as unparsed strings and stay null until set.
	 */
	private String payTime;
	private String finishTime;
	// 優先級
	private int priority;
	// 重要程度
	private int level;

	public String getOrderNo() {
		return orderNo;
	}

	public void setGoodsCount(int goodsCount){
		this.goodsCount = goodsCount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setPayStatus(int payStatus){
		this.payStatus = payStatus;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setPriority(int priority){
		this.priority = priority;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setLevel(int level){
		this.level = level;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setPayTime(String payTime){
		this.payTime = payTime;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setFinishTime(String finishTime){
		this.finishTime = finishTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public int getPriority() {
		return priority;
	}

	public int getLevel() {
		return level;
	}
}

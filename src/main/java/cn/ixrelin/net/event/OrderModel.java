/*
 * Model for one DeliveryOrder with its list position and its amount, exposed both as public fields
 * and through getters.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.DeliveryOrder;

import java.math.BigDecimal;

public class OrderModel extends BaseModel {

	public int position;

	public DeliveryOrder order;

	/**
	 * 订单费用
	 */
	public BigDecimal amount;

	/**
	 * This constructor leaves order and amount null and position 0.
	 */
	public OrderModel(String title, String url) {
		super(title, url);
	}

	/**
	 * Returns the stored value as is, so it yields null when no amount was given, unlike
	 * AmountModel.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * getter method
	 * 
	 * @see OrderModel#order
	 * 
	 * @return the order
	 */
	public DeliveryOrder getOrder() {
		return order;
	}

	/**
	 * getter method
	 * 
	 * @see OrderModel#position
	 * 
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * Sets all three fields at once.
	 */
	public OrderModel(String title, String url,BigDecimal amount,DeliveryOrder order,int position) {
		super(title, url);
		this.position = position;
		this.order = order;
		this.amount = amount;
	}

}

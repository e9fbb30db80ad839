/*
 * Plain holder of one Order, set and read through its accessor pair.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.common.business.order.model.Order;

public class AddressModel {
	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}

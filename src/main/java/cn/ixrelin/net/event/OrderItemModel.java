package cn.ixrelin.net.event;

import cn.ixrelin.common.business.order.model.Order;

public class OrderItemModel extends BaseModel {

	public OrderItemModel(String title, String url) {
		super(title, url);
	}

	private Order order;

	/**
	 * @return the order
	 */
	public Order getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            the order to set
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

}

package cn.ixrelin.common.business.share.listener;

import cn.ixrelin.common.business.order.model.Order;

/**
 * Actions on an order row: onAccept shares the order, onReject opens its detail.
 */
public interface OrderActionListener {
	void onAccept(Order order);

	void onReject(Order order);
}

/*
 * Pull-down refresh for order status posts a NameModel carrying the current order's number on the
 * default EventBus, for a subscriber to act on. Pull-up has an empty body.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.net.event.NameModel;

import de.greenrobot.event.EventBus;

class OrderStatusRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final OrderStatusFragment fragment;
	
OrderStatusRefreshListener(OrderStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		// Without an order nothing is posted, and this listener ends the refresh itself.
		if (fragment.order != null) {
			NameModel model = new NameModel();
			model.setName(fragment.order.getOrderNumber());
			EventBus.getDefault().post(model);
		} else {
			refreshView.onRefreshComplete();
		}
	}

	@Override
		public void onPullUpToRefresh(
				PullToRefreshBase refreshView) {
		}


}

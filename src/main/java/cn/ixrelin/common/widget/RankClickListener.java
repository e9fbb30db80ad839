/*
 * Posts a new OrderStatusClickEvent on the default EventBus for each click, so any subscriber
 * registered there can react without a reference to the clicked view.
 */
package cn.ixrelin.common.widget;

import android.view.View;

import cn.ixrelin.event.message.OrderStatusClickEvent;

import de.greenrobot.event.EventBus;

class RankClickListener implements View.OnClickListener {
final OrderStatusView statusView;

RankClickListener(OrderStatusView orderStatusView) {
	statusView = orderStatusView;
}

@Override
public void onClick(View v) {
	EventBus.getDefault().post(new OrderStatusClickEvent());
}
}

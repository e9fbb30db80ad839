package cn.ixrelin.common.widget;

import android.view.View;

import cn.ixrelin.net.event.ValueHolder;

import de.greenrobot.event.EventBus;

/**
 * 申诉：posts a ValueHolder, which the order detail screen answers by opening the complaint page.
 */
class ComplainClickListener implements View.OnClickListener {
final OrderStatusView statusView;

ComplainClickListener(OrderStatusView orderStatusView) {
	statusView = orderStatusView;
}

@Override
public void onClick(View v) {
	EventBus.getDefault().post(new ValueHolder(""));
}
}

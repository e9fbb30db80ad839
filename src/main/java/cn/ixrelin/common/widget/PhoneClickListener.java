/*
 * Opens the dialer with the courier's mobile number from the owning OrderStatusView's order.
 * ACTION_DIAL only fills in the number; the user still presses call.
 */
package cn.ixrelin.common.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打快递员电话
 */
class PhoneClickListener implements View.OnClickListener {
final OrderStatusView statusView;

PhoneClickListener(OrderStatusView orderStatusView) {
	statusView = orderStatusView;
}

@Override
public void onClick(View v) {
	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + statusView.orderInfo.getCourier().getMobile()));
	// NEW_TASK lets the view's context start the activity even when that context is not an
	// Activity.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	statusView.context.startActivity(intent);
}
}

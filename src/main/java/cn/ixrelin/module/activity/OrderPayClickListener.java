/*
 * Opens PayingActivity with the current order under SSTASK_INFO, launched for a result with
 * request code 0 so OrderDetailActivity hears back when that screen closes.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OrderPayClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderPayClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 进入支付页
		Intent intent = new Intent(activity, PayingActivity.class);
		intent.putExtra("SSTASK_INFO",
				activity.order);
		activity.startActivityForResult(intent, 0);
	}
}

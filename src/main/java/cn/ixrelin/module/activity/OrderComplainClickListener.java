/*
 * Opens ComplainActivity for the order shown on OrderDetailActivity, passing the whole order
 * object under the SSTASK_INFO key; no result is requested back.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OrderComplainClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderComplainClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ComplainActivity.class);
		intent.putExtra(
				"SSTASK_INFO",
				activity.order);
		activity.startActivity(intent);
	}
}

/*
 * Opens TaskTrailActivity for the order shown on OrderDetailActivity, passing the order object
 * under SSTASK_INFO; no result is requested back.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OrderTrailClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderTrailClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TaskTrailActivity.class);
		intent.putExtra("SSTASK_INFO",
				activity.order);
		activity.startActivity(intent);
	}
}

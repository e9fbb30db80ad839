/*
 * Opens RatingCouriesAcitity with the current order under SSTASK_INFO, launched for a result with
 * request code 10 so OrderDetailActivity is told when rating ends.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OrderRatingClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderRatingClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RatingCouriesAcitity.class);
		intent.putExtra(
				"SSTASK_INFO",
				activity.order);
		activity.startActivityForResult(intent, 10);
	}
}

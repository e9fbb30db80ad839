/*
 * Click listener with an empty handler; a view given this listener accepts clicks but nothing
 * happens.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class OrderNoOpClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderNoOpClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}

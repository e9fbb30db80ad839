/*
 * Clicking the row checks alipayRadio, and its check listener then clears the other two payment
 * radios.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the third payment option on click.
 */
class RechargeAlipayClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeAlipayClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.alipayRadio.setChecked(true);
	}
}

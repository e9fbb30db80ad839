package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the first payment option on click.
 */
class RechargeFirstPaymentClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeFirstPaymentClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.firstPaymentCheck.setChecked(true);
	}
}

package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the third payment option on click.
 */
class RechargeThirdPaymentClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeThirdPaymentClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.thirdPaymentCheck.setChecked(true);
	}
}

package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the second payment option on click.
 */
class RechargeSecondPaymentClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	RechargeSecondPaymentClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.secondPaymentCheck.setChecked(true);
	}
}

package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

// -----------互斥开关-----------------

class RechargeExclusiveSecondThirdCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeExclusiveSecondThirdCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.thirdPaymentCheck.setChecked(false);
			activity.secondPaymentCheck.setChecked(false);
		}
	}
}

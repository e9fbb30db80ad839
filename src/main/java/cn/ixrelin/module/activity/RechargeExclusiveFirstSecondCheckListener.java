package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class RechargeExclusiveFirstSecondCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeExclusiveFirstSecondCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.firstPaymentCheck.setChecked(false);
			activity.secondPaymentCheck.setChecked(false);
		}
	}
}

package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class RechargeExclusiveFirstThirdCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeExclusiveFirstThirdCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.firstPaymentCheck.setChecked(false);
			activity.thirdPaymentCheck.setChecked(false);
		}
	}
}

package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener for recharge amount text change.
 */
class RechargeAmountWatcher implements TextWatcher {

	final RechargeActivity activity;

	RechargeAmountWatcher(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() <= 0) { // 无输入
			if (!activity.secondAmountCheck.isChecked() && !activity.thirdAmountCheck.isChecked()
					&& !activity.fourthAmountCheck.isChecked()) {
				activity.firstAmountCheck.setChecked(true);
			}
		} else { // 有输入
			activity.firstAmountCheck.setChecked(false);
			activity.secondAmountCheck.setChecked(false);
			activity.thirdAmountCheck.setChecked(false);
			activity.fourthAmountCheck.setChecked(false);
		}

	}
}

/*
 * Keeps the custom amount field and the four preset amount radios mutually exclusive. Typing
 * unchecks all presets, and emptying the field falls back to the first preset.
 */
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
			// A preset that is already checked is kept; money1Radio is checked only when none of
			// the other three is set.
			if (!activity.money2Radio.isChecked() && !activity.money3Radio.isChecked()
					&& !activity.money4Radio.isChecked()) {
				activity.money1Radio.setChecked(true);
			}
		} else { // 有输入
			activity.money1Radio.setChecked(false);
			activity.money2Radio.setChecked(false);
			activity.money3Radio.setChecked(false);
			activity.money4Radio.setChecked(false);
		}

	}
}

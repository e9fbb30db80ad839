/*
 * Keeps the payment radios exclusive: checking yinlian clears alipay and weixin. Unchecking takes
 * no action, so the two clears do not loop back here.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

// -----------互斥开关-----------------

class RechargeYinlianCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeYinlianCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.alipayRadio.setChecked(false);
			activity.weixinRadio.setChecked(false);
		}
	}
}

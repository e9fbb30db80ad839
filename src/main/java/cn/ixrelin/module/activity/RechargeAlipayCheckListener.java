/*
 * Keeps the payment radios mutually exclusive: checking alipay clears yinlian and weixin.
 * Unchecking does nothing, so these clears do not bounce back.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class RechargeAlipayCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeAlipayCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.yinlianRadio.setChecked(false);
			activity.weixinRadio.setChecked(false);
		}
	}
}

/*
 * Keeps the payment radios exclusive: checking weixin clears yinlian and alipay. The false branch
 * does nothing, so the chain stops there.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class RechargeWeixinCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RechargeActivity activity;

	RechargeWeixinCheckListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.yinlianRadio.setChecked(false);
			activity.alipayRadio.setChecked(false);
		}
	}
}

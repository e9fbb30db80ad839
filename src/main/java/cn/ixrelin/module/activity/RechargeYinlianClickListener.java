/*
 * A click on the row checks yinlianRadio, and its check listener then clears alipay and weixin.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the first payment option on click.
 */
class RechargeYinlianClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeYinlianClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.yinlianRadio.setChecked(true);
	}
}

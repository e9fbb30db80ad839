/*
 * A click on the row checks weixinRadio, and its check listener then unchecks yinlian and alipay.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Checks the second payment option on click.
 */
class RechargeWeixinClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	RechargeWeixinClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinRadio.setChecked(true);
	}
}

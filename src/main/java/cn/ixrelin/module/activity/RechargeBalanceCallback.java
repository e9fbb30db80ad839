package cn.ixrelin.module.activity;

import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.model.NameValuePair;

/**
 * Callback for payment results.
 */
class RechargeBalanceCallback implements PaymentManager.PaymentCallback {

	final RechargeActivity activity;

	RechargeBalanceCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(NameValuePair status) {
		activity.handleResult(status);
	}
}

package cn.ixrelin.module.activity;

import android.content.DialogInterface;

/**
 * Listener for dialog cancel.
 */
class RechargeCancelListener implements DialogInterface.OnCancelListener {

	final RechargeActivity activity;

	RechargeCancelListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}

/*
 * Validates the amount read from RechargeActivity. When it passes, the listener shows the loading
 * state and queues a PayOrderJob with the amount and the selected payment type.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.Toast;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.job.PayOrderJob;

/**
 * Listener for submit button in recharge page.
 */
class RechargeSubmitListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeSubmitListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.amount = activity.getAmount();
		// A blank amount returns silently. Text that is not an integer makes Integer.valueOf throw
		// NumberFormatException.
		if (!StringUtils.isBlank(activity.amount)) {
			if (Integer.valueOf(activity.amount) <= 0) {
				CustomToast.make(activity, "\u5145\u503c\u91d1\u989d\u9700\u5927\u4e8e0\u5143", Toast.LENGTH_LONG)
						.show();
			} else if (Integer.valueOf(activity.amount) / 100 > 100000) {
				CustomToast.make(activity, "\u6700\u5927\u5145\u503c\u91d1\u989d\u4e3a100000", Toast.LENGTH_LONG)
						.show();
			} else {
				activity.showLoading(true);
				activity.requestExecutor.addJob(new PayOrderJob(
						activity.amount, activity.getSelectedPayType()));
			}
		}
	}
}

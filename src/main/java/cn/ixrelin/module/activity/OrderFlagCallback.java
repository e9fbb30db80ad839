/*
 * Sets shouldShowNotice on OrderDetailActivity to true whichever of the two choices fires, so the
 * flag ends up the same either way.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.listener.ObjectPairListener;

class OrderFlagCallback implements ObjectPairListener {
	final OrderDetailActivity activity;

	OrderFlagCallback(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFirst(Object first, Object second) {
		activity.shouldShowNotice = true;
	}

	@Override
	public void onSecond(Object first, Object second) {
		activity.shouldShowNotice = true;
	}
}

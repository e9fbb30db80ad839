/*
 * Share callback with an empty handler, so any share result, successful or not, leads to no
 * further action on the order screen.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;

class OrderNoOpCallback implements ShareCallback {
	final OrderDetailActivity activity;

	OrderNoOpCallback(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onShareResult(boolean share, ShareInfo shareInfo) {
	}
}

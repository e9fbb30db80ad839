/*
 * After a successful share, queues a CouponActivityDetailJob carrying the share title on the
 * search screen's request sender. That screen is reached through the enclosing SearchTaskListener,
 * and a failed share queues nothing.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.job.CouponActivityDetailJob;
import cn.ixrelin.model.ShareInfo;

class ResultSubmitListener implements ShareCallback {
    final SearchTaskListener listener;

    @Override
    public void onShareResult(boolean success, ShareInfo shareInfo) {
        // shareInfo is only read on success.
        if (success)
            listener.activity.requestSender.addJob(new CouponActivityDetailJob(shareInfo.getTitle(), "15020601", 29));
    }

    ResultSubmitListener(SearchTaskListener listener) {
        super();
        this.listener = listener;
    }
}

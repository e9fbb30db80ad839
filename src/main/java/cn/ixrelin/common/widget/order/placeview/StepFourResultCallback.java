/*
 * ShareCallback tied to one StepFourView, which it keeps in a final field. Share results arrive
 * through onShareResult.
 */
package cn.ixrelin.common.widget.order.placeview;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;

class StepFourResultCallback implements ShareCallback {
    final StepFourView view;

    StepFourResultCallback(StepFourView view) {
        this.view = view;
    }

    @Override
    public void onShareResult(boolean result, ShareInfo info) {
    }
}

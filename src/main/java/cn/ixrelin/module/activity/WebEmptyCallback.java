/*
 * Share callback for the web screen that ignores the result. Sharing from there triggers no
 * follow-up whether it succeeds or fails.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;

class WebEmptyCallback implements ShareCallback {
    final WebActivity activity;
    @Override
    public void onShareResult(boolean success, ShareInfo shareInfo) {
        // do nothing!
    }

    WebEmptyCallback(WebActivity activity) {
        super();
        this.activity = activity;
    }
}

/*
 * Receives Umeng's share callbacks for ShareHelper and tells the caller's ShareCallback whether
 * status 200 came back, together with the shared info.
 */
package cn.ixrelin.common.business.share;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;

/**
 * Umeng's share listener for ShareHelper: status 200 means shared.
 */
class ShareResultListener implements com.umeng.socialize.b.b.a_2.c {
	final ShareInfo info;
	final ShareCallback callback;

	ShareResultListener(ShareInfo info, ShareCallback callback) {
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(com.umeng.socialize.bean.h platform, int stCode, com.umeng.socialize.bean.n entity) {
		// With a null callback the result is dropped.
		if (callback != null) {
			callback.onShareResult(stCode == 200, info);
		}
	}
}

package cn.ixrelin.common.business.share.listener;

import cn.ixrelin.model.ShareInfo;

/**
 * Told once per share whether it succeeded, with the content that was shared.
 */
public interface ShareCallback {
	void onShareResult(boolean success, ShareInfo info);
}

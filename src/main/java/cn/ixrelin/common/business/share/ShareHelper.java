package cn.ixrelin.common.business.share;

import android.app.Activity;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.constant.enums.ShareChannel;
import cn.ixrelin.model.ShareInfo;

import com.umeng.socialize.bean.h;

/**
 * Shares through the Umeng share controller; the result reaches the caller's ShareCallback.
 */
public class ShareHelper {

	private final Activity activity;
	private final com.umeng.socialize.b.f shareController = com.umeng.socialize.b.e.a("com.umeng.share");

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The callback may be null. Channels without a Umeng platform of their own are handed on with
	 * none.
	 */
	public void share(ShareChannel channel, ShareInfo info, ShareCallback callback) {
		shareController.b(activity, platformOf(channel), new ShareResultListener(info, callback));
	}

	private static h platformOf(ShareChannel channel) {
		switch (channel) {
			case SINA:
				return h.SINA;
			case TXWB:
				return h.TENCENT;
			default:
				return null;
		}
	}
}

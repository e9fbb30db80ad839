package cn.ixrelin.common.widget;

import android.content.Context;

/**
 * Holds the context that ShareStatusToast and ShareStatusToastAlt show their share result in.
 */
public class ShareView {
	Context context;

	public ShareView(Context context) {
		this.context = context;
	}
}

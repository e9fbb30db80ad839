/*
 * Shows a short toast after sharing: the platform text, followed by a success suffix for code 200
 * and a failure suffix for any other code.
 */
package cn.ixrelin.common.widget;

import android.widget.Toast;

class ShareStatusToastAlt implements com.umeng.socialize.b.b.a_2.c {
final ShareView view;

ShareStatusToastAlt(ShareView shareView) {
	view = shareView;
}

@Override
public void a() {}

@Override
public void a(com.umeng.socialize.bean.h platform, int stCode, com.umeng.socialize.bean.n apiException) {
	String showText = platform.toString();
	if (stCode == 200) {
		showText += "平台分享成功";
	} else {
		showText += "平台分享失败";
	}
	Toast.makeText(view.context, showText, Toast.LENGTH_SHORT).show();
}
}

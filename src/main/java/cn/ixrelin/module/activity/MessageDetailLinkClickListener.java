/*
 * Opens the link stored in a message's remark field inside WebActivity, passing that link with an
 * empty title.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.StringUtils;

class MessageDetailLinkClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	MessageDetailLinkClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A blank remark makes the click do nothing, so a message without a link does not open an
		// empty web page.
		if (!StringUtils.isBlank(activity.message.remark)) {
			Intent it = new Intent(activity, WebActivity.class);
			it.putExtra("webViewLink", activity.message.remark);
			it.putExtra("titleName", "");
			activity.startActivity(it);
		}
	}
}

/*
 * A bottom-anchored, full-width share sheet. The constructor inflates the layout, creates a
 * ShareHelper for the activity and registers itself on the two wechat views. Until setShareData
 * supplies content, a click does nothing and the sheet stays open. Once content is set, the
 * clicked view id picks a ShareChannel, ShareHelper.share sends the content and callback on that
 * channel, and the sheet is dismissed.
 */
package cn.ixrelin.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.ixrelin.R;
import cn.ixrelin.common.business.share.ShareHelper;
import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.constant.enums.ShareChannel;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {
private ShareInfo content;
ShareCallback shareCallback;

/**
 * Set to true in the constructor. onCreate reads it for outside-touch cancelling and onKeyDown
 * reads it for back.
 */
private boolean cancelable;
private ShareHelper shareHelper;

public ShareBottomDialog(Activity activity) {
	super(activity, R.style.AlertDlgStyle);
	setContentView(R.layout.share_bottom_view_layout);
	cancelable = true;
	shareHelper = new ShareHelper(activity);
	findViewById(R.id.wechat).setOnClickListener(this);
	findViewById(R.id.wechat_circle).setOnClickListener(this);

}

public void setShareData(ShareInfo shareContent, ShareCallback shareCallback) {
	this.content = shareContent;
	this.shareCallback = shareCallback;
}

@Override
public void onClick(View v) {
	if (content == null)
		return;
	// An id not matched by the switch leaves this null, so the sheet just dismisses without
	// sharing.
	ShareChannel shareChannel = null;
	switch (v.getId()) {
		case R.id.wechat:
			shareChannel = ShareChannel.WX;
			break;
		case R.id.wechat_circle:
			shareChannel = ShareChannel.WX_CIRCLE;
			break;
		case R.id.qq:
			shareChannel = ShareChannel.QQ;
			break;
		case R.id.qzone:
			shareChannel = ShareChannel.QQZONE;
			break;
		case R.id.sina_circle:
			shareChannel = ShareChannel.SINA;
			break;
		case R.id.txwb:
			shareChannel = ShareChannel.TXWB;
			break;
	}
	if (shareChannel != null) {
		shareHelper.share(shareChannel, content, shareCallback);
	}
	dismiss();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	getWindow().setGravity(Gravity.BOTTOM);
	// Uses the flag as it stands at first creation. Later changes go through setCancelable, which
	// also updates outside-touch cancelling.
	setCanceledOnTouchOutside(cancelable);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first down event of a back press is handled; repeats return false. The event is
	// consumed even when not cancelable.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		if (cancelable) {
			cancel();
		}
		return true;
	}
	return false;
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	return super.onKeyUp(keyCode, event);
}

@Override
protected void onStart() {
	super.onStart();
	getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
}

@Override
protected void onStop() {}

@Override
public void setCancelable(boolean cancel) {
	// Keeps the own flag, the superclass flag and outside-touch cancelling in step.
	this.cancelable = cancel;
	super.setCancelable(cancel);
	setCanceledOnTouchOutside(cancel);
}
}

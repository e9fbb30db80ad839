/*
 * A centred share dialog, 50 dp narrower than the display, with six share targets. The constructor
 * inflates the layout, keeps the activity, creates a ShareHelper and registers itself on each of
 * the six views. After setShareData supplies content and a callback, a click maps the view id to a
 * ShareChannel, hands both to ShareHelper.share, and dismisses. With no content set, clicks are
 * ignored and the dialog stays open.
 */
package cn.ixrelin.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import cn.ixrelin.R;
import cn.ixrelin.common.business.share.ShareHelper;
import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.constant.enums.ShareChannel;

import com.wlx.common.util.DisplayUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
private ShareInfo content;
private Activity activity;
ShareCallback shareCallback;

/**
 * Set to true in the constructor. onCreate passes it to the superclass, setCancelable updates
 * both, and onKeyDown reads it.
 */
private boolean cancelable;
private ShareHelper shareHelper;

public ShareDialog(Activity activity) {
	super(activity, R.style.AlertDlgStyle);
	setContentView(R.layout.share_view_layout);
	this.activity = activity;
	cancelable = true;
	shareHelper = new ShareHelper(activity);
	findViewById(R.id.wechat).setOnClickListener(this);
	findViewById(R.id.wechat_circle).setOnClickListener(this);
	findViewById(R.id.qq).setOnClickListener(this);
	findViewById(R.id.qzone).setOnClickListener(this);
	findViewById(R.id.txwb).setOnClickListener(this);
	findViewById(R.id.sina_circle).setOnClickListener(this);
}

public void setShareData(ShareInfo shareContent, ShareCallback shareCallback) {
	this.content = shareContent;
	this.shareCallback = shareCallback;
}

@Override
public void onClick(View v) {
	// Without content there is nothing to share, so the click is dropped and the dialog stays
	// open.
	if (content == null)
		return;
	ShareChannel shareChannel = null;
	// Each of the six registered ids maps to one channel; for example, a click on R.id.qzone
	// yields QQZONE.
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
	// Dismissed once the share call returns, whatever its outcome.
	dismiss();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	getWindow().setGravity(Gravity.CENTER);
	// Enabling outside-touch cancelling also turns the superclass cancel flag on. The next line
	// runs after it so the own flag's value is restored.
	setCanceledOnTouchOutside(true);
	super.setCancelable(cancelable);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Handles only the first down event of a back press and consumes it. It cancels only while the
	// own flag is true.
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
	WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
	Display display = manager.getDefaultDisplay();
	getWindow().setLayout(display.getWidth() - DisplayUtils.dpToPx(50.0F), LayoutParams.WRAP_CONTENT);
}

@Override
protected void onStop() {}

@Override
public void setCancelable(boolean cancel) {
	this.cancelable = cancel;
	// Stores the flag for onKeyDown and passes it to the superclass.
	super.setCancelable(cancel);
}
}

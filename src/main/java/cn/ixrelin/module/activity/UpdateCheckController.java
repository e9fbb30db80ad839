/*
 * On click, it passes a new UpdateResultListener wrapping this controller to com.umeng.update.c.a,
 * then the about activity to com.umeng.update.c.b, in that order.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * 检测升级: the result of the check reaches UpdateResultListener.
 */
class UpdateCheckController implements View.OnClickListener {

	final AboutActivity activity;

	UpdateCheckController(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.update.c.a(new UpdateResultListener(this));
		com.umeng.update.c.b(activity);
	}
}

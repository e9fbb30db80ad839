/*
 * Holds the SSShareActivity it belongs to and ends it with finish() on any click of the view it is
 * set on.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Closes the share page on click.
 */
class ShareFinishClickListener implements View.OnClickListener {

	final SSShareActivity activity;

	ShareFinishClickListener(SSShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Reports cancellation through the callback's second slot with two nulls when a callback is set.
 * In every case it then dismisses the spinner dialog.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;

class SpinnerCancelListener implements View.OnClickListener {
	final SpinnerDialogBuilder builder;

	SpinnerCancelListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		if (builder.callback != null)
			builder.callback.onSecond(null, null);
		builder.dialog.dismiss();
	}
}

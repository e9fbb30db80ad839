/*
 * Dismisses the wheel dialog without notifying the selection listener, so the wheel positions are
 * dropped.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.WheelDialog.WheelDialogBuilder;

class WheelCancelListener implements View.OnClickListener {
	final WheelDialogBuilder builder;

	WheelCancelListener(WheelDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		builder.dialog.dismiss();
	}
}

/*
 * Passes both wheels' current positions to the selection listener when one is set. In every case
 * it then dismisses the dialog.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.WheelDialog.WheelDialogBuilder;

class WheelOkListener implements View.OnClickListener {
	final WheelDialogBuilder builder;

	WheelOkListener(WheelDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		if (builder.listener != null) {
			builder.listener.onSelect(builder.hourWheel.getCurrentItem(),
					builder.minuteWheel.getCurrentItem());
		}
		builder.dialog.dismiss();
	}
}

/*
 * Sends the selected position and the typed reason to the callback's first slot. Without a
 * callback it only dismisses the dialog; with a callback this listener leaves the dialog open.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;

class SpinnerOkListener implements View.OnClickListener {
	final SpinnerDialogBuilder builder;

	SpinnerOkListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		if (builder.callback != null) {
			builder.callback.onFirst(builder.selectedIndex, builder.reasonEdit.getText().toString());
		} else {
			builder.dialog.dismiss();
		}
	}
}

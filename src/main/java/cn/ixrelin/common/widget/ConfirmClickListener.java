/*
 * Runs the builder's OK listener if one is set, then always dismisses the builder's dialog, so the
 * listener runs while it is still showing.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
final CenterDialog.Builder builder;

ConfirmClickListener(CenterDialog.Builder builder) {
	this.builder = builder;
}

@Override
public void onClick(View view) {
	if (builder.positiveListener != null) {
		builder.positiveListener.onClick(view);
	}
	builder.dialog.dismiss();
}
}

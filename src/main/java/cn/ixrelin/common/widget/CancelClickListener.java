/*
 * Runs the builder's optional cancel listener, then dismisses the builder's dialog either way.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

final CenterDialog.Builder builder;

CancelClickListener(CenterDialog.Builder builder) {
	this.builder = builder;
}

@Override
public void onClick(View view) {
	if (builder.cancelListener != null) {
		builder.cancelListener.onClick(view);
	}
	builder.dialog.dismiss();
}
}

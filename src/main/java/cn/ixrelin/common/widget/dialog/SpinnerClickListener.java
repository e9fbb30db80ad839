/*
 * Routes the ClickControlledSpinner's own click callback back into that spinner's performClick, so
 * the tap is handled as an ordinary click.
 */
package cn.ixrelin.common.widget.dialog;

import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;

class SpinnerClickListener implements ClickControlledSpinner.OnSpinnerClickListener {
	final SpinnerDialogBuilder builder;

	SpinnerClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onSpinnerClick() {
		builder.spinner.performClick();
	}
}

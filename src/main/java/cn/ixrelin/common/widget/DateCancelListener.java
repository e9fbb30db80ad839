/*
 * Cancel-button click for the date-time dialog: runs the builder's optional cancelListener, then
 * dismisses the dialog, so the callback sees it still open.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class DateCancelListener implements View.OnClickListener
{
	final DateTimeDialog.DateTimeDialogBuilder builder;

	DateCancelListener(DateTimeDialog.DateTimeDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onClick(View param)
	{
		if (builder.cancelListener != null)
		{
			builder.cancelListener.onClick(param);
		}
		builder.dialog.dismiss();
	}
}

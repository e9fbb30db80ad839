/*
 * OK-button click for CommDialog: runs positiveListener when one is set, then dismisses
 * builder.dialog, so the dialog is still open during the callback.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class CommDialogOkListener implements View.OnClickListener
{
    final CommDialog.CommDialogBuilder builder;

	CommDialogOkListener(CommDialog.CommDialogBuilder builder)
	{
		this.builder = builder;
	}

	public void onClick(View param)
	{
		if (builder.positiveListener != null)
		{
			builder.positiveListener.onClick(param);
		}
		builder.dialog.dismiss();
	}
}

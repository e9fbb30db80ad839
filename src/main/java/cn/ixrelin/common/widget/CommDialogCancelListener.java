/*
 * Cancel-button click for CommDialog: runs the optional negativeListener, then dismisses the
 * builder's current dialog, so the callback sees it still open.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class CommDialogCancelListener implements View.OnClickListener
{
    final CommDialog.CommDialogBuilder builder;

	CommDialogCancelListener(CommDialog.CommDialogBuilder builder)
	{
		this.builder = builder;
	}

	public void onClick(View param)
	{
		if (builder.negativeListener != null)
		{
			builder.negativeListener.onClick(param);
		}
		builder.dialog.dismiss();
	}
}

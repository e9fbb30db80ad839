/*
 * Close-button click for the list dialog; it only dismisses the builder's current dialog.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class ListCloseListener implements View.OnClickListener
{
    final ListDialog.ListDialogBuilder builder;

	ListCloseListener(ListDialog.ListDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public void onClick(View param)
	{
		builder.dialog.dismiss();
	}
}

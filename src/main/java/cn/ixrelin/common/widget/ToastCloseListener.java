/*
 * Close-icon click: removes the pending delayed message 1 so it cannot fire later, then dismisses
 * the toast at once.
 */
package cn.ixrelin.common.widget;

import android.view.View;

class ToastCloseListener implements View.OnClickListener
{
	final CustomToast toast;

	ToastCloseListener(CustomToast toast)
	{
		this.toast = toast;
	}

	public void onClick(View param)
	{
		toast.handler.removeMessages(1);
		toast.dismiss();
	}
}

/*
 * Every message received on the given looper calls the toast's dismiss, regardless of its
 * contents.
 */
package cn.ixrelin.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastHideHandler extends Handler
{

	final CustomToast toast;

	ToastHideHandler(CustomToast toast, Looper looper)
	{
		super(looper);
		this.toast = toast;
	}

	@Override
	public void handleMessage(Message msg)
	{
		toast.dismiss();
	}

}

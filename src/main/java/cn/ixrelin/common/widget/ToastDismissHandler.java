/*
 * Handler on the given looper that calls its toast's dismiss for every message, whatever its what
 * value.
 */
package cn.ixrelin.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastDismissHandler extends Handler
{

	final CustomToast toast;

	ToastDismissHandler(CustomToast toast, Looper looper)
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

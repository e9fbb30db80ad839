/*
 * Background loop that posts message 0 to the view's handler every 5000 ms while running is true
 * and the notice list is non-empty.
 */
package cn.ixrelin.common.widget;

import cn.ixrelin.common.util.DebugLog;

class NotifyRotateRunnable implements Runnable
{
	final NotifyShowView notifyView;

	NotifyRotateRunnable(NotifyShowView view)
	{
		this.notifyView = view;
	}

	public void run()
	{
		while (notifyView.running)
		{
			DebugLog.log("huashao", notifyView.loopThread.getName());
			if ((notifyView.notifys != null) && (notifyView.notifys.size() > 0))
			{
				notifyView.handler.sendEmptyMessage(0);
			}
			try
			{
				Thread.sleep(5000L);
			}
			catch (InterruptedException e)
			{
				// An interrupt only prints the trace and the loop continues, so clearing running
				// is what ends it.
				e.printStackTrace();
			}
		}
	}
}

/*
 * Opens the message detail screen for the notice at index cycleCount of view.notifys, passing it
 * as the message extra; nothing happens when the list is null or the index is past its end.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.MessageDetailActivity;

import java.io.Serializable;

class NotifyClickListener implements View.OnClickListener
{
	final NotifyShowView view;
	final Context context;

	NotifyClickListener(NotifyShowView view, Context context)
	{
		this.view = view;
		this.context = context;
	}

	public void onClick(View v)
	{
		if ((view.notifys != null) && (view.notifys.size() > view.cycleCount))
		{
			Intent intent = new Intent(context, MessageDetailActivity.class);
			intent.putExtra("message", (Serializable) view.notifys.get(view.cycleCount));
			context.startActivity(intent);
		}
	}
}

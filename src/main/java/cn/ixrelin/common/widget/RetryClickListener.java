/*
 * Click handler that passes the captured context to RetryUtil.retry on every click.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.view.View;

import com.wlx.common.util.RetryUtil;

class RetryClickListener implements View.OnClickListener
{
	final FailLoadingView view;
	final Context context;

	RetryClickListener(FailLoadingView view, Context context)
	{
		this.view = view;
		this.context = context;
	}

	public void onClick(View v)
	{
		RetryUtil.retry(context);
	}
}

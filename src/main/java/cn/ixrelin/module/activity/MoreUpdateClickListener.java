/*
 * More-screen update entry: each click passes MoreActivity to com.umeng.update.c.a and does
 * nothing else.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class MoreUpdateClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreUpdateClickListener(MoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.update.c.a(activity);
	}
}

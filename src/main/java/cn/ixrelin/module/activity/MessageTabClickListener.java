/*
 * Message tab click: puts MessageActivity into state 0 first and only then reloads messages, so
 * the state change precedes the fetch.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class MessageTabClickListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageTabClickListener(MessageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showState(0);
		activity.loadMessages();
	}
}

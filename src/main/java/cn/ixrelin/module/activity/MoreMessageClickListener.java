/*
 * Opens MessageActivity from the More screen, always passing key_type 0 in the intent; it is
 * started without asking for a result.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class MoreMessageClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreMessageClickListener(MoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageActivity.class);
		intent.putExtra("key_type", 0);
		activity.startActivity(intent);
	}
}
